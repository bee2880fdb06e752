package com.fennovel.app.common;

import android.Manifest;

/**
 * Runtime permission groups the app's screens ask for.
 */
public class PermissionConfig {
    /** Location for the map, the straight-line approach and fences. */
    public static final String[] LOCATION_PERMISSION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /** Location for drawing a fence by walking or tapping. */
    public static final String[] PERMISSIONS_LOCATION = LOCATION_PERMISSION;
    /** The update check sends the device id and stores the downloaded package. */
    public static final String[] PERMISSION_CHECKUPDATE = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
