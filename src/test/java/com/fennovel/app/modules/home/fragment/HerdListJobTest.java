/*
 * Exercises the home List tab on the herd data each AppRun provides: paging by pulling up, the
 * filter drawer's grids and age fields, and a pull-down refresh after an age range was refused.
 * Gestures are simulated by laying the window out at 480 x 800 and sending touch events straight
 * to the list's refresh layout. Reading names goes through the adapter, so rows that are not on
 * screen still count. Teardown cancels the HomeRefreshTask singleton before closing the run.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.utils.HomeRefreshTask;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.ClassicsFooterVisible;
import com.fennovel.basesevice.refresh.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The List tab pages through the stand-in's animals; the filter drawer narrows them. */
@RunWith(RobolectricTestRunner.class)
public class HerdListJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        // The refresh task is a singleton shared by all tests, so it is cancelled before the run
        // it used is closed.
        HomeRefreshTask.getInstance().cancel();
        run.close();
    }

    @SuppressWarnings("unchecked")
    static List<String> names(View list) {
        RecyclerView rows = ((com.fennovel.basesevice.refresh.RefreshListView<?>) list).getRecyclerView();
        BaseRecyclerAdapter<YakGpsBean> adapter = (BaseRecyclerAdapter<YakGpsBean>) rows.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).getYakName());
        return names;
    }

    private static void pick(View root, int grid, int position) {
        // A grid item is picked by clicking its filter label, found with the fence tests' row
        // helper.
        FenceRowJobTest.row((RecyclerView) root.findViewById(grid), position, R.id.core_txt_filter).performClick();
    }

    /** Scrolls the list to its end and drags it up there, as a finger does. */
    private static void pullUp(View decor, RefreshListView<?> list) {
        // Scrolls to the last item first, because pulling up asks for the next page only at the
        // list's end.
        list.getRecyclerView().scrollToPosition(list.getRecyclerView().getAdapter().getItemCount() - 1);
        // An exact layout gives the refresh layout a real size, which the touch coordinates below
        // depend on.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        View pull = list.getRefreshLayout();
        // The gesture starts 5 px above the bottom edge, centred horizontally.
        int x = pull.getWidth() / 2, y = pull.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of 80 px, 20 ms apart, drag the finger 400 px up in 100 ms; the release then
        // lands at the same 400 px.
        for (int i = 1; i <= 5; i++)
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - 80 * i, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
        // Idling runs the load that the release started.
        AppRun.idle();
    }

    /** Drags the list down from its top, as a finger does to refresh it. */
    private static void pullDown(View decor, RefreshListView<?> list) {
        // Scrolls to the top first, because a pull down refreshes only from the start of the list.
        list.getRecyclerView().scrollToPosition(0);
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        View pull = list.getRefreshLayout();
        // Starts 5 px below the top edge; the moves below mirror pullUp in the downward direction.
        int x = pull.getWidth() / 2, y = 5;
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++)
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + 80 * i, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 400, 0));
        AppRun.idle();
    }

    @Test
    public void pagesThroughTheHerdAndTheFilterDrawerNarrowsIt() {
        HomeActivity home = AppRun.signedInHome();
        // Idling after the tab click lets the list fragment attach before its view is read.
        home.findViewById(R.id.radio_list).performClick();
        AppRun.idle();
        View root = home.getListFragment().getView();
        RefreshListView<?> list = root.findViewById(R.id.refresh_listView);
        TextView footer = null;
        // Finds the footer among the refresh layout's children by its type. If none is found it
        // stays null, and the footer assertion below then throws.
        for (int i = 0; i < list.getRefreshLayout().getChildCount(); i++)
            if (list.getRefreshLayout().getChildAt(i) instanceof ClassicsFooterVisible) footer = (TextView) list.getRefreshLayout().getChildAt(i);

        // the herd's 11 animals come 10 to a page: pulling up at the end brings the 11th, then the list ends
        AppRun.await(() -> names(list).size() == 10);
        // The count shows the whole herd of 11, not the 10 rows on the first page.
        assertEquals("11", ((TextView) root.findViewById(R.id.tv_yaks_num)).getText().toString());
        pullUp(home.getWindow().getDecorView(), list);
        AppRun.await(() -> names(list).size() == 11);
        assertEquals("Chodron", names(list).get(10));
        // The footer switches to its nothing-more text once a page comes back short.
        assertEquals(home.getString(R.string.footer_nothing), footer.getText().toString());
        pullUp(home.getWindow().getDecorView(), list);
        // The condition never holds, so this waits the full 500 ms, long enough for a second pull
        // to load if it were going to.
        AppRun.await(() -> false, 500);
        // Two pages have been loaded; the extra pull after the list ended added none.
        assertEquals(2, list.getPageIndex());
        assertEquals(11, names(list).size());
        EditText start = root.findViewById(R.id.edit_age_start), end = root.findViewById(R.id.edit_age_end);

        root.findViewById(R.id.iv_filter).performClick();
        AppRun.idle();
        // The drawer fills its grids asynchronously, so both adapters must exist before any item
        // is picked.
        AppRun.await(() -> ((RecyclerView) root.findViewById(R.id.gv_animal_vitality)).getAdapter() != null
                && ((RecyclerView) root.findViewById(R.id.gv_animal_kinds)).getAdapter() != null);

        // a start age not below the end is refused and nothing is asked
        start.setText("5");
        end.setText("3");
        root.findViewById(R.id.btn_confirm).performClick();
        // The toast is the only sign of the refusal; the list check below shows nothing was sent.
        assertEquals("Enter a valid age range", ShadowToast.getTextOfLatestToast());
        AppRun.await(() -> false, 500);
        // After the wait the list still holds all 11, so no filtered request went out.
        assertEquals(11, names(list).size());

        // yak, normal activity, female, 3 to 6 years
        pick(root, R.id.gv_animal_kinds, 0);
        pick(root, R.id.gv_animal_vitality, 1);
        pick(root, R.id.gv_animal_sex, 1);
        start.setText("3");
        end.setText("6");
        root.findViewById(R.id.btn_confirm).performClick();
        // Comparing with the exact list checks the filter result and its order together.
        AppRun.await(() -> names(list).equals(List.of("Pema", "Yangzom")));

        // reset, then males only
        root.findViewById(R.id.btn_reset).performClick();
        pick(root, R.id.gv_animal_sex, 0);
        root.findViewById(R.id.btn_confirm).performClick();
        AppRun.await(() -> names(list).equals(List.of("Norbu")));

        // the collar-state grid: its second item is abnormal collars (imeiState 2), not offline ones
        root.findViewById(R.id.btn_reset).performClick();
        // Takes the label of the grid's second item, so its text can be checked before it is
        // clicked.
        TextView abnormal = (TextView) FenceRowJobTest.row((RecyclerView) root.findViewById(R.id.gv_device_state), 1, R.id.core_txt_filter);
        assertEquals("Abnormal", abnormal.getText().toString());
        abnormal.performClick();
        root.findViewById(R.id.btn_confirm).performClick();
        AppRun.await(() -> names(list).equals(List.of("Tashi")));

        // ages over 100 are held at 100: no animal is that old
        root.findViewById(R.id.btn_reset).performClick();
        start.setText("120");
        end.setText("150");
        root.findViewById(R.id.btn_confirm).performClick();
        AppRun.await(() -> names(list).isEmpty());
        // The start field itself is rewritten to 100. The empty list follows from the clamped
        // range, since no animal is that old.
        assertEquals("100", start.getText().toString());
    }

    @Test
    public void aRefusedAgeRangeIsNotSentWithTheNextRefresh() {
        HomeActivity home = AppRun.signedInHome();
        home.findViewById(R.id.radio_list).performClick();
        AppRun.idle();
        View root = home.getListFragment().getView();
        RefreshListView<?> list = root.findViewById(R.id.refresh_listView);
        AppRun.await(() -> names(list).size() == 10);

        root.findViewById(R.id.iv_filter).performClick();
        AppRun.idle();
        ((EditText) root.findViewById(R.id.edit_age_start)).setText("7");
        ((EditText) root.findViewById(R.id.edit_age_end)).setText("3");
        root.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Enter a valid age range", ShadowToast.getTextOfLatestToast());
        // Closes the drawer without any valid range applied.
        root.findViewById(R.id.tv_drawer_close).performClick();
        AppRun.idle();

        // the refreshed list is the whole herd's first page, not the empty 7-to-3 one
        pullDown(home.getWindow().getDecorView(), list);
        // Waits a full second for the refresh's load.
        AppRun.await(() -> false, 1000);
        // Ten rows means the refresh loaded the whole herd's first page.
        assertEquals(10, names(list).size());
    }
}
