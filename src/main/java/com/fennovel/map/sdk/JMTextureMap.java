/*
 * Implements the map controller by passing almost every call to the bound JMMapView, which owns
 * the overlays, camera and info window. initMap must run first: it stores the context and view
 * that the other methods read, and it posts the ready and loaded callbacks to the main thread.
 * Location fixes come from the platform LocationManager, are converted by BaiduLocation, placed on
 * the view and passed on. The compass listens to the rotation-vector sensor while an orientation
 * listener is set and the host is resumed, and it reports whole-degree headings only when they
 * change.
 */
package com.fennovel.map.sdk;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fennovel.map.sdk.base.IBaseMap;
import com.fennovel.map.sdk.base.IBaseMarker;
import com.fennovel.map.sdk.base.IBasePolygon;
import com.fennovel.map.sdk.base.IBasePolyline;
import com.fennovel.map.sdk.base.IBaseProjection;
import com.fennovel.map.sdk.listener.ILocationListener;
import com.fennovel.map.sdk.listener.IMapInitCallback;
import com.fennovel.map.sdk.listener.IMapOrientationListener;
import com.fennovel.map.sdk.listener.IMarkerClickListener;
import com.fennovel.map.sdk.listener.JMMapStatsChangeImpl;

import java.util.List;

/**
 * The map controller over a {@link JMMapView}: camera, overlays, listeners, continuous location
 * and the compass.
 */
public class JMTextureMap implements IBaseMap {

    private Context mContext;
    private JMMapView mView;
    private LocationManager mLocationManager;
    private LocationListener mLocationUpdates;
    private SensorManager mSensorManager;
    private IMapOrientationListener mOrientationListener;
    /**
     * Starts at -1, outside the 0..359 range, so the first compass reading always counts as a
     * change and is reported.
     */
    private int mLastOrientation = -1;

    /**
     * One shared instance, so stopCompass and the unregister in startCompass remove exactly the
     * listener that was registered; the two arrays are reused on every event instead of being
     * allocated.
     */
    private final SensorEventListener mCompass = new SensorEventListener() {
        private final float[] mRotation = new float[9];
        private final float[] mAngles = new float[3];

        @Override
        public void onSensorChanged(SensorEvent event) {
            SensorManager.getRotationMatrixFromVector(mRotation, event.values);
            SensorManager.getOrientation(mRotation, mAngles);
            // Azimuth arrives in radians in -π..π; after rounding, adding 360 and taking the
            // remainder give 0..359, e.g. -90° becomes 270 and 359.6° rounds to 360, then 720 %
            // 360 = 0.
            int degrees = ((int) Math.round(Math.toDegrees(mAngles[0])) + 360) % 360;
            // Readings that round to the last reported degree are dropped, so the listener hears
            // only real turns.
            if (degrees != mLastOrientation && mOrientationListener != null) {
                mLastOrientation = degrees;
                mOrientationListener.OrientationChanged(degrees);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Reads mView at call time, so it can be handed out before initMap and works once a view is
     * bound.
     */
    private final IBaseProjection mProjection = new IBaseProjection() {
        @Override
        public Point toScreenLocation(JMLatLng latLng) {
            return mView.toScreenLocation(latLng);
        }

        @Override
        public JMLatLng fromScreenLocation(Point point) {
            return mView.fromScreen(point.x, point.y);
        }

        @Override
        public Object getProject() {
            // Gives null until the view has been laid out with a width, so callers can tell that
            // the projection is not usable yet.
            return mView != null && mView.getWidth() > 0 ? mView : null;
        }
    };

    @Override
    public void initMap(Context context, View mapView, final IMapInitCallback callback) {
        mContext = context;
        mView = (JMMapView) mapView;
        if (callback != null) {
            // Posting means the callbacks run after initMap has returned, even when it is called
            // on the main thread, so the caller sees the controller fully bound first.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapReady();
                    callback.onMapLoaded();
                }
            });
        }
    }

    @Override
    public boolean isNull() {
        return mView == null;
    }

    @Override
    public void onResume() {
        // startCompass does nothing unless an orientation listener is set, so resuming with no
        // listener costs nothing.
        startCompass();
    }

    @Override
    public void onPause() {
        stopCompass();
    }

    @Override
    public void onDestroy() {
        stopCompass();
        // Stops the location updates started by startLocation; clearing the field lets a later
        // startLocation skip the removal.
        if (mLocationUpdates != null) {
            mLocationManager.removeUpdates(mLocationUpdates);
            mLocationUpdates = null;
        }
        if (mView != null) {
            mView.clear();
        }
    }

    @Override
    public IBaseMarker addMarker(MyMarkerOptions options) {
        return mView.addMarker(options);
    }

    @Override
    public IBasePolyline addPolyline(MyPolylineOptions options) {
        return mView.addPolyline(options);
    }

    @Override
    public IBasePolygon addPolygon(MyPolygonOptions options) {
        return mView.addPolygon(options);
    }

