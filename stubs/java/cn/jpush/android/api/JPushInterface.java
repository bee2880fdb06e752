/*
 * Stand-in for the JPush push service client (cn.jpush.android.api.JPushInterface): init, stop
 * state, alias and clearing notifications, with no push service behind it. A run delivers a push
 * with deliverCustomMessage / deliverNotification: each sends the broadcast, with the JPush extras,
 * that the app's JPushMessageReceiver (PushReceiver) turns into its callbacks.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** Alias results; not a JPush action name, used by this stand-in only. */
    public static final String ACTION_ALIAS_RESULT = "cn.jpush.android.intent.ALIAS_RESULT";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";

    private static boolean sStopped = true;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        sStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        send(context, new Intent(ACTION_ALIAS_RESULT).putExtra(EXTRA_ALIAS, alias).putExtra(EXTRA_SEQUENCE, sequence));
    }

    public static void deleteAlias(Context context, int sequence) {
        send(context, new Intent(ACTION_ALIAS_RESULT).putExtra(EXTRA_SEQUENCE, sequence));
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }

    /** Delivers a custom message (message text + extras JSON) to the app's push receiver. */
    public static void deliverCustomMessage(Context context, String message, String extrasJson) {
        send(context, new Intent(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extrasJson));
    }

    /**
     * Delivers a notification (alert text + extras JSON) to the app's push receiver, as arrived or,
     * with opened true, as tapped by the user.
     */
    public static void deliverNotification(Context context, int notificationId, String alert, String extrasJson, boolean opened) {
        send(context, new Intent(opened ? ACTION_NOTIFICATION_OPENED : ACTION_NOTIFICATION_RECEIVED)
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId).putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_EXTRA, extrasJson));
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
