package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.common.DataString;
import com.fennovel.app.modules.home.activity.track.DevicePointActivity;
import com.fennovel.basesevice.view.wheelview.views.WheelView;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.JMMapView;
import com.fennovel.map.sdk.MapTaps;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The animal's menu → trace; a time range picked on the date wheels (an end before the start
 * is refused), then the stand-in's fixes of that range drawn as a line with start and end markers
 * and its total length.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackReplayJobTest {
    private static final SimpleDateFormat MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    /** A fix of Dawa's collar, {@code hours} before {@code now}, as the stand-in stores it. */
    private void fix(Calendar now, int hours, double lat, double lng) {
        Calendar at = (Calendar) now.clone();
        at.add(Calendar.HOUR_OF_DAY, -hours);
        JsonObject g = new JsonObject();
        g.addProperty("imei", "861234560000001");
        g.addProperty("lat", lat);
        g.addProperty("lng", lng);
        g.addProperty("gpsTime", MINUTE.format(at.getTime()) + ":00");
        g.addProperty("posType", 1);
        g.addProperty("sourceId", "");
        run.server.records("gps").add(g);
    }

    /** Drags the wheel as a finger does, slowly, until the item {@code target} is in the middle. */
    static void turn(Dialog picker, int wheelId, int target) {
        WheelView wheel = picker.findViewById(wheelId);
        long t = SystemClock.uptimeMillis();
        float y = 0;
        float step = wheel.getCurrentItem() < target ? -4 : 4; // up brings the later items
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int moves = 0; wheel.getCurrentItem() != target; moves++) {
            assertTrue("wheel stuck at " + wheel.getCurrentItem(), moves < 5000);
            y += step;
            t += 200;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        t += 1000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y, 0));
        assertEquals(target, wheel.getCurrentItem());
    }

    /** Opens the picker behind {@code field}, turns its wheels to the time and confirms; the field shows it. */
    private static void pick(DevicePointActivity trace, int field, Calendar time) {
        choose(trace, field, time);
        assertEquals(MINUTE.format(time.getTime()), ((TextView) trace.findViewById(field)).getText().toString());
    }

    private static void choose(DevicePointActivity trace, int field, Calendar time) {
        trace.findViewById(field).performClick();
        AppRun.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        turn(picker, R.id.views_year, time.get(Calendar.YEAR) - 1970);
        turn(picker, R.id.views_month, time.get(Calendar.MONTH));
        turn(picker, R.id.views_date, time.get(Calendar.DAY_OF_MONTH) - 1);
        turn(picker, R.id.views_hour, time.get(Calendar.HOUR_OF_DAY));
        turn(picker, R.id.views_min, time.get(Calendar.MINUTE));
        picker.findViewById(R.id.id_right_ok_text).performClick();
        AppRun.idle();
    }

    private static String text(DevicePointActivity trace, int id) {
        return ((TextView) trace.findViewById(id)).getText().toString();
    }

    @Test
    public void drawsTheFixesOfThePickedRange() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        // the collar's fixes of the last day and a bit; 0.01° of latitude is about 1.112 km
        fix(now, 26, 31.50, 92.10);
        fix(now, 20, 31.51, 92.10);
        fix(now, 12, 31.52, 92.10);
        fix(now, 3, 31.53, 92.10);

        run.signIn();
        DevicePointActivity trace = AppRun.fromMenu("Dawa", 1, DevicePointActivity.class);
        JMMapView map = trace.findViewById(R.id.map);
        AppRun.await(() -> MapTaps.overlays(map) == 1); // the last fix
        trace.findViewById(R.id.tv_choose_time).performClick();
        assertEquals(View.VISIBLE, trace.findViewById(R.id.select_time_view).getVisibility());
        String hint = text(trace, R.id.track_hint);

        Calendar start = (Calendar) now.clone();
        start.add(Calendar.DAY_OF_MONTH, -1);
        start.set(Calendar.MINUTE, 0); // a one-digit value, padded as any other
        pick(trace, R.id.device_trace_start_text, start);
        // an end before the start is refused; nothing is asked for or drawn
        Calendar early = (Calendar) now.clone();
        early.add(Calendar.DAY_OF_MONTH, -2);
        pick(trace, R.id.device_trace_end_text, early);
        trace.findViewById(R.id.device_trace_button_confirm).performClick();
        AppRun.idle();
        assertEquals(trace.getString(R.string.date_start_cant_after_end), ShadowToast.getTextOfLatestToast());
        assertEquals(hint, text(trace, R.id.track_hint));
        assertEquals(1, MapTaps.overlays(map));

        pick(trace, R.id.device_trace_end_text, now);
        trace.findViewById(R.id.device_trace_button_confirm).performClick();
        AppRun.await(() -> {
            run.clock.triggerActions(); // the line is worked out on the io scheduler
            return !text(trace, R.id.tv_sum_length).isEmpty();
        });
        assertEquals(String.format(trace.getString(R.string.check_fence_playback_hint),
                MINUTE.format(start.getTime()), MINUTE.format(now.getTime())), text(trace, R.id.track_hint));
        assertEquals(View.GONE, trace.findViewById(R.id.select_time_view).getVisibility());

        // the three fixes of the range, joined; the fix before the start is left out
        List<List<JMLatLng>> lines = MapTaps.lines(map);
        assertEquals(1, lines.size());
        List<JMLatLng> line = lines.get(0);
        assertEquals(3, line.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(31.51 + 0.01 * i, line.get(i).latitude, 0.01);
            assertEquals(92.10, line.get(i).longitude, 0.02);
        }
        assertEquals(2 * 1.112, Double.parseDouble(text(trace, R.id.tv_sum_length)), 0.01);
        // a marker on each fix, named by its index; bottom to top: the plain one between, then the
        // raised ones: the collar's own on the last fix, the end (2) and the start (0)
        List<Map.Entry<JMLatLng, Bundle>> markers = MapTaps.markers(map);
        assertEquals(4, markers.size());
        StringBuilder names = new StringBuilder();
        for (Map.Entry<JMLatLng, Bundle> m : markers) {
            String index = m.getValue() == null ? "collar" : m.getValue().getString("marker");
            names.append(index).append(' ');
            assertEquals(line.get(index.equals("collar") ? 2 : Integer.parseInt(index)).latitude, m.getKey().latitude, 1e-9);
        }
        assertEquals("1 collar 2 0", names.toString().trim());
    }

    /** Times the pickers refuse (more than 60 days back) leave the shown range, which confirm then sends. */
    @Test
    public void refusedTimesLeaveTheShownRange() throws InterruptedException {
        run.signIn();
        DevicePointActivity trace = AppRun.fromMenu("Dawa", 1, DevicePointActivity.class);
        trace.findViewById(R.id.tv_choose_time).performClick();
        String start = text(trace, R.id.device_trace_start_text);
        String end = text(trace, R.id.device_trace_end_text);
        Calendar old = Calendar.getInstance();
        old.add(Calendar.DAY_OF_MONTH, -70);
        choose(trace, R.id.device_trace_start_text, old);
        choose(trace, R.id.device_trace_end_text, old);
        assertEquals(start, text(trace, R.id.device_trace_start_text));
        assertEquals(end, text(trace, R.id.device_trace_end_text));

        trace.findViewById(R.id.device_trace_button_confirm).performClick();
        AppRun.await(() -> {
            run.clock.triggerActions();
            return !text(trace, R.id.tv_sum_length).isEmpty();
        });
        assertEquals(String.format(trace.getString(R.string.check_fence_playback_hint), start, end), text(trace, R.id.track_hint));
    }

    /** Yesterday's quick range draws its fixes; today's has none: the map is cleared and the length is 0 again. */
    @Test
    public void emptyRangeResetsTheLength() throws InterruptedException {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 8);
        fix(yesterday, 2, 31.481, 92.051);
        fix(yesterday, 0, 31.490, 92.051);
        run.signIn();
        DevicePointActivity trace = AppRun.fromMenu("Dawa", 1, DevicePointActivity.class);

        trace.findViewById(R.id.common_layout_radi4).performClick();
        trace.findViewById(R.id.device_trace_button_confirm).performClick();
        AppRun.await(() -> {
            run.clock.triggerActions();
            return !text(trace, R.id.tv_sum_length).isEmpty();
        });
        assertEquals("1.002", text(trace, R.id.tv_sum_length));

        trace.findViewById(R.id.common_layout_radi5).performClick();
        trace.findViewById(R.id.device_trace_button_confirm).performClick();
        AppRun.await(() -> {
            run.clock.triggerActions();
            return !"1.002".equals(text(trace, R.id.tv_sum_length));
        });
        assertEquals("0.000", text(trace, R.id.tv_sum_length));
    }

    /** Recreated (turned, or brought back after the system closed it), the screen shows its time panel again. */
    @Test
    public void survivesRecreate() throws InterruptedException {
        run.signIn();
        Intent open = AppRun.fromMenu("Dawa", 1, DevicePointActivity.class).getIntent();
        ActivityController<DevicePointActivity> trace = Robolectric.buildActivity(DevicePointActivity.class, open).setup();
        trace.recreate();
        AppRun.idle();
        assertEquals(View.VISIBLE, trace.get().findViewById(R.id.select_time_view).getVisibility());
    }

    /** The time panel's "days back" dates across the turn of a month and of a year. */
    @Test
    public void daysBackCrossMonthAndYear() throws ReflectiveOperationException {
        assertEquals("2024-12-31", daysBack(2025, Calendar.JANUARY, 1, 1));
        assertEquals("2025-01-31", daysBack(2025, Calendar.MARCH, 5, 33));
    }

    /** DataString.getYesDate(number) as it answers on the given day. */
    private static String daysBack(int year, int month, int day, int number) throws ReflectiveOperationException {
        DataString dates = new DataString(RuntimeEnvironment.getApplication());
        java.lang.reflect.Field today = DataString.class.getDeclaredField("mCalendar");
        today.setAccessible(true);
        ((Calendar) today.get(dates)).set(year, month, day);
        return dates.getYesDate(number);
    }
}
