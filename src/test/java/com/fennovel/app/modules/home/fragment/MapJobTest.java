/*
 * Drives the Map tab end to end under Robolectric, step by step in one test. It grants location,
 * enables GPS and signs in, then opens the tab and lays the window out at 480x800 so that map
 * projections give real screen points. It then taps markers, switches animals through the chooser
 * screen, locates the phone and toggles fences. Private fragment state (the device list, the map
 * and a marker's top flag) is read by reflection through field, while tap sends a down/up pair and
 * lets the looper run. Each step relies on the one before: the card the second tap shows decides
 * which animal the chooser must switch to.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.entitys.bean.YakGpsBeanNew;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.yak.MapOverlayYakActivity;
import com.fennovel.app.utils.HomeRefreshTask;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.JMMapView;
import com.fennovel.map.sdk.MapTaps;
import com.fennovel.map.sdk.Util;
import com.fennovel.map.sdk.base.IBaseMap;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Map tab shows each animal as a marker; a tap shows its card and raises it; the chooser switches it; locate me; fences toggle. */
@RunWith(RobolectricTestRunner.class)
public class MapJobTest {
    /**
     * Per-test app harness, closed after each test in tearDown.
     */
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        // The refresh task is a static singleton that persists between tests, so it is cancelled
        // before the harness closes.
        HomeRefreshTask.getInstance().cancel();
        run.close();
    }

    /**
     * getDeclaredField sees only fields declared on c itself, not inherited ones, so callers pass
     * the declaring class; any reflection failure becomes an AssertionError, so the test fails
     * without declaring checked exceptions.
     */
    static Object field(Object o, Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The top flag is declared on the marker's superclass, hence the getSuperclass lookup; the
     * cast unboxes, so a null value would throw.
     */
    private static boolean top(Object marker) {
        return (Boolean) field(marker, marker.getClass().getSuperclass(), "top");
    }

    /**
     * Sends a down and an up 50 ms apart at one spot 4 pixels above p, then idles so the tap's
     * handlers have run before the caller asserts.
     */
    private static void tap(View map, Point p) {
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
        AppRun.idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void markersCardAndFences() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Location is granted and the GPS provider enabled before Home starts, so the simulated
        // fix later in the test can reach the app.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        org.robolectric.Shadows.shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        HomeActivity home = AppRun.signedInHome();
        home.findViewById(R.id.radio_map).performClick();
        AppRun.idle();
        MapFragment fragment = null;
        // Keeps the last MapFragment among the manager's fragments; if there is none, mf stays
        // null and the await below throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof MapFragment) fragment = (MapFragment) f;
        // Copied into a local that is never reassigned so the lambdas below can capture it.
        MapFragment mf = fragment;
        // The device list is loaded asynchronously; the marker checks only start once it has been
        // set.
        AppRun.await(() -> field(mf, MapFragment.class, "mAllDevices") != null);
        View decor = home.getWindow().getDecorView();
        // An explicit measure and layout gives the map view real bounds, so points from
        // toScreenLocation fall inside it and taps hit markers.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        JMMapView map = mf.getView().findViewById(R.id.map);
        IBaseMap jm = (IBaseMap) field(mf, MapFragment.class, "mMap");

        // every animal with a position is a marker at its converted point
        List<YakGpsBean> yaks = (List<YakGpsBean>) field(mf, MapFragment.class, "mAllDevices");
        // Eleven animals are loaded, and the marker count on the map equals that number.
        assertEquals(11, yaks.size());
        assertEquals(11, MapTaps.markers(map).size());
        YakGpsBean dawa = yaks.stream().filter(y -> y.getYakName().equals("Dawa")).findFirst().get();
        YakGpsBean tashi = yaks.stream().filter(y -> y.getYakName().equals("Tashi")).findFirst().get();
        // The bean holds positions already passed through Util.gpsConversion, not the raw
        // coordinates; the 1e-9 tolerance allows only floating-point noise.
        JMLatLng want = Util.gpsConversion(new JMLatLng(31.481, 92.051));
        assertEquals(want.latitude, dawa.getLatLng().latitude, 1e-9);
        assertEquals(want.longitude, dawa.getLatLng().longitude, 1e-9);

        // a tap shows the card and raises the marker; the next tap lowers it again
        View chooser = mf.mMapMarkerDetailView.findViewById(R.id.yaks_overlay);
        // Taps at Tashi's projected point: the card must show Tashi and that marker's top flag
        // must be set.
        tap(map, jm.getProjection().toScreenLocation(tashi.getLatLng()));
        assertEquals(View.VISIBLE, mf.mMapMarkerDetailView.getVisibility());
        assertEquals("Tashi", mf.mMapMarkerDetailView.mCurrentDevice.getYakName());
        assertTrue(top(tashi.getMarker()));
        assertEquals("an animal alone offers no choice", View.GONE, chooser.getVisibility());
        // This spot holds two overlapping markers; whichever is on top is shown, so the test
        // accepts either one and derives the other name from it.
        tap(map, jm.getProjection().toScreenLocation(dawa.getLatLng()));
        YakGpsBean shown = mf.mMapMarkerDetailView.mCurrentDevice; // the top one of the herd's overlapping markers
        assertTrue(shown != tashi && top(shown.getMarker()));
        assertFalse(top(tashi.getMarker()));

        // Dawa and Yangzom stand at one spot: the card offers the two, and choosing the other switches it
        assertTrue(List.of("Dawa", "Yangzom").contains(shown.getYakName()));
        // If the card shows Dawa the chooser must switch to Yangzom, and the other way round.
        String other = shown.getYakName().equals("Dawa") ? "Yangzom" : "Dawa";
        assertEquals(View.VISIBLE, chooser.getVisibility());
        assertTrue(((android.widget.TextView) chooser.findViewById(R.id.num_yaks_overlay)).getText().toString().contains("2 animals"));
        // Clearing earlier started intents lets peek return exactly the intent that the chooser
        // click starts, which is later handed back as the request in receiveResult.
        org.robolectric.Shadows.shadowOf(home).clearNextStartedActivities();
        chooser.performClick();
        android.content.Intent toChooser = org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity();
        MapOverlayYakActivity choose = AppRun.next(home, MapOverlayYakActivity.class);
        com.fennovel.basesevice.refresh.RefreshListView<YakGpsBeanNew> rows = choose.findViewById(R.id.refresh_listView);
        AppRun.await(() -> rows.getDataSize() == 2);
        // Only the row for the animal currently on the card starts checked.
        for (YakGpsBeanNew y : rows.getData()) assertEquals(y.getYakName().equals(shown.getYakName()), y.isChecked());
        // Index of the other animal's row: 0 if the first row is that animal, otherwise 1, since
        // the list holds exactly two rows.
        int at = rows.getData().get(0).getYakName().equals(other) ? 0 : 1;
        AppRun.row(rows.getRecyclerView(), at).findViewById(R.id.chk_select).performClick();
        // The right text of the navigation bar confirms the choice; its result code and intent are
        // then passed to Home by hand through receiveResult.
        choose.getNavigation().getRightTextBar().performClick();
        org.robolectric.Shadows.shadowOf(home).receiveResult(toChooser, org.robolectric.Shadows.shadowOf(choose).getResultCode(),
                org.robolectric.Shadows.shadowOf(choose).getResultIntent());
        AppRun.idle();
        assertEquals(other, mf.mMapMarkerDetailView.mCurrentDevice.getYakName());
        assertEquals(other, ((android.widget.TextView) mf.mMapMarkerDetailView.findViewById(R.id.txt_yak_name)).getText().toString());

        // locate me centres on the phone's fix
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.52);
        fix.setLongitude(92.11);
        fix.setTime(System.currentTimeMillis());
        org.robolectric.Shadows.shadowOf(lm).simulateLocation(fix);
        // The phone's fix reaches GlobalData asynchronously, so the test waits for it before
        // pressing locate.
        AppRun.await(() -> com.fennovel.app.GlobalData.getLatLng() != null);
        mf.mMapControlView.findViewById(R.id.btn_location).performClick();
        AppRun.idle();
        JMLatLng me = com.fennovel.app.GlobalData.getLatLng();
        // The stored position may differ from the simulated one by up to 0.02 degrees, but the
        // map's target must equal the stored value to within 1e-6.
        assertEquals(31.52, me.latitude, 0.02);
        assertEquals(92.11, me.longitude, 0.02);
        assertEquals(me.latitude, jm.getTarget().latitude, 1e-6);
        assertEquals(me.longitude, jm.getTarget().longitude, 1e-6);

        // the fence toggle draws the two fences and clears them
        mf.mMapControlView.getEncBtn().performClick();
        AppRun.await(() -> MapTaps.lines(map).size() == 2);

        // a fence deleted on the Home tab leaves the map too
        home.findViewById(R.id.radio_home).performClick();
        AppRun.idle();
        android.support.v7.widget.RecyclerView fences = home.findViewById(R.id.recyclerView);
        AppRun.await(() -> fences.getAdapter().getItemCount() == 2);
        // Deletes the first fence row with its delete button and confirms the delete in the
        // dialog's right button.
        FenceRowJobTest.row(fences, 0, R.id.txt_delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AppRun.await(() -> fences.getAdapter().getItemCount() == 1);
        // A deletion made on another tab must also remove one line from the map.
        AppRun.await(() -> MapTaps.lines(map).size() == 1);
        // The condition never holds, so this call only lets time pass; the next check then
        // confirms that no line was redrawn.
        AppRun.await(() -> false, 500);
        assertEquals(1, MapTaps.lines(map).size());
        home.findViewById(R.id.radio_map).performClick();
        AppRun.idle();
        // Pressing the fence button again on the Map tab clears the lines that are still drawn.
        mf.mMapControlView.getEncBtn().performClick();
        AppRun.idle();
        assertEquals(0, MapTaps.lines(map).size());
    }
}
