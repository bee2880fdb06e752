package com.fennovel.map.sdk;

/**
 * Map events; override what is needed.
 */
public class JMMapEventImpl {

    /** A tap on the map that hit no marker, at the tapped point. */
    public void setOnMapClickListener(JMLatLng latLng) {
    }
}
