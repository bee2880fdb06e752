/*
 * Drives RefreshListView through its paging API using real touch drags. build() wires an adapter
 * plus refresh and load-more listeners that log "refresh p/size" or "more p/size" into calls.
 * fillData and setLoadingStatus then play the part of the server's reply. The tests check which
 * page is asked for, whether rows are appended or replaced, and when the loading view or the
 * refresh layout is visible.
 */
package com.fennovel.basesevice.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fennovel.basesevice.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {

    private RefreshListView<String> list;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // A new view per test, so page index and data never carry over between tests.
        list = new RefreshListView<>(ctx);
    }

    private void build(boolean withRetry) {
        // Both listeners log the page and size they receive; with this setup the size reported is
        // always 10.
        list.setAdapter(android.R.layout.simple_list_item_1, false, (holder, data, position) ->
                        holder.setText(android.R.id.text1, data))
                .setOnRefreshListener((p, size) -> calls.add("refresh " + p + "/" + size))
                .setOnLoadMoreListener((p, size) -> calls.add("more " + p + "/" + size));
        // Must come before build(), because it changes what build() triggers first, as the second
        // test shows.
        if (withRetry) list.setOnRetry(() -> calls.add("retry"));
        list.build();
    }

    private static List<String> rows(int from, int n) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) rows.add("yak " + (from + i));
        return rows;
    }

    /** Drags from y=400 by dy and lets go. */
    private void drag(int dy) {
        // Measured and laid out at 480x800 before every drag, so the view has bounds to take
        // touches and can tell whether it is at either end.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getRecyclerView().stopScroll(); // the last drag may have left a fling running
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 400, 0));
        // The move arrives in two steps, a 30 px step in the drag's direction and then the full
        // distance, before the finger lifts at the end point.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 240, 400 + Integer.signum(dy) * 30, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 240, 400 + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 240, 400 + dy, 0));
    }

    private String loadingText() {
        return ((TextView) list.getLoadingView().findViewById(R.id.loading_result_txt)).getText().toString();
    }

    @Test
    public void pagesThroughFirstPageLoadMoreAndLastPage() {
        build(false);
        // build() loads page 1 at once, behind the loading state.
        assertEquals("[refresh 1/10]", calls.toString());
        assertEquals(View.VISIBLE, list.getLoadingView().getVisibility());

        list.fillData(rows(0, 10));
        assertEquals(10, list.getDataSize());
        assertEquals(View.VISIBLE, list.getRefreshLayout().getVisibility());

        drag(-300); // pull up at the end of the list
        // Load-more asks for page 2 with the same size, and getPageIndex has already moved to 2
        // before any data arrives.
        assertEquals("more 2/10", calls.get(1));
        assertEquals(2, list.getPageIndex());

        // A failed later page keeps the rows and goes back to the page loaded.
        list.setLoadingStatus(RefreshListView.STATUS_NETWORK_ERROR);
        assertEquals(1, list.getPageIndex());
        assertEquals(10, list.getDataSize());
        assertEquals(View.GONE, list.getLoadingView().getVisibility());

        drag(-300);
        assertEquals("more 2/10", calls.get(2));
        // Three rows against a page size of 10 mark the last page, so the pull-up that follows
        // makes no call and calls stays at 3.
        list.fillData(rows(10, 3)); // short page: the last one
        assertEquals(13, list.getDataSize());
        assertEquals("yak 12", list.getData().get(12));
        drag(-300);
        assertEquals(3, calls.size());

        drag(300); // pull down: page 1 again, replacing the rows
        assertEquals("refresh 1/10", calls.get(3));
        // After a refresh, fillData replaces the rows rather than appending: 4 rows, starting at
        // yak 100.
        list.fillData(rows(100, 4));
        assertEquals(4, list.getDataSize());
        assertEquals("yak 100", list.getData().get(0));
    }

    @Test
    public void showsEmptyAndErrorStatesAndRetriesThroughOnRetry() {
        build(true);
        assertEquals("[retry]", calls.toString()); // OnRetry takes the place of the refresh listener

        // An empty list with a message shows the loading view with that text and hides the refresh
        // layout.
        list.fillData(new ArrayList<String>(), "No yaks here");
        assertEquals(View.VISIBLE, list.getLoadingView().getVisibility());
        assertEquals(View.GONE, list.getRefreshLayout().getVisibility());
        assertEquals("No yaks here", loadingText());

        // 11: a failure or an emptied list; the configured empty state, with its retry
        list.setLoadingStatus(RefreshListView.STATUS_SERVER_ERROR);
        // A server error shows the shared no-data string, and a network error shows its own
        // string.
        assertEquals(list.getContext().getString(R.string.common_no_data), loadingText());
        View retry = list.getLoadingView().findViewById(R.id.loading_retry_btn);
        assertTrue(retry.performClick());
        list.setLoadingStatus(RefreshListView.STATUS_NETWORK_ERROR);
        assertEquals(list.getContext().getString(R.string.common_network_error1), loadingText());

        assertEquals(View.VISIBLE, retry.getVisibility());
        assertTrue(retry.performClick());
        // One retry from build() and one from each of the two clicks.
        assertEquals("[retry, retry, retry]", calls.toString());
        // After a retry, the progress indicator in the loading view is visible again.
        assertEquals(View.VISIBLE, list.getLoadingView().findViewById(R.id.loading_progress).getVisibility());

        list.fillData(rows(0, 2));
        assertEquals(View.GONE, list.getLoadingView().getVisibility());
        // Two rows hide the loading view and reach the RecyclerView's adapter.
        assertEquals(2, list.getRecyclerView().getAdapter().getItemCount());
    }
}
