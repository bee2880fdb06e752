/*
 * Converts between the three coordinate systems with closed-form formulas: BD09 differs from GCJ02
 * by a fixed shift plus small radius and angle tweaks, and GCJ02 differs from WGS84 by a
 * polynomial-and-sine offset applied only inside a rough bounding box. gpsConversion chains the
 * steps forward and getAddress chains them backward. It also gives haversine distances and
 * reverse-geocodes through the platform Geocoder on a worker thread.
 */
package com.fennovel.map.sdk;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.fennovel.map.sdk.listener.IGetAddressCallback;

import java.util.List;
import java.util.Locale;

/**
 * Coordinate conversions between WGS84 (GPS), GCJ02 (China's offset grid) and BD09 (this map's
 * coordinates), distances and reverse geocoding.
 */
public class Util {

    private static final double PI = Math.PI;
    /**
     * Used as the frequency of the small sine and cosine tweaks that separate BD09 from GCJ02.
     */
    private static final double X_PI = PI * 3000.0 / 180.0;
    /** Krasovsky 1940 ellipsoid, the one GCJ02 is defined on. */
    private static final double A = 6378245.0;
    /**
     * Enters offset as the squared eccentricity of the ellipsoid in A, in the radius-of-curvature
     * terms.
     */
    private static final double EE = 0.00669342162296594323;
    /** Earth radius used for distances, in km. */
    private static final double EARTH_RADIUS_KM = 6378.137;

    /** WGS84 (a GPS fix) to BD09. */
    public static JMLatLng gpsConversion(JMLatLng wgs84) {
        // Two steps with no shortcut: WGS84 to GCJ02 first, then that GCJ02 point to BD09.
        JMLatLng gcj = wgs84togcj02(wgs84.longitude, wgs84.latitude);
        return gcj02tobd09(gcj.longitude, gcj.latitude);
    }

    /** BD09 to GCJ02 ("Mars" coordinates, which other map apps use). */
    public static JMLatLng convertBaiduToHX(JMLatLng bd09) {
        return bd09togcj02(bd09.longitude, bd09.latitude);
    }

    public static JMLatLng bd09togcj02(double bdLng, double bdLat) {
        // Removes the fixed BD09 shift first; the radius and angle corrections are then taken off
        // in polar form.
        double x = bdLng - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // The constructor takes latitude first, so the sine part is the latitude and the cosine
        // part the longitude.
        return new JMLatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    static JMLatLng gcj02tobd09(double lng, double lat) {
        // The inverse of bd09togcj02: it adds the radius and angle tweaks, then the fixed shift.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new JMLatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    static JMLatLng wgs84togcj02(double lng, double lat) {
        // Points outside the box come back unchanged, only with the arguments swapped into
        // JMLatLng's latitude-first order.
        if (outOfChina(lng, lat)) {
            return new JMLatLng(lat, lng);
        }
        double[] d = offset(lng, lat);
        return new JMLatLng(lat + d[1], lng + d[0]);
    }

    /** GCJ02 to WGS84, by subtracting the offset taken at the GCJ02 point (within a few metres). */
    public static JMLatLng gcj02towgs84(double lng, double lat) {
        if (outOfChina(lng, lat)) {
            return new JMLatLng(lat, lng);
        }
        double[] d = offset(lng, lat);
        return new JMLatLng(lat - d[1], lng - d[0]);
    }

    /** {dLng, dLat} of the GCJ02 shift at a point. */
    private static double[] offset(double lng, double lat) {
        // Both series are taken relative to longitude 105, latitude 35.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Turns the series values into degrees: latitude through the meridian radius
        // A(1−e²)/(1−e²sin²φ)^1.5, longitude through the parallel radius A·cosφ/√(1−e²sin²φ).
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{dLng, dLat};
    }

    private static double transformLat(double x, double y) {
        // The abs under the square root keeps the series defined for points west of the reference
        // longitude.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }

    private static boolean outOfChina(double lng, double lat) {
        // A plain rectangle test, so a point inside the box but outside the country is still
        // shifted.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /** Great-circle distance in km. */
    public static double getDistance(JMLatLng a, JMLatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine; min(1, …) keeps asin's argument in range when rounding pushes it just past 1.
        // Points one degree of latitude apart give 2·6378.137·asin(sin 0.5°) ≈ 111.32 km.
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * Looks up the address of a BD09 point on a background thread; the callback runs on the main
     * thread. A null point, no result or a geocoder error give onGetFail.
     */
    public static void getAddress(Context context, final JMLatLng latLng, final IGetAddressCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Even the null case is posted, so the callback always arrives later and on the main
        // thread.
        if (latLng == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onGetFail();
                }
            });
            return;
        }
        // The worker thread keeps the application context, not the context the caller passed in.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    // Geocoder takes plain latitude and longitude, so the BD09 point is taken back
                    // through GCJ02 to WGS84 first.
                    JMLatLng gcj = bd09togcj02(latLng.longitude, latLng.latitude);
                    JMLatLng wgs = gcj02towgs84(gcj.longitude, gcj.latitude);
                    List<Address> list = new Geocoder(appContext, Locale.getDefault())
                            .getFromLocation(wgs.latitude, wgs.longitude, 1);
                    // A max line index of -1 means the address has no lines, so getAddressLine(0)
                    // is only read when at least one exists.
                    if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) {
                        text = list.get(0).getAddressLine(0);
                    }
                } catch (Exception e) {
                    // Any geocoder failure, such as no network, ends as onGetFail.
                    text = null;
                }
                final String address = text;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty first line counts as failure, like no result.
                        if (address == null || address.isEmpty()) {
                            callback.onGetFail();
                        } else {
                            callback.onGetAddress(address);
                        }
                    }
                });
            }
        }, "getAddress").start();
    }

    /** The Baidu navigation point for a map point. */
    public static LatLng createLatLng(JMLatLng latLng) {
        // Copies the numbers unchanged; no coordinate conversion is done.
        return new LatLng(latLng.latitude, latLng.longitude);
    }
}