    @Override
    public void clearMap() {
        mView.clear();
    }

    @Override
    public void setCenter(List<JMLatLng> points) {
        JMLatLng center = JMMapView.boundsCenter(points);
        // Only moves the camera when boundsCenter gives a point; otherwise the camera stays put.
        if (center != null) {
            mView.setCamera(center.latitude, center.longitude, mView.getZoom());
        }
    }

    @Override
    public JMLatLng getCenter(List<JMLatLng> points) {
        return JMMapView.boundsCenter(points);
    }

    @Override
    public float getLevel(List<JMLatLng> points) {
        // fit both moves the camera and returns the zoom it chose, which is passed back as the
        // level.
        return mView.fit(points);
    }

    @Override
    public float getZoom() {
        return mView.getZoom();
    }

    @Override
    public float getMaxZoomLevel() {
        return JMMapView.MAX_ZOOM;
    }

    @Override
    public float getMinZoomLevel() {
        return JMMapView.MIN_ZOOM;
    }

    @Override
    public void zoomIn() {
        // Keeps the current centre and asks for one zoom level more; zoomOut asks for one less.
        JMLatLng c = mView.getCenter();
        mView.setCamera(c.latitude, c.longitude, mView.getZoom() + 1);
    }

    @Override
    public void zoomOut() {
        JMLatLng c = mView.getCenter();
        mView.setCamera(c.latitude, c.longitude, mView.getZoom() - 1);
    }

    @Override
    public void setMapType(int type) {
        mView.setMapType(type);
    }

    @Override
    public void setTmc(boolean enabled) {
        mView.setTraffic(enabled);
    }

    /** The canvas map draws no zoom controls of its own, so there is nothing to hide. */
    @Override
    public void hideZoomControls() {
    }

    @Override
    public void location(JMLatLng latLng) {
        moveCamera(latLng.latitude, latLng.longitude);
    }

    @Override
    public void moveCamera(double latitude, double longitude) {
        mView.setCamera(latitude, longitude, mView.getZoom());
    }

    @Override
    public void moveCamera(double latitude, double longitude, float zoom) {
        mView.setCamera(latitude, longitude, zoom);
    }

    /** Moves at once: the canvas map has no camera animation. */
    @Override
    public void animateCamera(double latitude, double longitude) {
        moveCamera(latitude, longitude);
    }

    @Override
    public JMLatLng getTarget() {
        return mView.getCenter();
    }

    @Override
    public IBaseProjection getProjection() {
        return mProjection;
    }

    /** Starting again replaces the earlier updates. */
    @Override
    public void startLocation(final ILocationListener listener, int intervalMillis) {
        // Fetched again on each start and kept, so onDestroy can remove updates through the same
        // manager.
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // A second start removes the first listener, so at most one stream of fixes feeds the
        // view.
        if (mLocationUpdates != null) {
            mLocationManager.removeUpdates(mLocationUpdates);
        }
        mLocationUpdates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The raw fix is converted once, and the same point goes to both the my-location
                // dot and the listener.
                JMLatLng latLng = BaiduLocation.toMapLatLng(location);
                mView.setMyLocation(latLng);
                if (listener != null) {
                    // The second argument is always null on this path.
                    listener.onLocationResult(latLng, null);
                }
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
        BaiduLocation.request(mLocationManager, intervalMillis, mLocationUpdates);
    }

    @Override
    public void showWindowInfo(JMLatLng latLng, View view, int yOffset) {
        mView.showInfoWindow(latLng, view, yOffset);
    }

    @Override
    public void hideInfoWindow() {
        mView.hideInfoWindow();
    }

    @Override
    public void setOnMarkerClickListener(IMarkerClickListener listener) {
        // The listeners are stored straight on the view's fields, so the view itself calls them;
        // passing null replaces the earlier one.
        mView.mMarkerClickListener = listener;
    }

    @Override
    public void setMapEventListener(JMMapEventImpl listener) {
        mView.mMapEventListener = listener;
    }

    @Override
    public void setMapStatusChangeListener(JMMapStatsChangeImpl listener) {
        mView.mStatusListener = listener;
    }

    @Override
    public void setOnMapOrientationListener(IMapOrientationListener listener) {
        mOrientationListener = listener;
        // Setting null unregisters the sensor; a new listener registers it at once, without
        // waiting for onResume.
        if (listener == null) {
            stopCompass();
        } else {
            startCompass();
        }
    }

    private void startCompass() {
        // Silent when there is no listener or no context yet, i.e. before initMap; a device
        // without a rotation-vector sensor just gets no headings.
        if (mOrientationListener == null || mContext == null) return;
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            // Unregistering first means startCompass from both onResume and
            // setOnMapOrientationListener never leaves the listener registered twice.
            mSensorManager.unregisterListener(mCompass);
            mSensorManager.registerListener(mCompass, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    private void stopCompass() {
        // Nothing to undo if the compass never started, because the manager is only fetched in
        // startCompass.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mCompass);
        }
    }
}
