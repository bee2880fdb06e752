package com.fennovel.app;

import android.graphics.Typeface;

import com.fennovel.app.entitys.bean.UserInfo;
import com.fennovel.map.sdk.JMLatLng;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Process-wide state: the session token, the signed-in user, the phone's last fix, and a few
 * flags screens leave for one another.
 */
public class GlobalData {
    private static String token;
    private static JMLatLng latLng;
    public static UserInfo mUserInfo;
    public static Typeface TF_DIN;
    public static float mScreenDensity;
    public static boolean mEncRefreshFlag;
    public static boolean mRecreateFlag;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        GlobalData.token = token;
    }

    /** The phone's zone as an offset, e.g. "GMT+08:00". */
    public static String getTimeZone() {
        return new SimpleDateFormat("ZZZZ", Locale.ENGLISH).format(new Date());
    }

    public static UserInfo getUser() {
        return mUserInfo;
    }

    public static void setUser(UserInfo user) {
        mUserInfo = user;
    }

    public static JMLatLng getLatLng() {
        return latLng;
    }

    public static void setLatLng(JMLatLng latLng) {
        GlobalData.latLng = latLng;
    }
}
