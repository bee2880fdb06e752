/*
 * Receives JPush SDK callbacks and turns them into app behaviour. Custom pass-through messages are
 * parsed by processCustomMessage into a NotifiPushModel, and notifys shows that model as a local
 * notification whose tap opens HomeActivity with the model attached. When the user opens a JPush
 * notification, initTypeData reads messageType from its JSON extras and stores the parsed map in
 * mExtrasMap for the yakRut branch; onNotifyMessageOpened then picks the activity to start.
 * Arriving notifications ping the static listener, and failed alias operations schedule a retry.
 * The remaining callbacks only log.
 */
package com.fennovel.app.modules.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fennovel.app.MainApplication;
import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.bean.NotifiPushModel;
import com.fennovel.app.listener.NewMsgListener;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.MyNewsActivity;
import com.fennovel.app.modules.home.activity.yak.YakEstrusActivity;
import com.fennovel.basesevice.utils.LogUtil;

import java.util.Map;

public class PushReceiver extends JPushMessageReceiver {
    /**
     * Intent extra keys used by notifys: a true flag marking a tap on a custom-message
     * notification, and the NotifiPushModel itself.
     */
    public static final String JPUSH_CLICK = "msg_click";
    public static final String JPUSH_MODEL = "msg_model";

    /**
     * Holds the last messageType read by onNotifyMessageOpened. mExtrasMap holds the extras map
     * from that same call, or null when parsing failed or gave no messageType; both are
     * per-instance state overwritten on each open.
     */
    private String type = "";
    private Map mExtrasMap;

    /**
     * Static, so one listener serves every receiver instance; it is told of each arriving
     * notification.
     */
    private static NewMsgListener mNewMsgListener;

    /**
     * Null arguments are ignored, so once a listener is set it can be replaced but not cleared
     * through this method.
     */
    public static void setNewMsgLisner(NewMsgListener newMsgListener) {
        if (newMsgListener != null) {
            mNewMsgListener = newMsgListener;
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        processCustomMessage(context, customMessage);
        LogUtil.i("收到自定义消息回调 =" + customMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        // Runs for every arriving notification whatever its content; nothing happens if no
        // listener has been set.
        if(mNewMsgListener != null){
            mNewMsgListener.newMsgClick();
        }
        int notifactionId = notificationMessage.notificationId;
        LogUtil.i("[MyReceiver] 接收到推送下来的通知的 " + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        LogUtil.i("[MyReceiver] 用户点击打开了通知 " + notificationMessage);

        // initTypeData must run first because it also fills mExtrasMap, which the yakRut branch
        // reads. Unknown or empty types, including unparsable extras, fall through to
        // HomeActivity.
        type = initTypeData(notificationMessage);
        Intent i = new Intent();
        // Five types share the "system" view of MyNewsActivity, while "warning" maps to its "warn"
        // view.
        if (type.equals("neckletRepair")
                || type.equals("quarantine")
                || type.equals("system_update_notification")
                || type.equals("system_else")
                || type.equals("hybridization")
        ) {
            i.setClass(context, MyNewsActivity.class);
            i.putExtra("type", "system");
        } else if (type.equals("yakRut")) {
            Bundle bundle = new Bundle();
            // yakId may come as a JSON number (gson gives a Double, e.g. 42.0) or a string ("42").
            // Without the key the bundle stays empty.
            if(mExtrasMap != null && mExtrasMap.containsKey("yakId")){
                bundle.putInt("id", (int) Double.parseDouble(String.valueOf(mExtrasMap.get("yakId"))));
            }
            i.putExtras(bundle);
            i.setClass(context, YakEstrusActivity.class);
        } else if (type.equals("warning")) {
            i.setClass(context, MyNewsActivity.class);
            i.putExtra("type", "warn");
        } else {
            i.setClass(context, HomeActivity.class);
        }

        //设置启动模式
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        LogUtil.i("接收Registration " + s);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        LogUtil.i("onTagOperatorResult " + jPushMessage);

        // Error code 0 means the operation succeeded, so only failures continue; a null message is
        // ignored too.
        if (jPushMessage == null || (jPushMessage.getErrorCode() == 0)) {
            return;
        }
        // The retry reads the account from SharedPre when it fires, 10 000 ms later on the main
        // looper, so an account that is empty by then makes setAlias delete the alias instead.
        if (jPushMessage.getAlias() != null && !jPushMessage.getAlias().isEmpty()) { //发生意外，需要重新设置
            LogUtil.i("延迟10秒  设置 alias ");
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    PushUtil.setAlias(SharedPre.getInstance(MainApplication.getInstance()).getAccount());
                }
            }, 1000 * 10);
        }
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
        LogUtil.i("onCommandResult " + cmdMessage);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        super.onConnected(context, b);
        LogUtil.i("onConnected " + b);
    }

