/*
 * Holds app-wide constants: the footer menu icon ids, a few fixed int settings, the string keys
 * for values passed between pages, and a helper that resolves a string resource through the
 * application context.
 */
package com.fennovel.app.common;

import com.fennovel.app.MainApplication;
import com.fennovel.app.R;

public final class C {
    
    /** Foot菜单图标 */
    public static final int[] MenuIcon = new int[]{
        R.drawable.main_foot_track,
        R.drawable.main_foot_point,
        R.drawable.main_foot_alarm,
        R.drawable.main_foot_health,
        R.drawable.main_foot_breed,
        R.drawable.main_foot_more};

    /** 限定参数 */
    public static final class invariant {
        /**
         * Plain ints with no unit attached; the reading code decides whether each is milliseconds,
         * seconds or a count, so check every use before changing one.
         */
        public static final int PLAY_TRACK_POINT_DELAYED = 500;
        public static final int GET_ADDRESS_DELAYED = 10000;
        public static final int REFRESH_DELAYED = 15;
    }
    
    /** 属性值 */
    public static final class attValue {
        public static final int ENC_STROKE_WIDTH = 8;
    }

    /**
     * 页面传递参数
     */
    public final static class key {

        /**
         * Every key string in this class is distinct; sender and receiver must use the same
         * constant, and a new key must not reuse an existing string or one value would overwrite
         * the other.
         */
        public static final String ACTION_TYPE = "type";

        public static final String ACTION_ID = "id";

        public static final String ACTION_ICON = "icon";

        public static final String ACTION_TITLE = "title";

        public static final String ACTION_SELECTED = "selected";

        public static final String ACTION_YAK_ID = "yakId";

        public static final String ACTION_DEVICENAME = "devicename";

        public static final String ACTION_IMEI = "imei";

        public static final String ACTION_WARN = "warn";

        public static final String ACTION_TRIPFLAG = "tripflag";

        public static final String ACTION_YAK = "yak";

        public static final String ACTION_SELECTYAK = "selectYak";

        public static final String ACTION_TEMP = "temp";

        public static final String ACTION_STATE = "state";

        public static final String ACTION_DEVICETYPE = "devicetype";

        public static final String ACTION_YAKS = "yaks";

        public static final String ENC_YAK_IDS_STR = "encYakIdsStr";

        public static final String ENC_YAK_IDS_LIST = "encYakIdsList";

        public static final String ACTION_DEVICETYPE_ID = "deviceTypeId";

        public static final String ENC_ID = "encId";

        public static final String ENC_NAME = "encName";

        public static final String ENC_POINTS = "encPoints";

        public static final String ENC_YAK_LIST = "encYakList";

        public static final String ENC_ZOOM_LEVEL = "encZoomLevel";

        public static final String ENC_IS_NEW = "encIsNew";

    }

    /**
     * 取出标签资源的内容
     */
    public static String getString(int strId) {
        // Resolves through MainApplication.getAppContext(), so that context must be available when
        // this is called; an id with no string resource makes getString throw.
        return MainApplication.getAppContext().getString(strId);
    }
}
