package com.fennovel.app.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times the server sends, shown in the phone's time zone.
 */
public class TimeUtil {
    private static final String SHOWN = "yyyy-MM-dd HH:mm:ss";
    private static final String ZONED = "yyyy-MM-dd'T'HH:mm:ssXXX";

    /**
     * A time with a zone ("2024-05-01T02:00:00Z", "...+08:00") is converted to the phone's zone
     * and shown as yyyy-MM-dd HH:mm:ss. A plain "yyyy-MM-dd HH:mm:ss" is already in the zone the
     * app sends with each request and is shown as it is. An empty time shows "-".
     */
    public static String formtTimeZone(Context context, String time) {
        if (TextUtils.isEmpty(time)) {
            return "-";
        }
        if (time.indexOf('T') < 0) {
            return time;
        }
        try {
            Date date = new SimpleDateFormat(ZONED, Locale.US).parse(time);
            SimpleDateFormat out = new SimpleDateFormat(SHOWN, Locale.US);
            out.setTimeZone(TimeZone.getDefault());
            return out.format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
