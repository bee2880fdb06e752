/*
 * Exercises the heat screen reached from an animal's row in the list. It reads the pending
 * predicted date and the history, then cancels and confirms the date picker. It confirms a date so
 * that date joins the history, reopens the screen to see nothing offered, and moves on to the
 * breeding screen with the animal's id. The second test turns the picker's wheels to check that a
 * day past the new month's end is clamped. Dates are compared with the device's current date, so
 * the expected values change with the day the test runs.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.EstrusHistory;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.yak.BreedingActivity;
import com.fennovel.app.modules.home.activity.yak.YakEstrusActivity;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.view.LinearItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A list row's heat button: the pending predicted date, a new one set (today) and confirmed,
 * the history then showing it, and on to the breeding screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EstrusJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void setsConfirmsShowsHistoryAndGoesToBreeding() throws Exception {
        HomeActivity home = YakListRows.openList(run);
        // no date pending for Pema: nothing to confirm
        assertFalse(AppRun.fromMenu("Pema", 4, YakEstrusActivity.class).findViewById(R.id.btn_apply).isEnabled());
        YakListRows.row(home, "Dawa").findViewById(R.id.home_list_func_estrus).performClick();
        YakEstrusActivity estrus = AppRun.next(home, YakEstrusActivity.class);
        LinearItemView next = estrus.findViewById(R.id.estrus_next_time);
        RefreshListView<EstrusHistory.Data> history = estrus.findViewById(R.id.refresh_listView);
        // contentEquals is used because getText returns a CharSequence that need not be a String.
        AppRun.await(() -> "2024-06-10".contentEquals(next.getTvRight().getText()));
        AppRun.await(() -> history.getDataSize() == 2);
        // A positive width shows the row was actually laid out, not just bound.
        assertTrue(AppRun.row(history.getRecyclerView(), 0).findViewById(R.id.txt_pre_time).getWidth() > 0);

        // the date picker cancelled: nothing is set
        next.getTvRight().performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Cancel must close the picker and leave the shown date unchanged.
        picker.findViewById(R.id.views_left_cancel_text).performClick();
        AppRun.idle();
        assertFalse(picker.isShowing());
        assertEquals("2024-06-10", next.getTvRight().getText().toString());

        next.getTvRight().performClick();
        picker = ShadowDialog.getLatestDialog();
        // OK with no wheel turned picks the wheels' starting position, which the screen shows as
        // its today string.
        picker.findViewById(R.id.id_right_ok_text).performClick();
        AppRun.await(() -> estrus.getString(R.string.estrus_today).contentEquals(next.getTvRight().getText()));
        assertTrue(estrus.findViewById(R.id.btn_apply).isEnabled());

        estrus.findViewById(R.id.btn_apply).performClick();
        AppRun.idle();
        // btn_right of the confirmation dialog sends the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AppRun.await(() -> history.getDataSize() == 3);
        // The new entry is appended at index 2, after the two existing ones.
        EstrusHistory.Data added = history.getData().get(2);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, added.getPredictedTime());
        // The predicted time is the bare date, while the actual time only starts with it, since it
        // may carry a time of day.
        assertTrue(added.getActualTime().startsWith(today));
        assertEquals(estrus.getString(R.string.estrus_time_choose), next.getTvRight().getText().toString());
        assertFalse(estrus.findViewById(R.id.btn_apply).isEnabled());
        // opened again: no date is offered (the confirmed one is not offered again)
        YakEstrusActivity again = org.robolectric.Robolectric.buildActivity(YakEstrusActivity.class, estrus.getIntent()).setup().get();
        AppRun.await(() -> ((RefreshListView<?>) again.findViewById(R.id.refresh_listView)).getDataSize() == 3);
        // A wait on a condition that is never met, giving up to 500 ms for any late date to arrive
        // before the empty-field check.
        AppRun.await(() -> false, 500);
        assertEquals("", ((LinearItemView) again.findViewById(R.id.estrus_next_time)).getTvRight().getText().toString());

        estrus.findViewById(R.id.btn_breeding).performClick();
        BreedingActivity breeding = AppRun.awaitNext(estrus, BreedingActivity.class);
        // Dawa's id is 1; the -1 default makes a missing extra fail the check.
        assertEquals(1, breeding.getIntent().getIntExtra("id", -1));
        assertEquals("Dawa", ((android.widget.TextView) breeding.findViewById(R.id.txt_yak_name)).getText().toString());
    }

    @Test
    public void theDayWheelKeepsTheLastDayWhenTheMonthIsShorter() throws Exception {
        run.signIn();
        YakEstrusActivity estrus = AppRun.fromMenu("Pema", 4, YakEstrusActivity.class);
        LinearItemView next = estrus.findViewById(R.id.estrus_next_time);
        next.getTvRight().performClick();
        AppRun.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // next year (its months start at 01), March 31, then on to April, which has 30 days
        TrackReplayJobTest.turn(picker, R.id.views_year, 1);
        TrackReplayJobTest.turn(picker, R.id.views_month, 2);
        TrackReplayJobTest.turn(picker, R.id.views_date, 30);
        // Moving to April after picking the 31st: the day wheel must fall back to 30 rather than
        // roll into May.
        TrackReplayJobTest.turn(picker, R.id.views_month, 3);
        picker.findViewById(R.id.id_right_ok_text).performClick();
        // One year past the current one, matching the year wheel turned by 1.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        AppRun.await(() -> next.getTvRight().getText().toString().startsWith(year + "-"));
        assertEquals(year + "-04-30", next.getTvRight().getText().toString());
    }
}