    /**
     * Parses notificationExtras as a JSON object, and gson gives number values as Doubles. Returns
     * messageType as text, or returns "" with mExtrasMap reset to null when the JSON is malformed,
     * empty or lacks messageType.
     */
    private String initTypeData(NotificationMessage message) {
        Gson gson = new Gson();
        try {
            mExtrasMap = gson.fromJson(message.notificationExtras, Map.class);
            LogUtil.i("MyReceiver-------message:");
            if (mExtrasMap != null && mExtrasMap.get("messageType") != null) {
                return mExtrasMap.get("messageType").toString();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        mExtrasMap = null;
        return "";
    }

    /**
     * The extra JSON supplies the model's fields, and the message body is copied into message. Any
     * exception is printed and no notification is shown: null extras make fromJson return null,
     * and a null type fails inside notifys.
     */
    private void processCustomMessage(Context context, CustomMessage customMessage) {
        String message = customMessage.message;
        String extras = customMessage.extra;
        LogUtil.i("push msg=" +message);
        LogUtil.i("push extras=" +extras);

        try {
            Gson gson = new Gson();
            NotifiPushModel notifiPushModel = gson.fromJson(extras, NotifiPushModel.class);
            notifiPushModel.message = message;
            notifys(context, notifiPushModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void notifys(Context context, NotifiPushModel pushModel) {
        //PendingIntent 点击跳转
        Intent notificationIntent = new Intent();
        notificationIntent.setClass(context, HomeActivity.class);
        notificationIntent.putExtra(JPUSH_CLICK, true);
        notificationIntent.putExtra(JPUSH_MODEL, pushModel);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with the same target intent makes every notification share one
        // PendingIntent. FLAG_UPDATE_CURRENT replaces its extras, so a tap delivers the model of
        // the newest message.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String title = "";
        String content = "";
        // Only "alert" and "msg" get a title and text; any other type posts a notification with
        // both empty.
        if (pushModel.type.equals("alert")) {
            title = "收到一条报警信息";
            content = pushModel.message;
        } else if (pushModel.type.equals("msg")) {
            title = "收到一条信息";
            content = pushModel.message;
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification noti = null;

        // From Android O a channel is required; CHANNEL_ID is the channel that
        // PushUtil.initPushChannel creates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            noti = new Notification.Builder(context, PushUtil.CHANNEL_ID)
                            .setSmallIcon(R.drawable.about_us_logo)
                            .setTicker(title)
                            .setContentTitle(title)
                            .setContentText(content)
                            .setWhen(System.currentTimeMillis())
                            .setContentIntent(contentIntent)
                            .build();

        } else {
            noti = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.about_us_logo)
                    .setTicker(title)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(contentIntent)
                    .build();
        }
        // AUTO_CANCEL removes the notification when it is tapped. DEFAULT_ALL asks for the default
        // sound, vibration and lights, which the channel settings govern on O and later.
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        noti.defaults = Notification.DEFAULT_ALL;

        if (mNotificationManager != null) {
            // Casting the millisecond clock to int keeps its low 32 bits, so posts at different
            // milliseconds get different ids and stack as separate notifications rather than
            // replacing each other.
            mNotificationManager.notify((int) System.currentTimeMillis(), noti);
        }
    }
}
