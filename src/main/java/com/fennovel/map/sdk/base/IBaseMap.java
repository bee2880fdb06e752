package com.fennovel.map.sdk.base;

import android.content.Context;
import android.view.View;

import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.JMMapEventImpl;
import com.fennovel.map.sdk.MyMarkerOptions;
import com.fennovel.map.sdk.MyPolygonOptions;
import com.fennovel.map.sdk.MyPolylineOptions;
import com.fennovel.map.sdk.listener.ILocationListener;
import com.fennovel.map.sdk.listener.IMapInitCallback;
import com.fennovel.map.sdk.listener.IMapOrientationListener;
import com.fennovel.map.sdk.listener.IMarkerClickListener;
import com.fennovel.map.sdk.listener.JMMapStatsChangeImpl;

import java.util.List;

/**
 * A map controller bound to a map view. Coordinates are BD09 throughout.
 */
public interface IBaseMap {

    /** Binds the controller to the map view; the callback runs after this returns. */
    void initMap(Context context, View mapView, IMapInitCallback callback);

    /** True while no map view is bound. */
    boolean isNull();

    void onResume();

    void onPause();

    void onDestroy();

    IBaseMarker addMarker(MyMarkerOptions options);

    IBasePolyline addPolyline(MyPolylineOptions options);

    IBasePolygon addPolygon(MyPolygonOptions options);

    /** Removes every overlay and the info window. */
    void clearMap();

    /** Centres the map on the middle of the points' bounds, keeping the zoom. */
    void setCenter(List<JMLatLng> points);

    /** The middle of the points' bounds. */
    JMLatLng getCenter(List<JMLatLng> points);

    /** Centres and zooms the map so that all points show; returns the new zoom. */
    float getLevel(List<JMLatLng> points);

    float getZoom();

    float getMaxZoomLevel();

    float getMinZoomLevel();

    void zoomIn();

    void zoomOut();

    /** 1 normal, 2 satellite. */
    void setMapType(int type);

    /** Traffic layer on or off. */
    void setTmc(boolean enabled);

    void hideZoomControls();

    /** Centres the map on the point. */
    void location(JMLatLng latLng);

    void moveCamera(double latitude, double longitude);

    void moveCamera(double latitude, double longitude, float zoom);

    void animateCamera(double latitude, double longitude);

    /** The centre of the map. */
    JMLatLng getTarget();

    IBaseProjection getProjection();

    /**
     * Continuous location: each fix moves the my-location dot and goes to the listener, if any.
     */
    void startLocation(ILocationListener listener, int intervalMillis);

    /** Shows the view above the point, yOffset pixels down (negative is up). */
    void showWindowInfo(JMLatLng latLng, View view, int yOffset);

    void hideInfoWindow();

    void setOnMarkerClickListener(IMarkerClickListener listener);

    void setMapEventListener(JMMapEventImpl listener);

    void setMapStatusChangeListener(JMMapStatsChangeImpl listener);

    void setOnMapOrientationListener(IMapOrientationListener listener);
}
