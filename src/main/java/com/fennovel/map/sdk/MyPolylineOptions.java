package com.fennovel.map.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * What a new polyline looks like and which points it joins.
 */
public class MyPolylineOptions {

    final List<JMLatLng> points = new ArrayList<>();
    int width = 5;
    int color = 0xFF3F7FFF;

    public MyPolylineOptions addAll(List<JMLatLng> latLngs) {
        points.addAll(latLngs);
        return this;
    }

    /** Line width in pixels. */
    public MyPolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public MyPolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}
