package com.fennovel.map.sdk.listener;

import com.fennovel.map.sdk.JMLatLng;

/**
 * A location fix in map (BD09) coordinates; never called with a null point.
 */
public interface ILocationListener {

    /**
     * @param latLng  the fix
     * @param address its address when known, else null
     */
    void onLocationResult(JMLatLng latLng, String address);
}
