package com.fennovel.basesevice.comm;

import android.Manifest;

/**
 * Permission sets the screens ask for together.
 */
public class BasePermissionConfig {

    /** Taking a photo or picking one from the album. */
    public static final String[] PERMISSIONS_ALBUM_CAMERA = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
