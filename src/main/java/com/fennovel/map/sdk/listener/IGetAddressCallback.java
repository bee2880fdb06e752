package com.fennovel.map.sdk.listener;

/**
 * Result of a reverse geocode, delivered on the main thread.
 */
public interface IGetAddressCallback {

    void onGetAddress(String address);

    /** No point was given, or the geocoder found no address for it. */
    void onGetFail();
}
