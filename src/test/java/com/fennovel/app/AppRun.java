package com.fennovel.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fennovel.standin.StandInServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedLooper;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * Runs the app as a user does, for the job tests and the start command: the stand-in server with
 * the app pointed at it, the Rx clock under the test's hand, and the screens opened the way the
 * previous screen asked.
 */
public class AppRun {
    public static final String ACCOUNT = "herder";
    public static final String PASSWORD = "herder123";

    public final StandInServer server = StandInServer.start();
    public final TestScheduler clock = new TestScheduler();

    public AppRun() {
        System.setProperty("fennovel.server", server.url());
        // each run starts signed out, as a fresh install does (statics outlive a test)
        GlobalData.setToken(null);
        // the home refresh timer is a singleton that would stay started from an earlier run
        com.fennovel.app.utils.HomeRefreshTask.getInstance().cancel();
        // SharedPre keeps the first test's preferences in a static: let it take this run's
        try {
            java.lang.reflect.Field share = com.fennovel.app.common.SharedPre.class.getDeclaredField("share");
            share.setAccessible(true);
            share.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        RxJavaHooks.setOnIOScheduler(s -> clock);
    }

    public void close() {
        // posts left behind (e.g. butterknife re-enabling clicks) would otherwise be lost with this looper
        idle();
        RxJavaHooks.reset();
        server.stop();
    }

    /** Moves the Rx clock on and runs what the main looper then has. */
    public void advance(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server replies come from other threads). */
    public static void await(BooleanSupplier condition) {
        await(condition, -1);
    }

    /** As await; with a time given, runs the looper that long and returns when it is up. */
    public static void await(BooleanSupplier condition, long ms) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + (ms < 0 ? 10_000 : ms);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                if (ms < 0) fail("timed out");
                return;
            }
            looper.poll(50);
            looper.idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** The text of the app's message dialog (MessageDialog) now showing. */
    public static String dialogMessage() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        android.widget.TextView t = d.findViewById(R.id.msg_text);
        return t == null ? null : t.getText().toString();
    }

    /** Opens the screen that {@code from} started, with the intent it gave. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail(from.getClass().getSimpleName() + " opened " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits for {@code from} to open a screen, then opens it. */
    public static <T extends Activity> T awaitNext(Activity from, Class<T> expected) {
        Intent[] seen = new Intent[1];
        await(() -> (seen[0] = shadowOf(from).peekNextStartedActivity()) != null);
        return next(from, expected);
    }
}
