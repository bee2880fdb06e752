package com.fennovel.app.modules.home.activity.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.resp.RespFlashRing;
import com.fennovel.standin.StandInCollar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The live-position screen's flash button, after the battery warning, rings and flashes the
 * TBT100 collar over Bluetooth; successes are counted against the stand-in's day limit (3), which
 * starts again the next day; with no collar in range the screen says it was not found.
 */
@RunWith(RobolectricTestRunner.class)
public class RingFlashJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    /** Runs the main looper and the Rx clock second by second. */
    private void pass(int seconds) {
        // Idling before and after the loop runs work due at the current time and work released by
        // the last second; pass(0) only drains the looper.
        AppRun.idle();
        for (int i = 0; i < seconds; i++) {
            run.clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        AppRun.idle();
    }

    private static Dialog dialogSaying(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertEquals(text, ((TextView) d.findViewById(R.id.txt_msg)).getText().toString());
        return d;
    }

    @Test
    public void ringsAndFlashesWithinLimitsOrReportsNotFound() {
        run.signIn();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInCollar collar = new StandInCollar("861234560000001", "00:11:22:33:44:01");
        SharedPre sp = SharedPre.getInstance(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeviceTrackActivity.class).putExtra("id", 1)
                .putExtra("imei", collar.imei).putExtra("devicename", "Dawa").putExtra("deviceTypeId", 3);
        DeviceTrackActivity track = Robolectric.buildActivity(DeviceTrackActivity.class, open).setup().get();
        assertEquals("Ring and flash", ((TextView) track.findViewById(R.id.btn_flash)).getText().toString());

        // Each round clicks, waits for the limit to be stored, confirms the warning, lets the
        // collar advertise and then passes 3 seconds; after it the stored day count equals the
        // round number.
        for (int n = 1; n <= 3; n++) {
            track.findViewById(R.id.btn_flash).performClick();
            pass(0);
            // The dialog is only checked once a limit has been stored.
            AppRun.await(() -> sp.getFlashRingLimit() != null);
            Dialog warning = dialogSaying(track.getString(R.string.comoom_tip_power));
            warning.findViewById(R.id.btn_right).performClick();
            pass(0);
            collar.advertise();
            pass(3);
            assertEquals(n, sp.getFlashRinged().getDay());
        }
        // Each success sends two commands, "ring" and then "flash 2/3/1", so three successes give
        // six entries in order.
        assertEquals(Arrays.asList("ring", "flash 2/3/1", "ring", "flash 2/3/1", "ring", "flash 2/3/1"), collar.done);

        // the day's limit (3) is reached: refused without a warning or a send
        ShadowDialog.reset();
        track.findViewById(R.id.btn_flash).performClick();
        pass(0);
        assertEquals(track.getString(R.string.flash_ring_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // the next day the count starts again; this time no collar is in range
        RespFlashRing.FlashRing ringed = sp.getFlashRinged();
        // Moving the stored day's time back 24 hours makes its count a previous day's, so the day
        // limit no longer blocks the click.
        ringed.setDayTime(ringed.getDayTime() - 24 * 3600 * 1000L);
        sp.setFlashRinged(ringed);
        track.findViewById(R.id.btn_flash).performClick();
        pass(0);
        dialogSaying(track.getString(R.string.comoom_tip_power)).findViewById(R.id.btn_right).performClick();
        // After 14 seconds with no advert, no command has reached the collar (still 6); one more
        // second brings the not-found dialog naming the animal.
        pass(14);
        assertEquals(6, collar.done.size());
        pass(1);
        dialogSaying(track.getString(R.string.common_not_found_yak, "Dawa"));
    }

    @Test
    public void aNewDayKeepsTheWeekAndMonthCounts() {
        SharedPre sp = SharedPre.getInstance(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // FlashRing is an inner class, so it is built from a RespFlashRing instance.
        RespFlashRing.FlashRing ringed = new RespFlashRing().new FlashRing();
        ringed.setDay(3);
        // The day count sits at the limit (3) with yesterday's time, while the week and month
        // counts are timed now; the expected result after Home opens is day 0, week 5, month 5.
        ringed.setDayTime(now - 24 * 3600 * 1000L);
        ringed.setWeek(5);
        ringed.setWeekTime(now);
        ringed.setMonth(5);
        ringed.setMonthTime(now);
        sp.setFlashRinged(ringed);
        AppRun.signedInHome();
        AppRun.idle();
        RespFlashRing.FlashRing after = sp.getFlashRinged();
        assertEquals(Arrays.asList(0, 5, 5), Arrays.asList(after.getDay(), after.getWeek(), after.getMonth()));
    }
}
