/*
 * Follows repair tickets from the Me tab through one ticket's progress to marking them all read,
 * checking the unread dots against the server's unread count. A second ticket is created directly
 * through run.ask before the list opens, so the list shows two rows. Viewing the first ticket
 * marks it read on the server, the all-read button clears the other, and freshly built
 * MyRepairActivity instances show the server's read state. Finally the server address property is
 * changed so that a new list cannot reach the server; its loading view must then show the network
 * message, not the server-error message.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespRepair;
import com.fennovel.app.entitys.resp.RespRepirSche;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.repair.MyRepairActivity;
import com.fennovel.app.modules.home.activity.repair.RepairScheduleActivity;
import com.fennovel.basesevice.refresh.RefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My repairs: Me → repairs with unread dots → a ticket's progress; all read. */
@RunWith(RobolectricTestRunner.class)
public class MyRepairsJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    /**
     * True when the row's unread dot is visible.
     */
    private static boolean dot(RefreshListView<?> list, int row) {
        return AppRun.row(list.getRecyclerView(), row).findViewById(R.id.img_news).getVisibility() == View.VISIBLE;
    }

    /**
     * Collects, depth first, the texts of every visible TextView under v; only each TextView's own
     * visibility is checked, not that of its parent groups.
     */
    private static java.util.List<String> texts(View v) {
        java.util.List<String> l = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE)
            l.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) l.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return l;
    }

    @Test
    public void ticketsProgressAndAllRead() throws Exception {
        HomeActivity home = AppRun.signIn(AppRun.PASSWORD);
        // a second ticket, reported as the repair screen does
        run.ask("v2/yakImeiRepair/imeiRepairAsk", "{\"yakId\":\"1\",\"remark\":\"No signal\"}");
        home.findViewById(R.id.radio_me).performClick();
        AppRun.idle();
        Thread.sleep(600); // MeFragment drops a click within 500 ms of the last one
        home.findViewById(R.id.my_repair_btn).performClick();
        MyRepairActivity mine = AppRun.next(home, MyRepairActivity.class);
        RefreshListView<RespRepair.Repair> list = mine.findViewById(R.id.refresh_listView);
        View allRead = mine.getNavigation().getRightTextBar();
        // Waits for both rows and for the all-read button to be enabled, which holds while any
        // ticket is unread.
        AppRun.await(() -> list.getDataSize() == 2 && allRead.isEnabled());
        assertTrue(dot(list, 0));
        assertTrue(dot(list, 1));

        // the first ticket's progress; it is read now
        Thread.sleep(600); // the list drops a click within 500 ms of the last one
        AppRun.clickRow(list.getRecyclerView(), 0, 0);
        RepairScheduleActivity progress = AppRun.next(mine, RepairScheduleActivity.class);
        RefreshListView<RespRepirSche.RepairSche> steps = progress.findViewById(R.id.refresh_listView);
        AppRun.await(() -> steps.getDataSize() == 2);
        assertEquals("Reported: strap broken", steps.getData().get(0).getContent());
        assertEquals("Collar received for repair", steps.getData().get(1).getContent());
        // A positive width shows that the second step's detail text was laid out.
        assertTrue(AppRun.row(steps.getRecyclerView(), 1).findViewById(R.id.txt_detail).getWidth() > 0);
        // Viewing the progress marks that ticket read on the server, so the unread count drops
        // from 2 to 1 and the button stays enabled for the other ticket.
        AppRun.await(() -> run.ask("app/yakImeiRepair/queryNotRead", "{}").getAsJsonObject().get("count").getAsInt() == 1);
        assertTrue("one still unread", allRead.isEnabled());

        // all read
        allRead.performClick();
        AppRun.await(() -> run.ask("app/yakImeiRepair/queryNotRead", "{}").getAsJsonObject().get("count").getAsInt() == 0);
        assertFalse(allRead.isEnabled());
        // The open list also hides the dot on the second row after all-read.
        assertFalse(dot(list, 1));
        // back on the list later, the server's read state shows
        MyRepairActivity again = Robolectric.buildActivity(MyRepairActivity.class).setup().get();
        RefreshListView<RespRepair.Repair> list2 = again.findViewById(R.id.refresh_listView);
        AppRun.await(() -> list2.getDataSize() == 2);
        assertFalse(dot(list2, 0));
        assertFalse(dot(list2, 1));

        // without a network: the list says so (not that the server failed)
        System.setProperty("fennovel.server", "http://127.0.0.1:9");
        MyRepairActivity offline = Robolectric.buildActivity(MyRepairActivity.class).setup().get();
        RefreshListView<RespRepair.Repair> list3 = offline.findViewById(R.id.refresh_listView);
        // The loading view must show the connection message and not the server-failure one.
        AppRun.await(() -> texts(list3.getLoadingView()).contains("Network unavailable, please check your connection"));
        assertFalse(texts(list3.getLoadingView()).contains("The server could not answer, please try again"));
    }
}
