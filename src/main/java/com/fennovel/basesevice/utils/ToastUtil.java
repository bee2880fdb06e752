package com.fennovel.basesevice.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    /**
     * One Toast is reused so a new message replaces the one showing instead of queuing. It keeps
     * the application context of the context from the first call.
     */
    private static Toast toast;

    public static void showToast(Context context, String content, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), content, duration);
        }

        toast.setDuration(duration);
        // Gravity and duration are reapplied on every call because the instance is shared.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(content);
        toast.show();
    }

    public static void showToast(Context context, int resId, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), resId, duration);
        }

        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(resId);
        toast.show();
    }

    public static void showToast(Context context, String content) {
        showToast(context, content, 1000);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, 1000);
    }

}
