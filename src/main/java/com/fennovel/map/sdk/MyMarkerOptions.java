package com.fennovel.map.sdk;

/**
 * What a new marker looks like and where it goes.
 */
public class MyMarkerOptions {

    public BaiduBitmapDescriptor bitmapDescriptor;
    JMLatLng position;
    /** Anchor as fractions of the icon: the bottom centre by default. */
    float anchorX = 0.5f;
    float anchorY = 1f;

    public MyMarkerOptions position(JMLatLng latLng) {
        position = latLng;
        return this;
    }

    public MyMarkerOptions icon(BaiduBitmapDescriptor descriptor) {
        bitmapDescriptor = descriptor;
        return this;
    }

    /** The point of the icon placed on the position, as fractions of its width and height. */
    public MyMarkerOptions offset(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }
}
