package com.fennovel.map.sdk.listener;

/**
 * Called on the main thread after initMap has returned: first onMapReady, then onMapLoaded.
 */
public interface IMapInitCallback {

    void onMapReady();

    void onMapLoaded();
}
