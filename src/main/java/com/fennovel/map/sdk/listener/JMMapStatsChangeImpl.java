package com.fennovel.map.sdk.listener;

/**
 * Map status (centre or zoom) changes; override what is needed.
 */
public class JMMapStatsChangeImpl {

    /** The centre or the zoom changed. */
    public void onMapStatusChange() {
    }
}
