/*
 * Wraps JPush setup and alias calls against the application context. init starts the SDK, resumes
 * push if it was stopped, and creates the notification channel that PushReceiver.notifys posts to
 * on Android O and later. setAlias and deleteAlias tag their requests with a fixed sequence
 * number.
 */
package com.fennovel.app.modules.jpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.fennovel.app.MainApplication;
import com.fennovel.basesevice.utils.LogUtil;

public class PushUtil {
    public final static String CHANNEL_ID = "push_message";
    /**
     * Sequence number passed with every alias request; JPush echoes it in the result delivered to
     * PushReceiver.onAliasOperatorResult.
     */
    public final static int sequence = 79;

    public static void init() {
        JPushInterface.setDebugMode(true);// 正式版的时候设置false，关闭调试
        JPushInterface.init(MainApplication.getInstance());   // 初始化 JPush

        // Without this, a push service stopped earlier would stay stopped after init.
        if (JPushInterface.isPushStopped(MainApplication.getInstance())) {
            JPushInterface.resumePush(MainApplication.getInstance());
        }

        LogUtil.i("Push init ===oter platform==initJPush=成功=");
        initPushChannel();
    }

    private static void initPushChannel() {
        // Channels only exist from API 26; older versions use the builder without a channel in
        // notifys.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "告警推送", NotificationManager.IMPORTANCE_HIGH);
        NotificationManager notificationManager = (NotificationManager) MainApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    public static void destroyJPush() {
    }

    public static void setAlias(String alias) {
        // A null or empty alias, as when no account is stored, removes the alias instead of
        // setting one.
        if (TextUtils.isEmpty(alias)) {
            deleteAlias();
            return;
        }
        LogUtil.i("jpush alias:" + alias);
        JPushInterface.setAlias(MainApplication.getInstance(), sequence, alias);
    }

    public static void deleteAlias() {
        LogUtil.i("deleteAlias");
        JPushInterface.deleteAlias(MainApplication.getInstance(), sequence);
    }

    //清除所有通知
    public static void clearNotifications() {
        JPushInterface.clearAllNotifications(MainApplication.getInstance());
    }
}
