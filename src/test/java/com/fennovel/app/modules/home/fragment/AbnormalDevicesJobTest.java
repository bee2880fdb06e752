/*
 * Checks the home screen's warn tile and the three tabs of the device list it opens. The test
 * signs in, collects every WarnDeviceListFragment the list screen holds, and waits for each tab's
 * list to load its single row from the server. Then it taps the first row of each tab in turn. It
 * checks the extras on the intent that tap starts, and builds the screen that intent names. Tabs
 * are taken in fragment manager order: index 0 is abnormal, 1 is offline, 2 is repair.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.repair.RepairScheduleActivity;
import com.fennovel.app.modules.home.activity.warn.WarnDetailsActivity;
import com.fennovel.app.modules.home.activity.warn.WarnDeviceListActivity;
import com.fennovel.app.modules.home.activity.warn.WarnOfflineActivity;
import com.fennovel.app.utils.HomeRefreshTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Home → warn tile → abnormal / offline / repair tabs, each row opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class AbnormalDevicesJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        // The shared HomeRefreshTask instance is cancelled so its scheduled refreshes do not run
        // into the next test.
        HomeRefreshTask.getInstance().cancel();
        run.close();
    }

    @Test
    public void eachTabListsItsDevicesAndRowsOpenTheirScreens() {
        HomeActivity home = AppRun.signedInHome();
        home.findViewById(R.id.warn_layout).performClick();
        WarnDeviceListActivity list = AppRun.next(home, WarnDeviceListActivity.class);

        List<WarnDeviceListFragment> tabs = new ArrayList<>();
        for (Fragment f : list.getSupportFragmentManager().getFragments())
            if (f instanceof WarnDeviceListFragment) tabs.add((WarnDeviceListFragment) f);
        // Only fragments of the tab type are counted, so any other fragment on the screen does not
        // change the expected three.
        assertEquals(3, tabs.size());
        for (WarnDeviceListFragment tab : tabs)
            AppRun.await(() -> tab.mRefreshListView.getRecyclerView().getAdapter().getItemCount() == 1);
        assertEquals("Devices: 1", tabs.get(2).mRefreshListView.getLeftTextView().getText().toString());

        // abnormal collar (Tashi) → alarm detail
        RecyclerView rows = tabs.get(0).mRefreshListView.getRecyclerView();
        // FenceRowJobTest.row returns the row view at that position, and clicking it starts the
        // alarm detail screen for that row.
        FenceRowJobTest.row(rows, 0).performClick();
        Warn warn = (Warn) shadowOf(list).peekNextStartedActivity().getSerializableExtra("warn");
        assertEquals("Tashi", warn.getYakName());
        assertEquals("2", warn.getId()); // the alarm's id, not the animal's
        // The animal id travels inside the Warn object as its own field, apart from the alarm id
        // above.
        assertEquals(4, warn.getYakId());
        AppRun.next(list, WarnDetailsActivity.class);

        // offline collar (Pema) → offline history
        rows = tabs.get(1).mRefreshListView.getRecyclerView();
        FenceRowJobTest.row(rows, 0).performClick();
        warn = (Warn) shadowOf(list).peekNextStartedActivity().getSerializableExtra("warn");
        assertEquals("Pema", warn.getYakName());
        assertEquals("1", warn.getId());
        // The offline row's type text states how long the collar has been offline.
        assertEquals("Collar offline for 6 hours", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.txt_warn_type)).getText().toString());
        AppRun.next(list, WarnOfflineActivity.class);

        // collar under repair (Lhamo) → its ticket's progress
        rows = tabs.get(2).mRefreshListView.getRecyclerView();
        FenceRowJobTest.row(rows, 0).performClick();
        // A repair row passes only the repair ticket's id, 1, not a Warn object.
        assertEquals(1, shadowOf(list).peekNextStartedActivity().getExtras().get("repairId"));
        AppRun.next(list, RepairScheduleActivity.class);
    }
}
