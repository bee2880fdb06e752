/*
 * Exercises TBTSendCmdUtil and LSSendCmdUtil against StandInCollar objects advertising through
 * Robolectric's shadow Bluetooth adapter. Each collar records in its done list what it was told to
 * do, and the callback logs every event name into events in order. setUp routes RxJava's
 * computation and IO schedulers to one TestScheduler, so Rx timers only fire when pass() advances
 * it, and tearDown undoes the hooks with RxJavaHooks.reset. pass() steps that clock and the main
 * looper together, one second at a time.
 */
package com.fennovel.app.utils.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.fennovel.standin.StandInCollar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class SendCmdUtilTest {
    /**
     * One manual clock behind both hooked schedulers, so delays on either scheduler share a single
     * timeline.
     */
    private final TestScheduler clock = new TestScheduler();
    private final List<String> events = new ArrayList<>();
    private final IBleSendCmdCallback callback = new IBleSendCmdCallback() {
        @Override public void onConnectionFail() { events.add("connectionFail"); }
        @Override public void onStartScan() { events.add("startScan"); }
        @Override public void onScanSuccess() { events.add("scanSuccess"); }
        @Override public void onScanStop() { events.add("scanStop"); }
        @Override public void onCmdSendSuccess() { events.add("success"); }
        @Override public void timeout() { events.add("timeout"); }
    };

    @Before
    public void setUp() {
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        RxJavaHooks.setOnIOScheduler(s -> clock);
        // Bluetooth starts switched on; the last test turns it off or removes it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /** Runs the main looper and the Rx clock for the given seconds. */
    private void pass(int seconds) {
        // Runs already-posted work before time moves. Then each second advances the Rx clock and
        // the looper by the same amount, so timers on both sides stay in step. A final trigger and
        // idle run anything that fell due. pass(0) only drains what is already queued.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < seconds; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        clock.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tbtCollarsRingAndFlashOrFlash() {
        StandInCollar tbt100 = new StandInCollar("863921034567890", "00:11:22:33:44:55");
        TBTSendCmdUtil util = new TBTSendCmdUtil(RuntimeEnvironment.getApplication(), callback);
        util.startRingAndFlash(tbt100.imei);
        // Lets the scan start before the collar advertises, so the advert is heard.
        pass(0);
        tbt100.advertise();
        pass(0);
        // The ring is sent as soon as the collar is found; the flash is only present after two
        // more seconds.
        assertEquals(Arrays.asList("ring"), tbt100.done);
        pass(2);
        assertEquals(Arrays.asList("ring", "flash 2/3/1"), tbt100.done);
        pass(15);
        // Fifteen more seconds give one success, after scan start and stop, and no timeout.
        assertEquals(Arrays.asList("startScan", "scanStop", "success"), events);
        util.stop();

        events.clear();
        StandInCollar tbt200 = new StandInCollar("863921034567891", "00:11:22:33:44:66");
        // A fresh util for the second collar; the first was stopped above.
        util = new TBTSendCmdUtil(RuntimeEnvironment.getApplication(), callback);
        util.startFlash(tbt200.imei);
        pass(0);
        tbt100.advertise();
        // Both collars advertise, but only tbt200's IMEI matches, so tbt100's done list stays as
        // it was.
        tbt200.advertise();
        pass(15);
        assertEquals(Arrays.asList("flash 2/3/1"), tbt200.done);
        assertEquals(Arrays.asList("ring", "flash 2/3/1"), tbt100.done);
        assertEquals(Arrays.asList("startScan", "scanStop", "success"), events);
        util.stop();
    }

    @Test
    public void ls10xReportsPositionOrTimesOut() {
        StandInCollar ls10x = new StandInCollar("863921034567892", "00:11:22:33:44:77");
        LSSendCmdUtil util = new LSSendCmdUtil(RuntimeEnvironment.getApplication(), callback);
        util.startCmd(ls10x.imei);
        ls10x.advertise();
        pass(15);
        assertEquals(Arrays.asList("report"), ls10x.done);
        assertEquals(Arrays.asList("startScan", "scanStop", "success"), events);

        // Only another collar is in range: nothing is sent and the send times out at 15 s, once.
        events.clear();
        util.startCmd("863921034567899");
        ls10x.advertise();
        pass(14);
        // At 14 s nothing but the scan start has been reported.
        assertEquals(Arrays.asList("startScan"), events);
        pass(1);
        assertEquals(Arrays.asList("startScan", "timeout"), events);
        pass(30);
        // Thirty more seconds add no second timeout, and ls10x receives nothing new.
        assertEquals(Arrays.asList("startScan", "timeout"), events);
        assertEquals(Arrays.asList("report"), ls10x.done);
        // No LE scan callback is left registered, so the timed-out scan was stopped.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void bluetoothOffOrMissingFailsTheSend() {
        // An Activity is used here because the request to turn Bluetooth on is checked as an
        // activity started for result on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        new LSSendCmdUtil(activity, callback).startCmd("863921034567892");
        pass(15);
        assertEquals(Arrays.asList("connectionFail"), events);
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        // The enable request carries request code 1000.
        assertEquals(1000, ask.requestCode);

        // No Bluetooth at all: nothing to turn on.
        events.clear();
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        new TBTSendCmdUtil(activity, callback).startFlash("863921034567890");
        pass(15);
        assertEquals(Arrays.asList("connectionFail"), events);
        // Unlike the disabled case, no enable request is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
