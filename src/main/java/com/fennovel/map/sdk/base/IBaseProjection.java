package com.fennovel.map.sdk.base;

import android.graphics.Point;

import com.fennovel.map.sdk.JMLatLng;

/**
 * Conversion between map coordinates and screen pixels of the map view.
 */
public interface IBaseProjection {

    Point toScreenLocation(JMLatLng latLng);

    JMLatLng fromScreenLocation(Point point);

    /** The map view behind this projection, or null while it has no size yet. */
    Object getProject();
}
