/*
 * Covers searching the herd list. The search screen is opened from the list tab's search icon, and
 * search fills the keyword box and fires the keyboard's search action. It checks that a blank
 * keyword sends nothing and saves no history. A partial name and an IMEI each find one animal. A
 * fresh search screen then shows both saved keywords as tappable chips, and a result row opens
 * that animal's details with its id in the intent.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.QueryListActivity;
import com.fennovel.app.modules.home.activity.yak.YakDetailsActivity;
import com.fennovel.app.utils.HomeRefreshTask;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** List → search by name or IMEI, history kept, a row opens the animal. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        // Stops the shared HomeRefreshTask singleton so its work does not carry over once this
        // test ends.
        HomeRefreshTask.getInstance().cancel();
        run.close();
    }

    /**
     * Mimics pressing the keyboard's search key, which the screen's editor-action handling reacts
     * to.
     */
    private static void search(QueryListActivity query, String keyword) {
        EditText edit = query.findViewById(R.id.search_edit);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchByNameAndImeiKeepsHistoryAndOpensTheAnimal() {
        HomeActivity home = AppRun.signedInHome();
        home.findViewById(R.id.radio_list).performClick();
        AppRun.idle();
        home.getListFragment().getView().findViewById(R.id.iv_search).performClick();
        QueryListActivity query = AppRun.next(home, QueryListActivity.class);
        View list = query.findViewById(R.id.refresh_listView);

        // an empty keyword sends nothing and keeps no history
        search(query, "  ");
        // Its condition never holds, so this only gives 500 ms for any request to show up.
        AppRun.await(() -> false, 500);
        assertEquals(View.VISIBLE, query.findViewById(R.id.top_search_view).getVisibility());
        assertEquals("no result or error before a search", View.GONE, list.getVisibility());
        assertEquals(0, ((LinearLayout) query.findViewById(R.id.search_history_flow)).getChildCount());

        // A lowercase fragment of a name matches; the expected result is Pema alone.
        search(query, "pem");
        AppRun.await(() -> HerdListJobTest.names(list).equals(List.of("Pema")));
        // The same box also matches a full IMEI, here Norbu's collar.
        search(query, "861234560000002");
        AppRun.await(() -> HerdListJobTest.names(list).equals(List.of("Norbu")));

        // the next search screen offers both keywords; one tap searches again
        QueryListActivity again = Robolectric.buildActivity(QueryListActivity.class).setup().get();
        LinearLayout history = again.findViewById(R.id.search_history_flow);
        // Exactly the two real keywords; the blank search added none.
        assertEquals(2, history.getChildCount());
        View pem = null;
        // Looks the chip up by text rather than position; if "pem" is absent, pem stays null and
        // the click fails the test.
        for (int i = 0; i < history.getChildCount(); i++)
            if (((TextView) history.getChildAt(i)).getText().toString().equals("pem")) pem = history.getChildAt(i);
        pem.performClick();
        View list2 = again.findViewById(R.id.refresh_listView);
        AppRun.await(() -> HerdListJobTest.names(list2).equals(List.of("Pema")));

        RecyclerView rows = ((com.fennovel.basesevice.refresh.RefreshListView<?>) list2).getRecyclerView();
        shadowOf(again).clearNextStartedActivities(); // its permission request
        // Clicks the details area of the first result row.
        FenceRowJobTest.row(rows, 0, R.id.line_yak_details).performClick();
        // Pema's record is expected to carry id 3 in the extra "id"; -1 would mean the extra was
        // missing.
        assertEquals(3, shadowOf(again).peekNextStartedActivity().getIntExtra("id", -1));
        AppRun.next(again, YakDetailsActivity.class);
    }
}
