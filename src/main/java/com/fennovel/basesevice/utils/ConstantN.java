/*
 * Holds app-wide constants: a fixed boolean flag and an activity extra key.
 */
package com.fennovel.basesevice.utils;

public class ConstantN {
    public static final boolean isGooglePlay = true;

    /**
     * 跳转activity 的EXTRA
     */
    public static final String EXTRA_ACTIVITY = "EXTRA_ACTIVITY";
}
