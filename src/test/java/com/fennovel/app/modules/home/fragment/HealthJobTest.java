/*
 * Drives the health screens through Robolectric on the data each AppRun provides. The first test
 * starts from a list row's health button and checks the vaccines, the counted-up step totals and
 * the hidden temperature part. The second starts from the menu and covers the temperature
 * readings, the 24-hour screen, and the steps screen's list and chart pages for each period. The
 * last test points the app at a local socket that never answers, builds the steps screen, and
 * tears it down while its loads are still pending. Each test gets its own AppRun, closed in
 * teardown, and loads finish only after AppRun.await or idle has run the queued work.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespStepsInfo;
import com.fennovel.app.entitys.resp.RespVaccineHistory;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.yak.HealthInfoActivity;
import com.fennovel.app.modules.home.activity.yak.StepsInfoActivity;
import com.fennovel.app.modules.home.activity.yak.YakTemperatureDetailActivity;
import com.fennovel.basesevice.refresh.RefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * A list row's health button: the steps summary and the vaccines; no temperature part for a
 * TBT100 collar; the steps part opens the steps screen. The menu's health item for a TBT200 collar:
 * its temperatures, "more" opening the 24-hour chart; the steps by week, month and year, as list and
 * chart.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthJobTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own run.
     */
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        // Runs after each test whether it passed or failed, so the next test does not start on
        // this run.
        run.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showsStepsAndVaccines() {
        // The list helper opens the home list without a separate sign-in; the health button
        // belongs to the row whose name matches.
        HomeActivity home = YakListRows.openList(run);
        YakListRows.row(home, "Dawa").findViewById(R.id.home_list_func_health).performClick();
        // AppRun.next builds the activity that the click asked to start, so the health screen
        // exists only after the click.
        HealthInfoActivity health = AppRun.next(home, HealthInfoActivity.class);
        RefreshListView<RespVaccineHistory.Vaccine> vaccines = health.findViewById(R.id.refresh_listView);
        // The vaccines load asynchronously, so the test waits for both entries before reading the
        // first one.
        AppRun.await(() -> vaccines.getDataSize() == 2);
        assertEquals("Anthrax", vaccines.getData().get(0).getVaccineName());
        // A positive width shows the row was laid out and not only bound to its data.
        assertTrue(AppRun.row(vaccines.getRecyclerView(), 0).findViewById(R.id.txt_vacc_name).getWidth() > 0);
        // the step counts count up on screen: today's (the last day's) and the total of all days
        AppRun.await(() -> "6007".equals(((TextView) health.findViewById(R.id.tv_today_num)).getText().toString()));
        // The count-up runs on the main looper, and five seconds of virtual time let the total
        // reach its final value before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("45340", ((TextView) health.findViewById(R.id.tv_history_num)).getText().toString());
        assertEquals("Normal", ((TextView) health.findViewById(R.id.tv_active_state)).getText().toString());
        assertEquals("a TBT100 has no thermometer", View.GONE, health.findViewById(R.id.temp_layout).getVisibility());

        health.findViewById(R.id.rl_exercise).performClick();
        // Idling first queues the click's start request, so AppRun.next can find it.
        AppRun.idle();
        StepsInfoActivity steps = AppRun.next(health, StepsInfoActivity.class);
        // A missing extra would return the default 0, so a value of 1 proves the animal id was
        // passed as yakId.
        assertEquals(1, steps.getIntent().getIntExtra("yakId", 0));
    }

    @Test
    public void tbt200TemperatureAndStepsByPeriod() throws InterruptedException {
        // The menu path needs a signed-in session, unlike the list helper used in the first test.
        run.signIn();
        HealthInfoActivity health = AppRun.fromMenu("Norbu", 3, HealthInfoActivity.class);
        ViewGroup chart = health.findViewById(R.id.temperature_detail).findViewById(R.id.content);
        // The readings are added as child views once they load; waiting for the first one avoids
        // counting an empty container.
        AppRun.await(() -> chart.getChildCount() > 0);
        assertEquals(View.VISIBLE, health.findViewById(R.id.temp_layout).getVisibility());
        assertEquals("39.0", text(health, R.id.health_curren_temp));
        assertEquals("38.9625", text(health, R.id.health_average_temp));
        // A non-zero width shows the long average value is still laid out on screen.
        assertTrue(health.findViewById(R.id.health_average_temp).getWidth() > 0);
        // above the collar's alarm limit (38.9): shown as abnormal
        assertEquals(health.getResources().getColor(R.color.common_new_red),
                ((TextView) health.findViewById(R.id.health_curren_temp)).getCurrentTextColor());
        // The health screen shows 6 readings, while the 24-hour screen opened next shows 8.
        assertEquals("the screen shows the first 6 readings", 6, chart.getChildCount());

        health.findViewById(R.id.more).performClick();
        YakTemperatureDetailActivity day = AppRun.next(health, YakTemperatureDetailActivity.class);
        ViewGroup rows = day.findViewById(R.id.content);
        // Idling lets the detail screen add its rows before they are counted.
        AppRun.idle();
        // the stand-in's readings of the last 24 hours (the one a day and a half old left out)
        assertEquals(8, rows.getChildCount());
        // The first row is the oldest reading in the window, and the last row matches the current
        // 39.0 shown on the health screen.
        assertEquals("2024-06-02 00:00", text(rows.getChildAt(0), R.id.time));
        assertEquals("39.0℃", text(rows.getChildAt(7), R.id.line));

        // The health screen still takes clicks after the detail screen opened, and its exercise
        // part leads to the steps screen.
        health.findViewById(R.id.rl_exercise).performClick();
        StepsInfoActivity steps = AppRun.next(health, StepsInfoActivity.class);
        // As the indexes below show, fragment 0 holds the chart pages and fragment 1 holds the
        // list pages.
        List<Fragment> views = steps.getSupportFragmentManager().getFragments();
        // the list: each period's tab shows the stand-in's totals (week: days, month: weeks, year: months)
        ViewPager list = views.get(1).getView().findViewById(R.id.view_pager);
        // Each entry is the last row of a tab as date plus total, in tab order 0 to 2: week,
        // month, year.
        String[] last = {"2024-05-31 5000", "2024-05-25 14700", "2024-05 28500"};
        // Row counts for each period: 7 days, 4 weeks and 12 months. The chart check below uses
        // them again as point counts.
        int[] sizes = {7, 4, 12};
        for (int p = 0; p < 3; p++) {
            ((TabLayout) views.get(1).getView().findViewById(R.id.tab_layout)).getTabAt(p).getCustomView().performClick();
            AppRun.idle();
            assertEquals(p, list.getCurrentItem());
            RefreshListView<RespStepsInfo.Steps> page = ((FragmentPagerAdapter) list.getAdapter()).getItem(p).getView().findViewById(R.id.refresh_listView);
            AppRun.await(() -> page.getDataSize() > 0);
            // The last row is the most recent period; for example, the year tab ends with month
            // 2024-05 at 28500.
            RespStepsInfo.Steps s = page.getData().get(page.getDataSize() - 1);
            assertEquals(sizes[p], page.getDataSize());
            assertEquals(last[p], s.getDate() + " " + s.getStep());
        }
        // the chart: the same periods, with the last total as the summary
        steps.findViewById(R.id.tv_chart).performClick();
        AppRun.idle();
        ViewPager charts = views.get(0).getView().findViewById(R.id.view_pager);
        String[] summary = {"Today5000", "This week14700", "This month28500"};
        // Going from the last tab to the first means each click selects a tab other than the
        // current one, including the first tab at the end.
        for (int p = 2; p >= 0; p--) {
            ((TabLayout) views.get(0).getView().findViewById(R.id.tab_layout)).getTabAt(p).getCustomView().performClick();
            View page = ((FragmentPagerAdapter) charts.getAdapter()).getItem(p).getView();
            // The summary text stays empty until the page's data has arrived.
            AppRun.await(() -> !text(page, R.id.txt_month_step).isEmpty());
            // The summary is a label followed by the last total; for example, position 1 gives
            // "This week" with 14700, the same as the list's last week.
            assertEquals(summary[p], text(page, R.id.txt_month_step));
            // Each chart draws one line with one point per entry, so the point count equals the
            // list's row count for the same period.
            assertEquals(sizes[p], ((LineChartView) page.findViewById(R.id.lvc_steps)).getLineChartData().getLines().get(0).getValues().size());
        }
    }

    /** The steps screen left before its pages' loads fail: the failures come to nothing. */
    @Test
    public void stepsLeftBeforeTheirLoadsFail() throws Exception {
        run.signIn();
        HealthInfoActivity health = AppRun.fromMenu("Norbu", 3, HealthInfoActivity.class);
        health.findViewById(R.id.rl_exercise).performClick();
        // The start intent is taken here, so the screen can be built later, after the server
        // address points at the socket.
        Intent open = shadowOf(health).getNextStartedActivity();
        // a server that takes the requests and answers none, then goes away
        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            // Set before the steps screen is built, so its page loads go to the socket that never
            // answers.
            System.setProperty("fennovel.server", "http://127.0.0.1:" + silent.getLocalPort());
            ActivityController<StepsInfoActivity> steps = Robolectric.buildActivity(StepsInfoActivity.class, open).setup();
            // The screen is paused, stopped and destroyed while its requests are still pending, so
            // their failures can only arrive after it is gone.
            steps.pause().stop().destroy();
        }
        // Leaving the try closes the socket. The condition never holds, so the wait lasts the full
        // 2 s and gives the late failures time to be delivered; the test passes only if none of
        // them throws.
        AppRun.await(() -> false, 2000);
    }

    private static String text(Object in, int id) {
        // Takes a view or an activity, because both pages and screens are read; any other object
        // fails the cast.
        View v = in instanceof View ? ((View) in).findViewById(id) : ((android.app.Activity) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
