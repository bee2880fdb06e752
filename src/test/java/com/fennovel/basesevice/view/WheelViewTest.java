/*
 * Tests WheelView's selection API and a drag gesture over ten items, "0" to "9". Changes are
 * logged as "old>new" and scroll start and finish are logged into events. A selection set in code
 * is silent until setNotifyNow(true); cyclic mode wraps out-of-range indexes; a drag on a wheel
 * laid out at 300x200 moves the selection by whole rows and then settles.
 */
package com.fennovel.basesevice.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;

import com.fennovel.basesevice.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void selectsSetItemsWrapsWhenCyclicAndSettlesAfterADrag() {
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        WheelView wheel = new WheelView(ctx);
        wheel.setItems(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"));
        final List<String> events = new ArrayList<>();
        wheel.addChangingListener((w, oldValue, newValue) -> events.add(oldValue + ">" + newValue));
        wheel.addScrollingListener(new com.fennovel.basesevice.view.wheelview.views.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(com.fennovel.basesevice.view.wheelview.views.WheelView w) {
                events.add("start");
            }

            @Override
            public void onScrollingFinished(com.fennovel.basesevice.view.wheelview.views.WheelView w) {
                events.add("end");
            }
        });

        wheel.setSeletion(3);
        assertEquals(3, wheel.getSeletedIndex());
        wheel.setSeletion(12); // out of range on a wheel that doesn't wrap: ignored
        assertEquals(3, wheel.getSeletedIndex());
        assertEquals("[]", events.toString()); // setting the item tells no one unless asked
        wheel.setNotifyNow(true);
        wheel.setCyclic(true);
        // On a cyclic wheel, -1 wraps to the last index, 9.
        wheel.setSeletion(-1);
        assertEquals(9, wheel.getSeletedIndex());
        // Returns to index 0, logged as 9>0.
        wheel.resetSeletion();
        assertEquals("[3>9, 9>0]", events.toString());

        // Drag up by two rows and a bit (rows are 40px): two items on, then it settles there.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 300, 200);
        events.clear();
        long t = SystemClock.uptimeMillis();
        // The finger goes from y=150 to 55, 95 px up, which is 2 rows of 40 px plus 15 px. The
        // selection ends at 2 from 0, so the extra 15 px is dropped when it settles.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 150, 120, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, 150, 60, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_MOVE, 150, 55, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 150, 55, 0));
        assertEquals(2, wheel.getSeletedIndex());
        // A single change event, 0>2, falls between start and end, not one per row passed.
        assertEquals("[start, 0>2, end]", events.toString());
    }
}
