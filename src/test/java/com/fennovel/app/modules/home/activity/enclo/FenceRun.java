package com.fennovel.app.modules.home.activity.enclo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.LoginActivity;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.JMMapView;
import com.fennovel.map.sdk.MapTaps;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps the fence job tests share: sign in to Home, location fixes, taps on a screen's map. */
public final class FenceRun {
    private FenceRun() {
    }

    /** Signs in through the login screen and opens Home; waits until its fence list has come. */
    public static ActivityController<HomeActivity> signIn() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_enter_account)).setText(AppRun.ACCOUNT);
        ((EditText) login.findViewById(R.id.user_personal_phone)).setText(AppRun.PASSWORD);
        AppRun.idle();
        login.findViewById(R.id.user_button_login).performClick();
        AppRun.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent toHome = shadowOf(login).getNextStartedActivity();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        AppRun.await(() -> fenceCount(home.get()).length() > 0);
        return home;
    }

    /** The fence count Home shows over its list. */
    public static String fenceCount(HomeActivity home) {
        TextView count = home.findViewById(R.id.enc_pop_num);
        return count == null || count.getVisibility() != android.view.View.VISIBLE ? "" : count.getText().toString();
    }

    /**
     * A phone location fix (GPS coordinates) 8 s after the last one, to the listeners
     * the app and the screen registered (each context has its own LocationManager here).
     */
    public static void fix(Activity screen, double lat, double lng) {
        // fixes come 8 s apart, as the screens ask the location service for them
        org.robolectric.shadows.ShadowLooper.idleMainLooper(8, java.util.concurrent.TimeUnit.SECONDS);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(l);
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        AppRun.idle();
    }

    /** A phone fix at the place that the map (BD09 coordinates) shows at that point. */
    public static void fixAtMapPoint(Activity screen, double lat, double lng) {
        JMLatLng shifted = com.fennovel.map.sdk.Util.gpsConversion(new JMLatLng(lat, lng));
        fix(screen, 2 * lat - shifted.latitude, 2 * lng - shifted.longitude);
    }

    /** A tap on the screen's map at the map point. */
    public static void tap(Activity screen, double lat, double lng) {
        MapTaps.tap((JMMapView) screen.findViewById(R.id.map), new JMLatLng(lat, lng));
        AppRun.idle();
    }

    /** A tap on the marker the screen's map shows at the map point. */
    public static void tapMarker(Activity screen, double lat, double lng) {
        MapTaps.tapMarker((JMMapView) screen.findViewById(R.id.map), new JMLatLng(lat, lng));
        AppRun.idle();
    }

    public static int overlays(Activity screen) {
        return MapTaps.overlays((JMMapView) screen.findViewById(R.id.map));
    }

    /** The zoom-in button of the screen's map controls, pressed n times. */
    public static void zoomIn(Activity screen, int n) {
        for (int i = 0; i < n; i++) screen.findViewById(R.id.rl_zoom_in).performClick();
        AppRun.idle();
    }

    /** Clicks a control that drops clicks under 500 ms apart (CommonUtils.isFastClick). */
    public static void slowClick(android.view.View v) {
        pastClickGuard();
        v.performClick();
        AppRun.idle();
    }

    /** A finger's tap, 500 ms after the last, at the middle of v where the screen shows it once animations have run. */
    public static void fingerTap(Activity screen, android.view.View v) {
        pastClickGuard();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        android.view.View decor = screen.getWindow().getDecorView();
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle();
    }

    /** Waits out the 500 ms in which the app's controls drop a further click. */
    private static void pastClickGuard() {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The fence of that name as the server now has it (through the app's own API), or null. */
    public static com.fennovel.app.entitys.resp.RespEnclosureInfo serverFence(String name) {
        Object[] got = new Object[2];
        com.fennovel.app.protocol.ServiceApi.getInstance().getEnclosuresList(name, null,
                new com.fennovel.basesevice.http.response.ResponseListener<com.fennovel.app.entitys.resp.RespEnclosuresList>() {
                    @Override
                    public void onResponse(com.fennovel.basesevice.http.response.ResponseObject<com.fennovel.app.entitys.resp.RespEnclosuresList> r) {
                        for (com.fennovel.app.entitys.resp.RespEnclosuresList.EnclosureSimple f : r.getResult().getData())
                            if (f.getName().equals(name)) got[0] = f.getId();
                        got[1] = "listed";
                    }

                    @Override
                    public void onError(Exception e) {
                        got[1] = e;
                    }
                });
        AppRun.await(() -> got[1] != null);
        if (got[0] == null) return null;
        Object[] info = new Object[1];
        com.fennovel.app.protocol.ServiceApi.getInstance().getEnclosureInfo((Integer) got[0],
                new com.fennovel.basesevice.http.response.ResponseListener<com.fennovel.app.entitys.resp.RespEnclosureInfo>() {
                    @Override
                    public void onResponse(com.fennovel.basesevice.http.response.ResponseObject<com.fennovel.app.entitys.resp.RespEnclosureInfo> r) {
                        info[0] = r.getResult();
                    }

                    @Override
                    public void onError(Exception e) {
                        info[0] = e;
                    }
                });
        AppRun.await(() -> info[0] != null);
        return (com.fennovel.app.entitys.resp.RespEnclosureInfo) info[0];
    }
}
