/*
 * Checks the coordinate helpers in Util, the one-shot location fix from BaiduLocation, and the
 * asynchronous reverse geocoding in Util.getAddress. One WGS84 point is converted to BD09, back to
 * GCJ02 and on to WGS84, and each step is checked against fixed constants. Geocoding runs against
 * FixedGeocoder, which @Config installs as the shadow for Geocoder. The tests set its static
 * results field and read back the latitude it was asked about.
 */
package com.fennovel.map.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.fennovel.map.sdk.listener.IGetAddressCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UtilTest.FixedGeocoder.class)
public class UtilTest {

    /** Tiananmen Square: WGS84, and its GCJ02 and BD09 forms worked out by hand from the formulas. */
    private static final JMLatLng WGS = new JMLatLng(39.90872, 116.39748);
    private static final double GCJ_LAT = 39.910123, GCJ_LNG = 116.403724;
    private static final double BD_LAT = 39.916463, BD_LNG = 116.410097;

    @Test
    public void convertsCoordinatesAndMeasuresKilometres() {
        // gpsConversion goes straight from WGS84 to BD09 and must match the BD constants to 1e-6
        // degrees.
        JMLatLng bd = Util.gpsConversion(WGS);
        assertEquals(BD_LAT, bd.latitude, 1e-6);
        assertEquals(BD_LNG, bd.longitude, 1e-6);
        // bd09togcj02 takes longitude first and latitude second, the reverse of the JMLatLng
        // constructor.
        JMLatLng gcj = Util.bd09togcj02(bd.longitude, bd.latitude);
        assertEquals(GCJ_LAT, gcj.latitude, 1e-5);
        assertEquals(GCJ_LNG, gcj.longitude, 1e-5);
        // convertBaiduToHX must give exactly the same latitude as bd09togcj02, with a tolerance of
        // 0.
        JMLatLng hx = Util.convertBaiduToHX(bd);
        assertEquals(gcj.latitude, hx.latitude, 0);
        // gcj02towgs84 also takes longitude first. It only approximately inverts the forward step,
        // landing within 2e-5 degrees of the start rather than exactly on it.
        JMLatLng wgs = Util.gcj02towgs84(gcj.longitude, gcj.latitude);
        assertEquals(WGS.latitude, wgs.latitude, 2e-5);
        assertEquals(WGS.longitude, wgs.longitude, 2e-5);

        // one degree along a meridian on a 6378.137 km sphere
        assertEquals(111.3195, Util.getDistance(new JMLatLng(0, 100), new JMLatLng(1, 100)), 1e-3);
        // Identical points must measure exactly zero kilometres.
        assertEquals(0, Util.getDistance(WGS, WGS), 0);
    }

    @Test
    public void oneShotLocationDeliversTheFirstFixOnly() {
        // The permission is granted and the GPS provider enabled so that the request can register
        // with the shadow LocationManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        ShadowLocationManager shadow = shadowOf(lm);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<JMLatLng> fixes = new ArrayList<>();
        // onLocation starts the request, and the callback collects every fix it reports.
        new BaiduLocation(RuntimeEnvironment.getApplication(), (latLng, address) -> fixes.add(latLng)).onLocation();

        // Two fixes arrive before the main looper is idled. Only the first, converted to BD09, may
        // reach the callback.
        shadow.simulateLocation(fix(WGS.latitude, WGS.longitude));
        shadow.simulateLocation(fix(30, 90));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
        assertEquals(BD_LAT, fixes.get(0).latitude, 1e-6);
        assertEquals(BD_LNG, fixes.get(0).longitude, 1e-6);
    }

    /**
     * A GPS-provider Location at the given point, stamped with the current wall-clock time.
     */
    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Test
    public void getAddressAnswersOnTheMainThread() {
        Address a = new Address(Locale.US);
        a.setAddressLine(0, "Tiananmen Square, Beijing");
        FixedGeocoder.results = Collections.singletonList(a);
        // The point handed to getAddress is already in BD09 form from gpsConversion.
        assertEquals("Tiananmen Square, Beijing", lookUp(Util.gpsConversion(WGS)));
        // the geocoder was asked about the WGS84 point
        assertEquals(WGS.latitude, FixedGeocoder.askedLat, 1e-4);

        // An empty result list and a null point both end in onGetFail, which lookUp turns into
        // null.
        FixedGeocoder.results = Collections.emptyList();
        assertNull(lookUp(Util.gpsConversion(WGS)));
        assertNull(lookUp(null));
    }

    /** The address found, or null on onGetFail. */
    private String lookUp(JMLatLng point) {
        // Slot 0 takes the address and slot 1 marks that either callback ran. An array is used so
        // the anonymous callback can write to it.
        final String[] result = {null, null};
        Util.getAddress(RuntimeEnvironment.getApplication(), point, new IGetAddressCallback() {
            @Override
            public void onGetAddress(String address) {
                result[0] = address;
                result[1] = "done";
            }

            @Override
            public void onGetFail() {
                result[1] = "done";
            }
        });
        // The answer is delivered on the main thread, so the main looper is polled and idled until
        // a callback runs or 5 s pass. The assert below then fails on a timeout.
        long end = System.currentTimeMillis() + 5000;
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        while (result[1] == null && System.currentTimeMillis() < end) {
            looper.poll(50);
            looper.idle();
        }
        assertTrue(result[1] != null);
        return result[0];
    }

    /** A geocoder that answers with the list the test sets. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Both fields are volatile because the test thread writes results and reads askedLat,
         * while the lookup may call getFromLocation from another thread.
         */
        static volatile List<Address> results = Collections.emptyList();
        static volatile double askedLat;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            askedLat = latitude;
            return results;
        }
    }
}
