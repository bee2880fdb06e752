/*
 * Tests the instruction log screen, reached from Home's Me tab through the order screen, against
 * the run's server data. Each of the five tabs is a fragment holding a RefreshListView. counts()
 * gathers their data sizes, and counted() turns them into a string such as "[2, 1, 1, 0, 0]", so
 * each step can await all tabs at once. The test goes through search, the online filter popup,
 * cancelling a pending instruction through a confirm dialog, and two rows' detail screens.
 */
package com.fennovel.app.modules.home.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.basesevice.refresh.RefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Instruction log: five state tabs, search, online filter, cancel a pending one, a row's detail. */
@RunWith(RobolectricTestRunner.class)
public class InstructionLogJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    /** Rows shown by each tab: All, Pending, Sent, Failed, Cancelled. */
    private static int[] counts(OrderLogActivity log) {
        // Fragments come back in the manager's order, which is taken as the tab order. One with no
        // view or no list is skipped without using a slot, so k counts only lists.
        List<Fragment> tabs = log.getSupportFragmentManager().getFragments();
        // One slot per tab; a slot whose list is not found stays 0.
        int[] n = new int[5];
        int k = 0;
        for (Fragment f : tabs) {
            RefreshListView<?> list = f.getView() == null ? null : f.getView().findViewById(R.id.refresh_listView);
            if (list != null) n[k++] = list.getDataSize();
        }
        return n;
    }

    private static String counted(OrderLogActivity log) {
        return java.util.Arrays.toString(counts(log));
    }

    /**
     * The same walk as counts(): this gives the i-th fragment that has a list, or null when there
     * are fewer than i + 1 lists.
     */
    private static RefreshListView<?> tab(OrderLogActivity log, int i) {
        int k = 0;
        for (Fragment f : log.getSupportFragmentManager().getFragments()) {
            RefreshListView<?> list = f.getView() == null ? null : f.getView().findViewById(R.id.refresh_listView);
            // Because of &&, k++ only runs for fragments that have a list, so the others do not
            // shift the index.
            if (list != null && k++ == i) return list;
        }
        return null;
    }

    @Test
    public void logTabsSearchFilterCancelAndDetail() throws Exception {
        HomeActivity home = AppRun.signIn(AppRun.PASSWORD);
        home.findViewById(R.id.radio_me).performClick();
        AppRun.idle();
        Thread.sleep(600); // MeFragment drops a click within 500 ms of the last one
        home.findViewById(R.id.txt_order).performClick();
        OrderActivity order = AppRun.next(home, OrderActivity.class);
        order.getNavigation().getRightTextBar().performClick();
        OrderLogActivity log = AppRun.next(order, OrderLogActivity.class);
        // The order is All, Pending, Sent, Failed, Cancelled: two rows in all, one pending, one
        // sent.
        AppRun.await(() -> counted(log).equals("[2, 1, 1, 0, 0]"));
        // each row says what kind of instruction it was
        String[] kinds = {"Tracking mode", "Request location"};
        for (int i = 0; i < kinds.length; i++)
            assertEquals(kinds[i], ((TextView) AppRun.row(tab(log, 0).getRecyclerView(), i).findViewById(R.id.tv_order_remark)).getText().toString());

        // search by the animal's name, then cleared
        EditText search = log.findViewById(R.id.search_edit);
        search.setText("Norbu");
        // The search runs on the keyboard's search action; clearing the text afterwards brings the
        // full counts back with no further action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.await(() -> counted(log).equals("[1, 1, 0, 0, 0]"));
        search.setText("");
        AppRun.await(() -> counted(log).equals("[2, 1, 1, 0, 0]"));

        // online filter: sent over Bluetooth only (none yet), then all again
        log.getNavigation().getRightButton().performClick();
        AppRun.idle();
        // The filter menu is a popup window, found through the application shadow's latest popup
        // and clicked on its offline entry.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.offline).performClick();
        AppRun.await(() -> counted(log).equals("[0, 0, 0, 0, 0]"));
        log.getNavigation().getRightButton().performClick();
        AppRun.idle();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.all).performClick();
        AppRun.await(() -> counted(log).equals("[2, 1, 1, 0, 0]"));

        // cancel the pending one: it asks first; declined, nothing changes; confirmed, it is cancelled
        AppRun.clickRow(tab(log, 1).getRecyclerView(), 0, R.id.tv_order_cancel);
        assertEquals("Cancel this instruction?", text(R.id.txt_msg));
        // btn_left declines, so the counts are checked unchanged right after idle.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        AppRun.idle();
        assertEquals("[2, 1, 1, 0, 0]", counted(log));
        AppRun.clickRow(tab(log, 1).getRecyclerView(), 0, R.id.tv_order_cancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // After confirming, the pending row moves to Cancelled while All stays at 2.
        AppRun.await(() -> counted(log).equals("[2, 0, 1, 0, 1]"));

        // a sent one's detail shows the collar's reply
        AppRun.clickRow(tab(log, 2).getRecyclerView(), 0, 0);
        OrderLogDetailActivity detail = AppRun.next(log, OrderLogDetailActivity.class);
        assertEquals("OK", ((TextView) detail.findViewById(R.id.order_reply)).getText().toString());
        assertEquals("Done", ((TextView) detail.findViewById(R.id.send_reslut)).getText().toString());
        assertEquals("Dawa", ((TextView) detail.findViewById(R.id.txt_yak_name)).getText().toString());
        // the cancelled one has no reply: its state says so
        AppRun.clickRow(tab(log, 4).getRecyclerView(), 0, 0);
        detail = AppRun.next(log, OrderLogDetailActivity.class);
        assertEquals("Cancelled", ((TextView) detail.findViewById(R.id.order_reply)).getText().toString());
    }

    private static String text(int id) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Gives null when no dialog has been shown or the latest one is hidden, so a dismissed
        // dialog does not pass for a showing one.
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(id)).getText().toString();
    }
}
