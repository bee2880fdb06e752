/*
 * Follows roll-call rows, from Home's report line and from the map's animal count, to the
 * last-position screen. For each one it checks the address, battery fill, online state and the
 * room left for the time row. The geocoder shadow configured on the class produces the addresses
 * the assertions expect. The battery check draws the screen's battery view and a fresh view set to
 * the expected charge onto bitmaps and compares their fill widths. That way the test does not
 * depend on how charge turns into pixels. Teardown cancels the HomeRefreshTask singleton before
 * closing the run.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.ReportActivity;
import com.fennovel.app.modules.home.activity.main.ReportDetailActivity;
import com.fennovel.app.modules.home.activity.track.LocationDetailActivity;
import com.fennovel.app.utils.HomeRefreshTask;
import com.fennovel.app.views.BatteryViewIn;
import com.fennovel.basesevice.refresh.RefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

/**
 * A row of the roll-call report (Home's report line) and of the roll-call screen (the map's
 * animal count) opens the animal's last position: its address, battery and online state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = YakListRows.PastureGeocoder.class)
public class LastPositionJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        HomeRefreshTask.getInstance().cancel();
        run.close();
    }

    private static String text(LocationDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** The width of a battery's fill as drawn at 200 x 80 pixels. */
    private static float fill(BatteryViewIn battery) {
        // Both views get the same exact 200 x 80 layout, so their fill widths can be compared.
        battery.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        battery.layout(0, 0, 200, 80);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888));
        battery.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        // Fewer than two rectangles drawn counts as no fill, giving 0. Otherwise the width of the
        // last rectangle drawn is returned.
        return drawn.getRectPaintHistoryCount() < 2 ? 0 : drawn.getLastDrawnRect().right - drawn.getLastDrawnRect().left;
    }

    /** The detail shows this animal's fix: address, a battery drawn as full as a collar at {@code charge}, state. */
    private static void assertShows(LocationDetailActivity detail, String name, String address, String charge, int state) {
        assertEquals(name, text(detail, R.id.txt_yak_name));
        AppRun.await(() -> text(detail, R.id.txt_addr).equals(address));
        // A fresh view set to the expected charge is the reference, so the expected width comes
        // from the same drawing code.
        BatteryViewIn expected = new BatteryViewIn(RuntimeEnvironment.getApplication());
        expected.setCapacity(charge);
        // The 0.01 px tolerance allows only float rounding.
        assertEquals(fill(expected), fill(detail.findViewById(R.id.my_battery_view)), 0.01f);
        assertEquals(detail.getString(state), text(detail, R.id.txt_yak_state));
        View time = detail.findViewById(R.id.txt_time); // the battery leaves room for map, address and time
        // The time row must have a height and end inside its parent, so the battery has not pushed
        // it off.
        assertTrue(time.getHeight() > 0 && time.getBottom() <= ((View) time.getParent()).getHeight());
    }

    @Test
    public void rollCallRowsOpenTheLastPosition() {
        // The default Bluetooth adapter is enabled before the home screen opens.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        HomeActivity home = AppRun.signedInHome();
        // Waits for the dashboard's not-reached count before the report is opened.
        AppRun.await(() -> DashboardJobTest.text(home, R.id.txt_not_reach).equals("8"));

        // the report's arrived tab: Dawa, on the pasture, 78 %, online
        home.findViewById(R.id.line_report).performClick();
        ReportDetailActivity report = AppRun.next(home, ReportDetailActivity.class);
        ReportDetailFragment arrived = null;
        for (Fragment f : report.getSupportFragmentManager().getFragments())
            if (f instanceof ReportDetailFragment && arrived == null) arrived = (ReportDetailFragment) f;
        RefreshListView<?> arrivedRows = arrived.mRefreshListView;
        AppRun.await(() -> arrivedRows.getDataSize() == 1);
        AppRun.clickRow(arrivedRows.getRecyclerView(), 0, 0);
        LocationDetailActivity dawa = AppRun.next(report, LocationDetailActivity.class);
        assertShows(dawa, "Dawa", "Pasture 31.48,92.05", "78", R.string.yak_online);
        // The time text is the label string directly followed by the fix time.
        assertEquals(dawa.getString(R.string.track_time) + "2024-06-02 08:30:00", text(dawa, R.id.txt_time));

        // the roll-call screen's delayed tab lists the herd: Pema, 54 %, offline
        home.findViewById(R.id.radio_map).performClick();
        AppRun.idle();
        home.findViewById(R.id.home_map_yak).performClick();
        ReportActivity rollCall = AppRun.next(home, ReportActivity.class);
        ((TabLayout) rollCall.findViewById(R.id.tab_layout)).getTabAt(2).getCustomView().performClick();
        AppRun.idle();
        // Reading by index relies on the manager listing the fragments in tab order.
        ReportFragment delayed = (ReportFragment) rollCall.getSupportFragmentManager().getFragments().get(2);
        // Finds the row by the text of its name view and not by its position.
        YakListRows.row(delayed.getView().findViewById(R.id.refresh_listView), R.id.txt_yak, "Pema").performClick();
        AppRun.idle();
        LocationDetailActivity pema = AppRun.next(rollCall, LocationDetailActivity.class);
        assertShows(pema, "Pema", "Pasture 31.48,92.05", "54", R.string.yak_outline);
    }
}
