package com.fennovel.map.sdk.listener;

/**
 * Compass heading of the phone in whole degrees, 0 to 359 clockwise from north.
 */
public interface IMapOrientationListener {

    void OrientationChanged(int orientation);
}
