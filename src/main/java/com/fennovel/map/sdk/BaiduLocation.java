package com.fennovel.map.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.fennovel.map.sdk.listener.ILocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One location fix of the phone from android.location.LocationManager, in map (BD09)
 * coordinates, delivered on the main thread. Nothing is delivered without an enabled provider or
 * the location permission.
 */
public class BaiduLocation {

    private static final String TAG = "BaiduLocation";

    private final Context mContext;
    private final ILocationListener mListener;

    public BaiduLocation(Context context, ILocationListener listener) {
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    /** Asks every enabled provider once; the first fix is delivered and the requests end. */
    public void onLocation() {
        final LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        LocationListener once = new LocationListener() {
            private boolean done;

            @Override
            public void onLocationChanged(Location location) {
                if (done || location == null) return;
                done = true;
                manager.removeUpdates(this);
                mListener.onLocationResult(toMapLatLng(location), null);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        request(manager, 0, once);
    }

    /** Registers the listener with each enabled provider on the main looper. */
    static void request(LocationManager manager, long intervalMillis, LocationListener listener) {
        for (String provider : enabledProviders(manager)) {
            try {
                manager.requestLocationUpdates(provider, intervalMillis, 0, listener, Looper.getMainLooper());
            } catch (SecurityException e) {
                Log.w(TAG, "no location permission", e);
                continue;
            }
        }
    }

    private static List<String> enabledProviders(LocationManager manager) {
        List<String> providers = new ArrayList<>();
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(p)) providers.add(p);
        }
        return providers;
    }

    /** A GPS (WGS84) fix as a map point. */
    static JMLatLng toMapLatLng(Location location) {
        return Util.gpsConversion(new JMLatLng(location.getLatitude(), location.getLongitude()));
    }
}
