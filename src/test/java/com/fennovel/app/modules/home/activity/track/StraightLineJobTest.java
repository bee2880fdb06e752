package com.fennovel.app.modules.home.activity.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.standin.StandInCollar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * From the live position, navigation → straight line; phone fixes walk towards the collar;
 * within 0.1 km the Bluetooth scan starts, another collar's advert is passed over, and the
 * animal's own collar found sends the recovery request to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StraightLineJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    /** A phone fix (WGS84) {@code north} degrees north of Dawa's collar fix. */
    private static Location fixNorthOfDawa(double north) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // One degree of latitude is about 111 km, so 0.009 north is about 1.0 km and 0.0004 about
        // 0.044 km, the distances the test expects the screen to show.
        fix.setLatitude(31.481 + north);
        fix.setLongitude(92.051);
        // The fix carries the current wall-clock time and elapsed-realtime stamp.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    /** The stand-in's instruction log, read as the app's instruction screen reads it. */
    private String instructions() throws Exception {
        // A POST with the signed-in token as a header and a body asking for page 1 of up to 100
        // entries; the raw JSON reply is returned as text.
        HttpURLConnection c = (HttpURLConnection) new URL(run.server.url() + "/mcapp/v2/instruct/queryPage.api").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", GlobalData.getToken());
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"pageNo\":1,\"pageSize\":100}".getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(buf);
        }
        return buf.toString("UTF-8");
    }

    private static final String DAWA = "861234560000001";

    /** Signed in, Bluetooth on: Dawa's track → navigation → straight line, its map taking fixes. */
    private StraightTrackActivity straightLineToDawa() {
        run.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeviceTrackActivity.class).putExtra("id", 1)
                .putExtra("imei", DAWA).putExtra("devicename", "Dawa").putExtra("deviceTypeId", 3);
        DeviceTrackActivity track = Robolectric.buildActivity(DeviceTrackActivity.class, open).setup().get();
        // The track time includes "2024" once the collar's last fix has loaded, and only then is
        // navigation opened.
        AppRun.await(() -> ((TextView) track.findViewById(R.id.home_track_time)).getText().toString().contains("2024"));
        track.findViewById(R.id.btn_nav).performClick();
        AppRun.idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.select_pop_straight).performClick();
        AppRun.idle();
        StraightTrackActivity straight = AppRun.next(track, StraightTrackActivity.class);
        // the map asks the screen's own location service for fixes
        shadowOf(straight.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppRun.idle();
        return straight;
    }

    @Test
    public void walkingCloseFindsCollarAndSendsRecovery() throws Exception {
        StraightTrackActivity straight = straightLineToDawa();
        StandInCollar dawa = new StandInCollar(DAWA, "00:11:22:33:44:01");
        StandInCollar lhamo = new StandInCollar("861234560000006", "00:11:22:33:44:06");
        LocationManager mapLm = straight.getSystemService(LocationManager.class);
        TextView info = straight.findViewById(R.id.txt_yak_name);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // Nine seconds of main-looper time pass before each fix is simulated.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(9));
        shadowOf(mapLm).simulateLocation(fixNorthOfDawa(0.009));
        AppRun.idle();
        // The shown text is parsed as kilometres: about 1.0 for 0.009 degrees, which is outside
        // the 0.1 km range, so no scan is expected.
        assertEquals(1.0, Double.parseDouble(info.getText().toString()), 0.02);
        assertTrue("no scan while far away", shadowOf(adapter).getLeScanCallbacks().isEmpty());

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(9));
        shadowOf(mapLm).simulateLocation(fixNorthOfDawa(0.0004));
        AppRun.idle();
        assertEquals(0.044, Double.parseDouble(info.getText().toString()), 0.005);
        // At about 0.044 km, inside 0.1 km, exactly one LE scan is registered.
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());

        // The other collar advertises first; the log checks below require that no recovery request
        // carries its IMEI.
        lhamo.advertise();
        AppRun.idle();
        dawa.advertise();
        // The lambda cannot throw checked exceptions, so the HTTP failure is rethrown unchecked.
        AppRun.await(() -> {
            try {
                return instructions().contains("Back to normal mode");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        String log = instructions();
        // [^}]* keeps the match inside one JSON object, which ties the recovery text to the IMEI
        // in that same entry.
        assertTrue(log, log.matches("(?s).*Back to normal mode[^}]*861234560000001.*"));
        assertTrue(log, !log.matches("(?s).*Back to normal mode[^}]*861234560000006.*"));
    }

    /** Near the animal with its collar silent, the scan stops a minute after it started, however many fixes come. */
    @Test
    public void scanStopsAMinuteAfterItStarts() {
        StraightTrackActivity straight = straightLineToDawa();
        LocationManager mapLm = straight.getSystemService(LocationManager.class);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(9));
        shadowOf(mapLm).simulateLocation(fixNorthOfDawa(0.0004));
        AppRun.idle();
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());

        // The scan began at the first near fix. A second near fix comes 9 seconds in, and at 9 +
        // 51 = 60 seconds the scan must be gone, so the later fix does not restart the minute.
        run.advance(9);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(9));
        shadowOf(mapLm).simulateLocation(fixNorthOfDawa(0.0003));
        AppRun.idle();
        run.advance(51);
        assertTrue("still scanning a minute on", shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }
}
