/*
 * Checks the roll-call report reached from the home screen. Totals for the arrived, not-arrived
 * and late tabs are read from each ReportDetailFragment's list header, and the overall count from
 * the activity. The roll-call time is changed through a popup of two wheels. storedTime reads the
 * saved value back through ServiceApi, so the assertions test what the server holds, not just what
 * the screen shows. A collar answer is uploaded before the time changes, and after 06:30 is set
 * the totals are expected to move from 1/8/2 to 2/7/2.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespAutoReport;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.ReportDetailActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.HomeRefreshTask;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.view.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** Home → report line → arrived / not arrived / late tabs with totals; the wheel sets the roll-call time. */
@RunWith(RobolectricTestRunner.class)
public class RollCallReportJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        // HomeRefreshTask is a singleton that outlives this test instance, so its task is
        // cancelled before the run closes so it does not carry into the next test.
        HomeRefreshTask.getInstance().cancel();
        run.close();
    }

    /** The roll-call time the stand-in holds. */
    private static String storedTime() {
        // A one-element array lets the anonymous listener write the result, since a captured local
        // must be effectively final.
        String[] time = {null};
        ServiceApi.getInstance().getAutoReportResult(new ResponseListener<RespAutoReport>() {
            public void onResponse(ResponseObject<RespAutoReport> r) {
                // On error nothing is written and time stays null, so the await below keeps
                // waiting rather than returning a value.
                time[0] = r.getResult().getCallRollTime();
            }

            public void onError(Exception e) {
            }
        });
        AppRun.await(() -> time[0] != null);
        return time[0];
    }

    /**
     * Joins the header text of every ReportDetailFragment in the fragment manager's order,
     * separated by spaces, for example "Devices: 1 Devices: 8 Devices: 2". Other fragments are
     * skipped, and trim removes the last space.
     */
    private static String totals(ReportDetailActivity report) {
        StringBuilder sb = new StringBuilder();
        for (Fragment f : report.getSupportFragmentManager().getFragments())
            if (f instanceof ReportDetailFragment) sb.append(((ReportDetailFragment) f).mRefreshListView.getLeftTextView().getText()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void tabsShowTotalsAndTheWheelSetsTheTime() {
        HomeActivity home = AppRun.signedInHome();
        // The dashboard showing 8 not arrived means the data has loaded before the report opens.
        AppRun.await(() -> DashboardJobTest.text(home, R.id.txt_not_reach).equals("8"));
        home.findViewById(R.id.line_report).performClick();
        ReportDetailActivity report = AppRun.next(home, ReportDetailActivity.class);

        // arrived (Dawa), not arrived (Pema, Tashi, Lhamo and the five sheep), late (Norbu, Yangzom)
        AppRun.await(() -> totals(report).equals("Devices: 1 Devices: 8 Devices: 2") && DashboardJobTest.text(report, R.id.txt_all).equals("11"));
        assertEquals("8", DashboardJobTest.text(report, R.id.txt_not_reach));

        // a collar answers meanwhile; cancelling the wheel sends nothing
        ServiceApi.getInstance().uploadCallYaksUrl("70B3D50000000003", new ResponseListener<Object>() {
            public void onResponse(ResponseObject<Object> r) { }
            public void onError(Exception e) { }
        });
        // The navigation's right button opens the time wheel, fetched as the latest popup the
        // shadow application saw.
        report.getNavigation().getRightButton().performClick();
        PopupWindow wheel = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        wheel.getContentView().findViewById(R.id.txt_cancel).performClick();
        // Cancel closes the wheel without saving, so the time stays at its starting value.
        assertEquals("20:00", storedTime());

        report.getNavigation().getRightButton().performClick();
        wheel = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View pop = wheel.getContentView();
        ((WheelView) pop.findViewById(R.id.whv_selector1)).setSeletion(6);
        ((WheelView) pop.findViewById(R.id.whv_selector2)).setSeletion(30);
        // With the hour wheel at position 6 and the minute wheel at 30, confirming is expected to
        // save 06:30.
        pop.findViewById(R.id.txt_confirm).performClick();
        // storedTime asks the server again on each poll until the new value appears.
        AppRun.await(() -> "06:30".equals(storedTime()));
        // After the time change one more animal counts as arrived and one fewer as not arrived,
        // with late unchanged.
        AppRun.await(() -> totals(report).equals("Devices: 2 Devices: 7 Devices: 2"));
    }
}
