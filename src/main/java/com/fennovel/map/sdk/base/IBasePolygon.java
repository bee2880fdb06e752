package com.fennovel.map.sdk.base;

/**
 * A filled polygon on the map.
 */
public interface IBasePolygon {

    /** Takes the polygon off its map; calling it again does nothing. */
    void remove();
}
