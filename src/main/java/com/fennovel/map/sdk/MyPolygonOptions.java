/*
 * Collects a new polygon's vertices and its stroke and fill styles through chainable setters, each
 * returning this.
 */
package com.fennovel.map.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * What a new polygon looks like and its vertices.
 */
public class MyPolygonOptions {

    final List<JMLatLng> points = new ArrayList<>();
    int strokeWidth = 5;
    int strokeColor = 0xFF3F7FFF;
    /**
     * Fill shares the stroke's RGB with a low alpha, so the outline stays opaque over a
     * see-through inside.
     */
    int fillColor = 0x403F7FFF;

    /**
     * Appends, so repeated calls build up one vertex list.
     */
    public MyPolygonOptions addAll(List<JMLatLng> latLngs) {
        points.addAll(latLngs);
        return this;
    }

    /** Outline width in pixels. */
    public MyPolygonOptions strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public MyPolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyPolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }
}
