package com.fennovel.map.sdk.base;

/**
 * A line through points on the map.
 */
public interface IBasePolyline {

    /** Takes the line off its map; calling it again does nothing. */
    void remove();
}
