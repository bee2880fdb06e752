/*
 * Small helpers shared by the app's screens. They map a location report to a numeric code or a
 * localized label, and pick identifier label resources by device type code or model name. They
 * also convert between dp, sp and pixels, check connectivity and screen size, format epoch
 * milliseconds as a date and throttle repeated clicks. Device type codes 3 to 7 and location codes
 * 100 to 103 are the values the other methods switch on. The only mutable state is lastClickTime,
 * which every caller of isFastClick shares.
 */
package com.fennovel.basesevice.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fennovel.basesevice.R;

import java.text.SimpleDateFormat;

public class CommonUtils {

    public static final int BLUETOOTH = 100;
    public static final int GPS = 101;
    public static final int LBS = 102;
    public static final int WIFI = 103;

    private static final int MIN_DELAY_TIME = 500;
    /**
     * Time of the previous isFastClick call in epoch milliseconds. It starts at 0, so the first
     * call never counts as fast.
     */
    private static long lastClickTime;

    private static final String GPS_NAME = "GPS";
    private static final String LBS_NAME = "LBS";
    private static final String WIFI_NAME = "WIFI";

    public static final int TBT100 = 3;
    public static final int LS10G = 4;
    public static final int LS10N = 5;
    public static final int LS10L = 6;
    public static final int TBT200 = 7;

    /**
     * 获取位置类型
     * @param bluetoothAddress
     * @param reportType
     * @return
     */
    public static int getLocationType(String bluetoothAddress, String reportType) {
        // A non-empty Bluetooth address takes priority over reportType. An empty or unrecognized
        // reportType falls back to GPS.
        if (!TextUtils.isEmpty(bluetoothAddress)) {
            return CommonUtils.BLUETOOTH;
        } else if (TextUtils.isEmpty(reportType)) {
            return CommonUtils.GPS;
        }
        switch (reportType) {
            case GPS_NAME:
                return CommonUtils.GPS;
            case LBS_NAME:
                return CommonUtils.LBS;
            case WIFI_NAME:
                return CommonUtils.WIFI;
            default:
                return CommonUtils.GPS;
        }
    }

    public static String getLocationType(Context context, String bluetoothAddress, String reportType) {
        if (!TextUtils.isEmpty(bluetoothAddress)) {
            return context.getResources().getString(R.string.bluetooth_location);
        }
        // This overload does not check reportType for empty. A null value makes the String switch
        // throw NullPointerException, and an unknown value yields an empty label.
        switch (reportType) {
            case GPS_NAME:
                return context.getResources().getString(R.string.gps_location);
            case LBS_NAME:
                return context.getResources().getString(R.string.lbs_location);
            case WIFI_NAME:
                return context.getResources().getString(R.string.wifi_location);
            default:
                return "";
        }
    }

    public static String getDeviceName(Context context, int deviceType) {
        // Codes 3 and 7 share one label and codes 4, 5 and 6 share another. Any other code gets
        // the combined label.
        switch (deviceType) {
            case CommonUtils.TBT100:
            case CommonUtils.TBT200:
                return context.getString(R.string.imei);
            case CommonUtils.LS10G:
            case CommonUtils.LS10N:
            case CommonUtils.LS10L:
                return context.getString(R.string.dev_eui);
            default:
                return context.getString(R.string.imei_or_eui);
        }
    }

    public static String getDeviceName(Context context, int deviceType, Object value) {
        switch (deviceType) {
            case CommonUtils.TBT100:
            case CommonUtils.TBT200:
                return context.getString(R.string.str_imei, value);
            case CommonUtils.LS10G:
            case CommonUtils.LS10N:
            case CommonUtils.LS10L:
                return context.getString(R.string.str_dev_eui, value);
            default:
                return context.getString(R.string.str_imei_or_eui, value);
        }
    }

    public static String getRepairDeviceName(Context context, int deviceType, Object value) {
        switch (deviceType) {
            case CommonUtils.TBT100:
            case CommonUtils.TBT200:
                return context.getString(R.string.repair_imei, value);
            case CommonUtils.LS10G:
            case CommonUtils.LS10N:
            case CommonUtils.LS10L:
                return context.getString(R.string.repair_dev_eui, value);
            default:
                return context.getString(R.string.repair_imei_or_eui, value);
        }
    }

    /**
     * Same grouping as the int overloads but keyed by model name, with BET02A also given the
     * dev_eui label. A null or empty name gets the combined label.
     */
    public static String getDeviceName(Context context, String devtype, Object value) {
        if (TextUtils.isEmpty(devtype)) {
            return context.getString(R.string.str_imei_or_eui, value);
        }
        switch (devtype) {
            case "TBT100":
            case "TBT200":
                return context.getString(R.string.str_imei, value);
            case "LS10G":
            case "LS10N":
            case "LS10L":
            case "BET02A":
                return context.getString(R.string.str_dev_eui, value);
            default:
                return context.getString(R.string.str_imei_or_eui, value);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding: 28 px at density 2.75 gives 10.18 + 0.5, which
        // is cast to 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public static float sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Unlike the dp helpers, nothing is rounded and the float is returned as computed.
        return (spValue * fontScale);
    }

    /**
     * 网络连接是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netinfo = cm.getAllNetworkInfo();
            if (netinfo != null) {
                // Returns true as soon as any listed network reports CONNECTED. A missing service
                // or a null list gives false.
                for (NetworkInfo info : netinfo) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 把日期格式化成 yyyy-MM-dd的格式
     *
     * @param date
     * @return
     */
    public static String transForDate(Long date) {
        if (date == null) return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // SimpleDateFormat.format accepts a Number and reads it as epoch milliseconds, formatted
        // in the default time zone.
        if (date != null) return simpleDateFormat.format(date);
        return "";
    }

    /**
     * 获取屏幕的高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取屏幕的宽度
     *
     * @param context context
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static boolean isFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        // The timestamp is updated on every call, fast or not, so the gap is always measured from
        // the previous call. For example, calls at 0, 300 and 900 ms report false, true, false.
        if (currentClickTime - lastClickTime < MIN_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    public static boolean canRing(int devicetype) {
        boolean can = false;
        // Only TBT100 reports true; every other code, TBT200 included, gives false.
        if (devicetype == CommonUtils.TBT100) {
            can = true;
        }
        return can;
    }

    /**
     * 根据类型，获取不同的类型名称
     * @param devicetype
     * @return
     */
    public static String getDevceTypeName(int devicetype) {
        String name = "";
        // Codes without a case leave the name empty.
        switch (devicetype) {
            case TBT100:
                name = "TBT100";
                break;
            case LS10G:
                name = "LS10G";
                break;
            case LS10N:
                name = "LS10N";
                break;
            case LS10L:
                name = "LS10L";
                break;
            case TBT200:
                name = "TBT200";
                break;
        }
        return name;
    }

    public static boolean isLS10XDevice(int devicetype) {
        return (devicetype == CommonUtils.LS10G || devicetype == CommonUtils.LS10L || devicetype == CommonUtils.LS10N);
    }

    public static boolean isTBT100Device(int devicetype) {
        return devicetype == CommonUtils.TBT100;
    }

    public static boolean isTBT200Device(int devicetype) {
        return devicetype == CommonUtils.TBT200;
    }

    public static boolean isTBTDevice(int devicetype) {
        return (devicetype == CommonUtils.TBT100 || devicetype == CommonUtils.TBT200);
    }
}
