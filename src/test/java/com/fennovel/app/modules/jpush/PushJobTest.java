/*
 * Exercises the app's push handling through JPushInterface's deliver calls: an opened notification
 * with a JSON extras string leads to an activity chosen by its messageType, and a custom message
 * is turned into a system notification whose tap intent reaches the home screen. The open helper
 * delivers, idles so the handling runs, then returns the next activity the application started, so
 * each call reads exactly one start.
 */
package com.fennovel.app.modules.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.MyNewsActivity;
import com.fennovel.app.modules.home.activity.yak.BreedingActivity;
import com.fennovel.app.modules.home.activity.yak.YakEstrusActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushes through the JPush stand-in: an opened notification routes by messageType; a custom message is notified. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    private final AppRun run = new AppRun();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        run.close();
    }

    /**
     * Delivers notification 7 with the given extras and the last flag true, then pops the next
     * intent the application started; null extras are passed on unchanged.
     */
    private Intent open(String extras) {
        JPushInterface.deliverNotification(app, 7, "New message", extras, true);
        AppRun.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationsRouteByType() {
        // Signs in with the known password before any delivery, so the routes below are taken as a
        // signed-in user.
        AppRun.signIn(AppRun.PASSWORD);

        // MyNewsActivity picks its tab from the "type" extra
        Intent warn = open("{\"messageType\":\"warning\"}");
        assertEquals(MyNewsActivity.class.getName(), warn.getComponent().getClassName());
        assertEquals("warn", warn.getStringExtra("type"));
        Intent system = open("{\"messageType\":\"quarantine\"}");
        assertEquals(MyNewsActivity.class.getName(), system.getComponent().getClassName());
        assertEquals("system", system.getStringExtra("type"));

        // yak ids travel as JSON numbers
        Intent rut = open("{\"messageType\":\"yakRut\",\"yakId\":3}");
        assertEquals(YakEstrusActivity.class.getName(), rut.getComponent().getClassName());
        // The intent from the push is built into a running screen so its loading and its breeding
        // button can be driven.
        YakEstrusActivity estrus = Robolectric.buildActivity(YakEstrusActivity.class, rut).setup().get();
        AppRun.await(() -> "Pema".equals(((TextView) estrus.findViewById(R.id.txt_yak_name)).getText().toString()));
        // on to breeding with what the push gave (the id) and what the heat screen loaded
        shadowOf(estrus).clearNextStartedActivities();
        estrus.findViewById(R.id.btn_breeding).performClick();
        BreedingActivity breeding = AppRun.awaitNext(estrus, BreedingActivity.class);
        assertEquals("Pema", ((TextView) breeding.findViewById(R.id.txt_yak_name)).getText().toString());
        assertEquals("70B3D50000000003", ((TextView) breeding.findViewById(R.id.txt_yak_imei)).getText().toString());

        // an unknown type opens the home screen
        assertEquals(HomeActivity.class.getName(), open("{\"messageType\":\"promo\"}").getComponent().getClassName());
    }

    @Test
    public void notificationWithoutExtrasOpensHome() {
        // With no sign-in and null extras, an opened notification still lands on the home screen.
        assertEquals(HomeActivity.class.getName(), open(null).getComponent().getClassName());
    }

    @Test
    public void customMessageBecomesANotification() {
        // The message text becomes the notification's content text; the JSON extras are delivered
        // along with it.
        JPushInterface.deliverCustomMessage(app, "Dawa left the fence", "{\"type\":\"alert\"}");
        AppRun.idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Dawa left the fence", shadowOf(n).getContentText().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent targets home and carries the JPUSH_CLICK flag set to true, read with
        // false as the default so a missing flag fails.
        assertTrue(tap.getBooleanExtra(PushReceiver.JPUSH_CLICK, false));
    }
}
