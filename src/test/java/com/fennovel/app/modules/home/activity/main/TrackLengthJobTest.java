package com.fennovel.app.modules.home.activity.main;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.track.DevicePointActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * J26 (part): the menu's trace: yesterday's fixes give the track's length; a range with no fixes
 * (today) clears the map and the length goes back to 0.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackLengthJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void emptyRangeResetsTheLength() throws InterruptedException {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        fix(yesterday + " 06:00:00", 31.481);
        fix(yesterday + " 08:00:00", 31.490);
        run.signIn();
        DevicePointActivity trace = AppRun.fromMenu("Dawa", 1, DevicePointActivity.class);
        TextView length = trace.findViewById(R.id.tv_sum_length);

        trace.findViewById(R.id.common_layout_radi4).performClick();
        trace.findViewById(R.id.device_trace_button_confirm).performClick();
        AppRun.await(() -> drawn(length).length() > 0);
        assertEquals("1.002", length.getText().toString());

        trace.findViewById(R.id.common_layout_radi5).performClick();
        trace.findViewById(R.id.device_trace_button_confirm).performClick();
        AppRun.await(() -> !"1.002".contentEquals(drawn(length)));
        assertEquals("0.000", length.getText().toString());
    }

    /** The length shown once the track is drawn (on an io thread: the run's Rx clock). */
    private CharSequence drawn(TextView length) {
        run.advance(1);
        return length.getText();
    }

    private void fix(String time, double lat) {
        JsonObject g = new JsonObject();
        g.addProperty("imei", "861234560000001");
        g.addProperty("lat", lat);
        g.addProperty("lng", 92.051);
        g.addProperty("gpsTime", time);
        g.addProperty("posType", 1);
        g.addProperty("sourceId", "");
        run.server.records("gps").add(g);
    }
}
