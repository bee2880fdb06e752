/*
 * Walks the alarm screens for one animal: from the message list's pending tab into an animal's
 * alarm details, through the type filter and the animal picker, and on to the screens its action
 * buttons open; a second test follows an offline row into the offline history. Child screens hand
 * back their results through back, which passes the finished child's result code and intent to the
 * parent with receiveResult. Started screens are checked by their intent's target class and
 * extras, without launching them.
 */
package com.fennovel.app.modules.home.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.AlarmTypeEntity;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.MyNewsActivity;
import com.fennovel.app.modules.home.activity.order.OrderActivity;
import com.fennovel.app.modules.home.activity.repair.RepairActivity;
import com.fennovel.app.modules.home.activity.track.DeviceTrackActivity;
import com.fennovel.app.modules.home.activity.warn.WarnDetailsActivity;
import com.fennovel.app.modules.home.activity.warn.WarnDeviceListActivity;
import com.fennovel.app.modules.home.activity.warn.WarnFilterActivity;
import com.fennovel.app.modules.home.activity.warn.WarnOfflineActivity;
import com.fennovel.app.modules.home.fragment.WarnDeviceListFragment;
import com.fennovel.app.modules.home.activity.yak.SelectYakActivity;
import com.fennovel.app.modules.home.fragment.HandleAlarmsJobTest;
import com.fennovel.app.modules.home.fragment.Lists;
import com.fennovel.basesevice.refresh.RefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** One animal's alarms and online time; filter by type and by animal (SelectYak); actions open with that animal; offline history. */
@RunWith(RobolectricTestRunner.class)
public class AnimalAlarmsJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    /**
     * Asserts the child has already finished, then gives its result code and result intent to the
     * parent, keyed by an intent naming the child's class; the idle lets whatever the parent
     * reloads in response run before the caller's next assertion.
     */
    private static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(new Intent(parent, child.getClass()), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        AppRun.idle();
    }

    /**
     * Opens the filter from the details' right navigation button and waits until its type list
     * holds six entries, so callers can tap rows by index without racing the load.
     */
    private static WarnFilterActivity filter(WarnDetailsActivity details) {
        details.getNavigation().getRightButton().performClick();
        WarnFilterActivity f = AppRun.next(details, WarnFilterActivity.class);
        Lists.await(f.<RefreshListView<AlarmTypeEntity>>findViewById(R.id.refresh_listView), l -> l.size() == 6);
        return f;
    }

    /**
     * Pops the next started intent and checks its target class; each call uses up one start, and
     * it expects a start to have happened.
     */
    private static Intent opened(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void oneAnimalsAlarmsFilteredByTypeAndAnimalWithItsActions() {
        HomeActivity home = AppRun.signInHome();
        home.findViewById(R.id.rl_message).performClick();
        MyNewsActivity news = AppRun.next(home, MyNewsActivity.class);
        RefreshListView<Warn> pending = Lists.in(news, WarnHandleFragment.class);
        // Five pending alarms must be in before a row is tapped; index 1 is the second of them.
        Lists.await(pending, l -> l.size() == 5);
        Lists.row(pending, 1).performClick();
        WarnDetailsActivity details = AppRun.next(news, WarnDetailsActivity.class);
        RefreshListView<Warn> list = details.findViewById(R.id.refresh_listView);
        // The animal behind that row has alarms 2 and 7; its online time arrives on its own, hence
        // the separate wait on that text.
        assertEquals("2,7", HandleAlarmsJobTest.ids(Lists.await(list, l -> l.size() == 2)));
        TextView online = details.findViewById(R.id.warn_track_will);
        AppRun.await(() -> "2024-06-01 09:20:00".equals(online.getText().toString()));

        // filter: nothing chosen cannot be confirmed; offline only
        WarnFilterActivity f = filter(details);
        f.findViewById(R.id.btn_select_all).performClick();
        assertFalse(f.findViewById(R.id.btn_confirm).isEnabled());
        RefreshListView<AlarmTypeEntity> types = f.findViewById(R.id.refresh_listView);
        Lists.row(types, 0).findViewById(R.id.chk_type).performClick();
        assertTrue(f.findViewById(R.id.btn_confirm).isEnabled());
        f.findViewById(R.id.btn_confirm).performClick();
        // The finished filter's result makes the details reload with only the chosen type, which
        // leaves alarm 7.
        back(details, f);
        assertEquals("7", HandleAlarmsJobTest.ids(Lists.await(list, l -> l.size() == 1)));
        // the actions still act on this animal
        details.findViewById(R.id.warn_track).performClick();
        Intent track = opened(details, DeviceTrackActivity.class);
        // The track intent carries the animal's id 4, device type 5, its name and an icon path
        // ending in its own image.
        assertEquals(4, track.getIntExtra("id", -1));
        assertEquals(5, track.getIntExtra("deviceTypeId", -1));
        assertEquals("Tashi", track.getStringExtra("devicename"));
        assertTrue(track.getStringExtra("icon").endsWith("yak-4.png"));

        // another animal through SelectYak, same type filter kept
        f = filter(details);
        f.findViewById(R.id.rl_yak_info).performClick();
        SelectYakActivity select = AppRun.next(f, SelectYakActivity.class);
        RefreshListView<?> yaks = select.findViewById(R.id.refresh_listView);
        // Eleven animals are listed; row 2 is picked, and passing its result back makes the filter
        // show the new name.
        Lists.await(yaks, l -> l.size() == 11);
        Lists.row(yaks, 2).performClick();
        back(f, select);
        assertEquals("Pema", ((TextView) f.findViewById(R.id.txt_yak_name)).getText().toString());
        // Lets the filter settle on the picked animal before confirm is pressed.
        AppRun.idle();
        f.findViewById(R.id.btn_confirm).performClick();
        back(details, f);
        // The id is checked too because the list already held one row before the switch, so size
        // alone would pass on the old alarm 7.
        assertEquals("1", HandleAlarmsJobTest.ids(Lists.await(list, l -> l.size() == 1 && "1".equals(l.get(0).getId()))));
        assertEquals("Pema", ((TextView) details.findViewById(R.id.txt_yak_name)).getText().toString());
        details.findViewById(R.id.warn_repaire).performClick();
        Intent repair = opened(details, RepairActivity.class);
        // Repair opens for the newly picked animal: id 3, its imei and device type 4.
        assertEquals(3, repair.getIntExtra("id", -1));
        assertEquals("70B3D50000000003", repair.getStringExtra("imei"));
        assertEquals(4, repair.getIntExtra("devicetype", -1));
        AppRun.idle();
        // The track-model button asks first in a dialog; its right button goes on to the order
        // screen, whose Warn extra carries yak id 3.
        details.findViewById(R.id.btn_track_model).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Intent order = opened(details, OrderActivity.class);
        assertEquals(3, ((Warn) order.getSerializableExtra("warn")).getYakId());
    }

    @Test
    public void anOfflineRowOpensThatAnimalsOfflineHistory() {
        HomeActivity home = AppRun.signInHome();
        home.findViewById(R.id.warn_layout).performClick();
        WarnDeviceListActivity devices = AppRun.next(home, WarnDeviceListActivity.class);
        ((android.support.v4.view.ViewPager) devices.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 of the pager is the offline list, so the fragment is looked up with index 1 after
        // switching to it.
        RefreshListView<?> offline = Lists.in(devices, WarnDeviceListFragment.class, 1);
        Lists.await(offline, l -> l.size() == 1);
        Lists.row(offline, 0).performClick();
        WarnOfflineActivity history = AppRun.next(devices, WarnOfflineActivity.class);
        assertEquals("Pema", ((TextView) history.findViewById(R.id.txt_yak_name)).getText().toString());
        RefreshListView<Warn> list = history.findViewById(R.id.refresh_listView);
        // The one offline row opens a history holding one alarm, whose type text must be the
        // offline string.
        assertEquals("1", HandleAlarmsJobTest.ids(Lists.await(list, l -> l.size() == 1)));
        assertEquals(history.getString(R.string.offline_warn_str),
                ((TextView) Lists.row(list, 0).findViewById(R.id.tv_warn_type)).getText().toString());
    }
}
