/*
 * Checks the in-app alarm type settings reached from Me and then alarm settings. Each change is
 * read back by opening the screen again. This reads what the server stored, not the screen's own
 * state. The first test moves from the stored start "1,4" to single-type changes, then to all on
 * and all off. The second test taps one type twice before the first reply comes back. It checks
 * that the stored result and the list on screen agree.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.AlarmTypeEntity;
import com.fennovel.app.modules.home.activity.alarm.AlarmAppSettingActivity;
import com.fennovel.app.modules.home.activity.alarm.AlarmSettingActivity;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.basesevice.refresh.RefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Me, alarm settings, in-app alarms: each type and "all" switched, stored by the server, shown after reload. */
@RunWith(RobolectricTestRunner.class)
public class AppAlarmTypesJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    /**
     * Joins the ids of checked types in list order with commas, giving "" when none are checked;
     * with ids 1 and 4 checked the result is "1,4".
     */
    private static String checked(List<AlarmTypeEntity> l) {
        StringBuilder sb = new StringBuilder();
        // The comma is skipped while the builder is still empty, so there is no leading separator.
        for (AlarmTypeEntity t : l) if (t.isChecked()) sb.append(sb.length() == 0 ? "" : ",").append(t.getId());
        return sb.toString();
    }

    /** Signs in and opens the alarm settings from the Me tab. */
    private static AlarmSettingActivity openSettings() {
        HomeActivity home = AppRun.signInHome();
        home.findViewById(R.id.radio_me).performClick();
        AppRun.idle();
        home.findViewById(R.id.txt_warn_setting).performClick();
        return AppRun.next(home, AlarmSettingActivity.class);
    }

    /** Opens the in-app alarm screen again, as a later visit does, and waits for its saved state. */
    private static AlarmAppSettingActivity reopen(AlarmSettingActivity settings) {
        settings.findViewById(R.id.line_app_setting).performClick();
        AlarmAppSettingActivity app = AppRun.next(settings, AlarmAppSettingActivity.class);
        // The screen is ready once all six types from the server are loaded, and a later visit
        // also waits for this.
        Lists.await(app.<RefreshListView<AlarmTypeEntity>>findViewById(R.id.refresh_listView), l -> l.size() == 6);
        return app;
    }

    @Test
    public void typesAndAllAreStoredAndShownAgain() {
        AlarmSettingActivity settings = openSettings();

        AlarmAppSettingActivity app = reopen(settings);
        RefreshListView<AlarmTypeEntity> list = app.findViewById(R.id.refresh_listView);
        CheckBox all = app.findViewById(R.id.chk_all);
        assertEquals("1,4", checked(list.getData()));
        assertFalse(all.isChecked());

        // low battery (3) on, offline (1) off
        Lists.row(list, 2).findViewById(R.id.chk_type).performClick();
        // Row 2 is type id 3; the check changes only after the server answers, so the test waits
        // for it.
        AppRun.await(() -> list.getData().get(2).isChecked());
        Lists.row(list, 0).findViewById(R.id.chk_type).performClick();
        AppRun.await(() -> !list.getData().get(0).isChecked());
        // Opening the screen again reads the stored state back from the server, not the old
        // screen's local flags.
        app = reopen(settings);
        assertEquals("3,4", checked(app.<RefreshListView<AlarmTypeEntity>>findViewById(R.id.refresh_listView).getData()));

        // all on, then all off
        CheckBox all2 = app.findViewById(R.id.chk_all);
        all2.performClick();
        AppRun.await(all2::isChecked);
        app = reopen(settings);
        // All six type ids are stored once "all" is switched on.
        assertEquals("1,2,3,4,6,10", checked(app.<RefreshListView<AlarmTypeEntity>>findViewById(R.id.refresh_listView).getData()));
        CheckBox all3 = app.findViewById(R.id.chk_all);
        assertTrue(all3.isChecked());
        // Queued main-looper work runs before the tap, so "all" is switched off from the state
        // that was just loaded.
        AppRun.idle();
        all3.performClick();
        AppRun.await(() -> !all3.isChecked());
        app = reopen(settings);
        assertEquals("", checked(app.<RefreshListView<AlarmTypeEntity>>findViewById(R.id.refresh_listView).getData()));
    }

    @Test
    public void typeTappedTwiceBeforeTheReplyShowsWhatTheServerStored() {
        AlarmSettingActivity settings = openSettings();
        RefreshListView<AlarmTypeEntity> list = reopen(settings).findViewById(R.id.refresh_listView);

        // low battery (3) tapped twice in a row: both taps ask for it on, as the first is not yet answered
        android.view.View lowBattery = Lists.row(list, 2).findViewById(R.id.chk_type);
        lowBattery.performClick();
        lowBattery.performClick();
        // The always-false condition only lets up to 1500 ms pass, so both replies can arrive.
        AppRun.await(() -> false, 1500);
        String stored = checked(reopen(settings).<RefreshListView<AlarmTypeEntity>>findViewById(R.id.refresh_listView).getData());
        // Both taps asked for type 3 on, so it is stored once alongside the first two, 1 and 4.
        assertEquals("1,3,4", stored);
        // The first screen's list must match the server, not show a state flipped by the second
        // tap.
        assertEquals(stored, checked(list.getData()));
    }
}
