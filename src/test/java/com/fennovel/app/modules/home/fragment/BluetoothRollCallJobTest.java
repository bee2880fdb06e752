/*
 * Drives the Bluetooth roll call end to end under Robolectric. A signed-in Home opens the map tab,
 * and a tap on the animal count starts ReportActivity. Collars advertised through StandInCollar
 * are checked against the two ReportFragment tabs, and then against the server's records once the
 * activity is destroyed. arrivedOnServer queries the server directly, so those checks do not
 * depend on what the screen shows, while rows reads a tab's list size. tearDown cancels the shared
 * HomeRefreshTask before closing the run, so its timer does not carry into the next test.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespYakListCall;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.ReportActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.HomeRefreshTask;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.standin.StandInCollar;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Map tab → animal count → ReportActivity scans; collars heard move to arrived; leaving uploads them and the scan log. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothRollCallJobTest {
    /**
     * Created per test instance and closed in tearDown; its server field holds the records the
     * final assertions read.
     */
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        // HomeRefreshTask is a singleton, so without this its timer would outlive the test.
        HomeRefreshTask.getInstance().cancel();
        run.close();
    }

    /** The names the stand-in counts as arrived (roll-call state 0). */
    private static List<String> arrivedOnServer() {
        List<String> names = new ArrayList<>();
        // A one-element array, so the anonymous listener can set the flag the wait below polls.
        boolean[] done = {false};
        // The listener only collects names; a failed query leaves done unset, so the wait would
        // not end with a result.
        ServiceApi.getInstance().queryCollRollYaks(0, 0, 1, 20, new ResponseListener<RespYakListCall>() {
            public void onResponse(ResponseObject<RespYakListCall> r) {
                for (RespYakListCall.YakDetailsCall y : r.getResult().getData()) names.add(y.getYakName());
                done[0] = true;
            }

            public void onError(Exception e) {
            }
        });
        // Names are added in the server's reply order, which the list equality checks rely on.
        AppRun.await(() -> done[0]);
        return names;
    }

    private static int rows(ReportFragment tab) {
        // Counts adapter items rather than laid-out children, so it reflects the data even for a
        // tab not on screen.
        return ((com.fennovel.basesevice.refresh.RefreshListView<?>) tab.getView().findViewById(R.id.refresh_listView))
                .getRecyclerView().getAdapter().getItemCount();
    }

    @Test
    public void collarsHeardArriveAndAreUploadedOnLeaving() {
        // Bluetooth is reported as enabled before any screen starts, so the report screen sees it
        // switched on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        HomeActivity home = AppRun.signedInHome();
        // Waits until Home has loaded the herd of 11 before switching to the map tab.
        AppRun.await(() -> DashboardJobTest.text(home, R.id.txt_all_yaks).equals("Animals: 11"));
        home.findViewById(R.id.radio_map).performClick();
        AppRun.idle();
        home.findViewById(R.id.home_map_yak).performClick();
        // The click only records the Intent; Robolectric does not start it, so the activity is
        // built from it by hand below.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class, intent).setup();
        ReportActivity report = controller.get();
        List<ReportFragment> tabs = new ArrayList<>();
        for (Fragment f : report.getSupportFragmentManager().getFragments())
            if (f instanceof ReportFragment) tabs.add((ReportFragment) f);
        // Fragment order in the manager is taken as tab order: arrived first, not arrived second.
        ReportFragment arrived = tabs.get(0), notArrived = tabs.get(1);
        // the not-arrived tab, opened as the user opens it (a list that came before its page was made shows then)
        ((android.support.design.widget.TabLayout) report.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppRun.idle();
        // Waits for the 11 rows; the next check then needs real child views, which exist only once
        // the selected page has been laid out.
        AppRun.await(() -> rows(notArrived) == 11);
        assertTrue("its rows show", ((com.fennovel.basesevice.refresh.RefreshListView<?>) notArrived.getView()
                .findViewById(R.id.refresh_listView)).getRecyclerView().getChildCount() > 0);
        assertEquals(List.of("Dawa"), arrivedOnServer());

        // Norbu and Lhamo come within range, Norbu twice; a stranger's collar is no animal of the herd
        new StandInCollar("861234560000002", "00:11:22:33:44:02").advertise();
        new StandInCollar("861234560000006", "00:11:22:33:44:06").advertise();
        // A repeat advertisement of Norbu's collar must not count twice: the arrived list reaches
        // 2, not 3.
        new StandInCollar("861234560000002", "00:11:22:33:44:02").advertise();
        // An IMEI outside the herd changes neither list but still appears in the scan log.
        new StandInCollar("863921034567890", "00:11:22:33:44:99").advertise();
        AppRun.idle();
        AppRun.await(() -> arrived.getArrivedData().size() == 2);
        // 11 not-arrived rows less the two collars heard leaves 9.
        assertEquals(9, rows(notArrived));

        // Leaving the screen is what sends the upload; until now the server still lists only Dawa.
        controller.pause().stop().destroy();
        AppRun.await(() -> arrivedOnServer().size() == 3);
        // Dawa first, as before, then the new arrivals in the order their collars were heard.
        assertEquals(List.of("Dawa", "Norbu", "Lhamo"), arrivedOnServer());
        // and the scan log: one entry per collar heard, the herd's with their animal's id
        AppRun.await(() -> run.server.records("bluetoothLogs").size() == 3);
        List<String> log = new ArrayList<>();
        for (com.google.gson.JsonObject e : run.server.records("bluetoothLogs"))
            log.add(e.get("imei").getAsString() + " " + e.get("mac").getAsString() + " " + (e.has("yakId") ? e.get("yakId").getAsInt() : "-")
                    + " " + e.get("type").getAsString());
        // Three entries for four advertisements: the repeat of Norbu's collar is logged once, and
        // the yakIds 2 and 6 line up with the IMEI endings.
        assertEquals(List.of("861234560000002 00:11:22:33:44:02 2 android", "861234560000006 00:11:22:33:44:06 6 android",
                "863921034567890 00:11:22:33:44:99 - android"), log);
    }
}
