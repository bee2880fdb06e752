package com.talrator.videoplayer.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {


    /**
     * One toast for the whole process, built with the first caller's application context. Later
     * calls replace its text and show it again instead of stacking new toasts.
     */
    private static Toast toast;

    public static void showToast(Context context, String info, int len) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), info, len);
        }
        toast.setDuration(len);
        toast.setText(info);
        toast.show();
    }

    public static void showToast(Context context, int info, int len) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), info, len);
        }
        toast.setDuration(len);
        toast.setText(info);
        toast.show();
    }

    public static void showToast(Context context, String info) {
        showToast(context, info, 1000);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, 1000);
    }
}
