/*
 * Checks the batch handling screen opened from the messages screen. Its pager has two pages of
 * NewsBatchFragment: pending alarms at index 0 and tracked alarms at index 1. Five pending alarms
 * start with the ignore and track buttons disabled. Checked rows are tracked, then one is ignored,
 * and each action's dialog message and the ids left on each page are checked. On the tracked page,
 * "check all" then "cancel all" empties the list, and the pending page stays as it was. The second
 * test adds an alarm with no animal name and checks its row shows the unknown-animal text.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.MyNewsActivity;
import com.fennovel.app.modules.home.activity.warn.WarnBatchActivity;
import com.fennovel.basesevice.refresh.RefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Batch handling of pending alarms: check several, ignore or track them at once; the tracked page stops them all. */
@RunWith(RobolectricTestRunner.class)
public class BatchAlarmsJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void checkedAlarmsAreIgnoredOrTrackedTogetherAndTrackingStopsForAll() {
        HomeActivity home = AppRun.signInHome();
        home.findViewById(R.id.rl_message).performClick();
        MyNewsActivity news = AppRun.next(home, MyNewsActivity.class);
        news.findViewById(R.id.btn_batch).performClick();
        WarnBatchActivity batch = AppRun.next(news, WarnBatchActivity.class);
        // The index picks which of the two NewsBatchFragment pages the list is taken from: 0 is
        // pending and 1 is tracked.
        RefreshListView<Warn> pending = Lists.in(batch, com.fennovel.app.modules.home.fragment.NewsBatchFragment.class, 0);
        RefreshListView<Warn> tracked = Lists.in(batch, NewsBatchFragment.class, 1);
        Lists.await(pending, l -> l.size() == 5);
        View ignore = batch.findViewById(R.id.btn_ignore), track = batch.findViewById(R.id.btn_track);
        // Both buttons stay disabled while no row is checked.
        assertFalse("nothing checked yet", ignore.isEnabled() || track.isEnabled());

        // check two, then track them
        Lists.row(pending, 1).findViewById(R.id.chk_select).performClick();
        Lists.row(pending, 3).findViewById(R.id.chk_select).performClick();
        // Checking any row enables both actions.
        assertTrue(ignore.isEnabled() && track.isEnabled());
        track.performClick();
        // The success message shows in a dialog once the server answers the track request.
        AppRun.await(() -> batch.getString(R.string.order_send_success_tips).equals(AppRun.dialogMessage()));
        // Rows 1 and 3 of ids 1 to 5 are ids 2 and 4, so tracking them leaves "1,3,5" pending and
        // moves "2,4" to tracked.
        assertEquals("1,3,5", HandleAlarmsJobTest.ids(Lists.await(pending, l -> l.size() == 3)));
        assertEquals("2,4", HandleAlarmsJobTest.ids(Lists.await(tracked, l -> l.size() == 2)));
        // The checks are cleared once handled, so the buttons go back to disabled.
        assertFalse(ignore.isEnabled());

        // one checked, then unchecked again: nothing to handle; checked again and ignored
        Lists.row(pending, 0).findViewById(R.id.chk_select).performClick();
        Lists.row(pending, 0).findViewById(R.id.chk_select).performClick();
        // Unchecking the only checked row disables the buttons again.
        assertFalse(ignore.isEnabled());
        Lists.row(pending, 0).findViewById(R.id.chk_select).performClick();
        ignore.performClick();
        AppRun.await(() -> batch.getString(R.string.warn_ignore_tips).equals(AppRun.dialogMessage()));
        // Row 0 is id 1, so ignoring it leaves "3,5".
        assertEquals("3,5", HandleAlarmsJobTest.ids(Lists.await(pending, l -> l.size() == 2)));

        // the tracking page: check all, stop tracking
        ((ViewPager) batch.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Looper work from the page switch runs before the tracked page's buttons are read.
        AppRun.idle();
        View cancel = batch.findViewById(R.id.btn_cancel_all);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // The cancel button shows on the tracked page but stays disabled until a row is checked.
        assertFalse(cancel.isEnabled());
        ((View) tracked.getParent()).findViewById(R.id.check_all).performClick();
        assertTrue(cancel.isEnabled());
        AppRun.idle();
        cancel.performClick();
        // The ignore message from before is still the latest dialog text, so the wait looks for a
        // different message.
        AppRun.await(() -> AppRun.dialogMessage() != null && !AppRun.dialogMessage().equals(batch.getString(R.string.warn_ignore_tips)));
        assertEquals(batch.getString(R.string.order_send_cancel_tips), AppRun.dialogMessage());
        // the emptied page hides its rows and says it has none
        AppRun.await(() -> tracked.getRefreshLayout().getVisibility() == View.GONE);
        assertEquals(batch.getString(R.string.warn_no_data_tips2),
                ((android.widget.TextView) tracked.getLoadingView().findViewById(R.id.loading_result_txt)).getText().toString());
        // Stopping the tracking leaves the pending list untouched.
        assertEquals("3,5", HandleAlarmsJobTest.ids(pending.getAdapter().getDataList()));
    }

    @Test
    public void alarmWithoutAnimalNameShowsUnknownAnimal() {
        // HandleAlarmsJobTest.addAlarmWithoutName adds a sixth pending alarm with no animal name
        // to the server, which is why six rows are awaited below.
        HandleAlarmsJobTest.addAlarmWithoutName(run);

        HomeActivity home = AppRun.signInHome();
        home.findViewById(R.id.rl_message).performClick();
        MyNewsActivity news = AppRun.next(home, MyNewsActivity.class);
        news.findViewById(R.id.btn_batch).performClick();
        WarnBatchActivity batch = AppRun.next(news, WarnBatchActivity.class);
        RefreshListView<Warn> pending = Lists.in(batch, NewsBatchFragment.class, 0);
        Lists.await(pending, l -> l.size() == 6);
        TextView name = Lists.row(pending, 5).findViewById(R.id.txt_yak_name);
        // A missing name is shown as the unknown-animal string, not as empty text.
        assertEquals(batch.getString(R.string.yak_state_unknow), name.getText().toString());
    }
}
