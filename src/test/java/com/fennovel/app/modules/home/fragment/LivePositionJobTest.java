/*
 * Opens the live-position screen from a list row and checks the fix, its address, the distance
 * from a simulated phone location, the navigation popup and switching to another animal. Setup
 * grants location permissions, enables the GPS provider and installs two map app packages, so the
 * navigation list has entries. The screen is built from its start intent through an
 * ActivityController, so the test can stop it, deliver the chooser's result and restart it.
 * Navigation is checked against the collar fix converted with Util.gpsConversion.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.MainApplication;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.track.DeviceTrackActivity;
import com.fennovel.app.modules.home.activity.track.StraightTrackActivity;
import com.fennovel.app.modules.home.activity.yak.SelectYakActivity;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/**
 * A list row's track button opens the live position: the collar's last fix, its address and
 * the distance from the phone; navigation lists the installed map apps and opens straight-line
 * mode; another animal chosen through SelectYak is shown instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = YakListRows.PastureGeocoder.class)
public class LivePositionJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void showsFixDistanceNavigationAndSwitchesAnimal() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Both location permissions are granted before the track screen starts.
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The two packages are installed so the package manager reports them; the popup's list is
        // expected to show both.
        for (String pkg : new String[]{"com.baidu.BaiduMap", "com.autonavi.minimap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }

        HomeActivity home = YakListRows.openList(run);
        YakListRows.row(home, "Dawa").findViewById(R.id.home_list_func_track).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Built with a controller instead of AppRun.next, so its lifecycle can be driven around
        // the chooser result below.
        ActivityController<DeviceTrackActivity> c = Robolectric.buildActivity(DeviceTrackActivity.class, open).setup();
        DeviceTrackActivity track = c.get();
        assertEquals("Dawa", text(track, R.id.txt_yak_name));
        AppRun.await(() -> text(track, R.id.home_track_address).startsWith("Pasture 31.4"));
        // This collar shows the open-flash label; after the switch, the other animal shows the
        // plain flash label.
        assertEquals(track.getString(R.string.track_txt_ring_flash_open), text(track, R.id.btn_flash));

        // the phone stands about 1 km north of the collar's fix (both GPS, both put on the map)
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // One degree of latitude is about 111 km, so 0.009 degrees north with the same longitude
        // puts the phone about 1.0 km from the fix.
        fix.setLatitude(31.481 + 0.009);
        fix.setLongitude(92.051);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        AppRun.idle();
        String distance = text(track, R.id.home_track_distance);
        // The text must end in a number with three decimals followed by km; the message shows the
        // text if it does not.
        assertTrue(distance, distance.matches(".*\\d\\.\\d{3}km"));
        // Keeps only the number before km; for example, a text ending in 1.002km gives 1.002.
        double km = Double.parseDouble(distance.replaceAll(".*?(\\d\\.\\d{3})km", "$1"));
        // A tolerance of 0.02 km leaves room for both points being put on the map.
        assertEquals(1.0, km, 0.02);

        // navigation: the installed map apps, then Baidu opened on the collar's fix in its map coordinates
        JMLatLng dawa = Util.gpsConversion(new JMLatLng(31.481, 92.051));
        track.findViewById(R.id.btn_nav).performClick();
        AppRun.idle();
        popup().findViewById(R.id.select_pop_nav).performClick();
        AppRun.idle();
        ListView apps = popup().findViewById(R.id.lv_map_list);
        assertEquals(2, apps.getAdapter().getCount());
        // Clicks item 0 using a freshly made row view; item 0 is expected to be the first
        // installed package.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        AppRun.idle();
        // The intent is read from the application's shadow because the map app is started through
        // the application, not the activity.
        Intent baidu = shadowOf(MainApplication.getInstance()).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        assertTrue(baidu.getDataString(), baidu.getDataString().contains("latlng:" + dawa.latitude + "," + dawa.longitude));

        track.findViewById(R.id.btn_nav).performClick();
        AppRun.idle();
        popup().findViewById(R.id.select_pop_straight).performClick();
        AppRun.idle();
        StraightTrackActivity straight = AppRun.next(track, StraightTrackActivity.class);
        // The straight-line screen receives the fix as a double array with the latitude first;
        // 1e-9 allows only float noise.
        assertEquals(dawa.latitude, straight.getIntent().getDoubleArrayExtra("latLng")[0], 1e-9);

        // switch to Norbu (a TBT200) through SelectYak
        track.findViewById(R.id.txt_select_yak).performClick();
        AppRun.idle();
        // The chooser is started for a result, so its intent is taken from the for-result queue,
        // and the same intent is used to deliver the result.
        Intent select = shadowOf(track).getNextStartedActivityForResult().intent;
        SelectYakActivity chooser = Robolectric.buildActivity(SelectYakActivity.class, select).setup().get();
        YakListRows.row(chooser.findViewById(R.id.refresh_listView), R.id.txt_yak_name, "Norbu").performClick();
        AppRun.idle();
        // Picking a row finishes the chooser with its result set.
        assertTrue(chooser.isFinishing());
        // The screen is stopped before the result arrives and restarted after it, matching a
        // screen coming back from another one.
        c.pause().stop();
        shadowOf(track).receiveResult(select, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        c.restart().start().resume();
        assertEquals("Norbu", text(track, R.id.txt_yak_name));
        // The new animal's fix time contains 06-03; waiting for it shows the new fix has loaded.
        AppRun.await(() -> text(track, R.id.home_track_time).contains("06-03"));
        // The IMEI text now holds the chosen collar's number.
        assertTrue(text(track, R.id.txt_yak_imei).contains("861234560000002"));
        assertEquals(track.getString(R.string.track_txt_flash), text(track, R.id.btn_flash));
    }
}
