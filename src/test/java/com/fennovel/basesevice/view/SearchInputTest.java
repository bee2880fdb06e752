/*
 * Tests TopSearchView's keyword handling and ClearEditText's clear button, each placed in a
 * created Activity themed with AppTheme. The first test types into the search field and fires IME
 * search actions, logging search, reset, cancel, clear and history-chip tap events into one list
 * in order. The second test lays out a ClearEditText and taps its right edge to clear it.
 */
package com.fennovel.basesevice.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovel.basesevice.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchInputTest {

    @Test
    public void topSearchSearchesTrimmedKeywordsIgnoresBlanksAndResetsWhenEmptied() {
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        // The theme is set before the views are built from this Activity.
        a.setTheme(R.style.AppTheme);
        TopSearchView search = new TopSearchView(a);
        a.setContentView(search);
        final List<String> events = new ArrayList<>();
        // Starts watching the field; the reset that falls between the search and the cancel is
        // logged after setText("").
        search.listenEditText();
        search.setOnSearchListener(new TopSearchView.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                events.add("search " + keyword);
            }

            @Override
            public void onReset() {
                events.add("reset");
            }
        });
        search.setOnActionListener(new TopSearchView.OnActionListener() {
            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onClear() {
                events.add("clear");
            }
        });
        ClearEditText edit = search.findViewById(R.id.search_edit);
        edit.setText("   ");
        // Blank text trims to nothing, and the search action logs no event.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        edit.setText("  yak 7 ");
        // Surrounding spaces are trimmed, so the event is "search yak 7".
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        edit.setText("");
        search.findViewById(R.id.search_cancel).performClick();
        search.findViewById(R.id.search_history_clear).performClick();
        assertEquals("[search yak 7, reset, cancel, clear]", events.toString());

        // buildFlowView makes a history chip whose tag carries the word, which the tap listener
        // reads back.
        TextView word = search.buildFlowView("collar 12", v -> events.add("tap " + v.getTag()));
        search.getFlowHistory().addView(word);
        assertEquals("collar 12", word.getText().toString());
        word.performClick();
        // Index 4, after the four earlier events.
        assertEquals("tap collar 12", events.get(4));
    }

    @Test
    public void clearButtonShowsOnlyWithFocusAndTextAndEmptiesTheField() {
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        a.setTheme(R.style.AppTheme);
        LinearLayout root = new LinearLayout(a);
        ClearEditText edit = new ClearEditText(a);
        root.addView(edit, new LinearLayout.LayoutParams(300, 60));
        a.setContentView(root);
        final int[] cleared = {0};
        edit.setOnClearListener(() -> cleared[0]++);

        edit.setText("herder");
        assertFalse(edit.isClearButtonShown()); // no focus yet
        edit.requestFocus();
        assertTrue(edit.isClearButtonShown());
        edit.setText("");
        assertFalse(edit.isClearButtonShown()); // focus but no text
        edit.setText("herder");

        root.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 300, 60);
        long t = SystemClock.uptimeMillis();
        // A lone ACTION_UP at x=295 in a 300 px field lands on the clear button at its right edge.
        edit.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 295, 30, 0));
        assertEquals("", edit.getText().toString());
        assertEquals(1, cleared[0]);
        // Clearing empties the field and fires the listener once, and with no text left the button
        // hides.
        assertFalse(edit.isClearButtonShown());
    }
}
