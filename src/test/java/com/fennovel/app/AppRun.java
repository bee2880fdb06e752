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
        GlobalData.setUser(null);
        GlobalData.setLatLng(null);
        GlobalData.mEncRefreshFlag = false;
        GlobalData.mRecreateFlag = false;
        // butterknife re-enables clicks with a main-looper post that an earlier test may have left
        // unrun; a new process starts with clicks enabled
        try {
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the home refresh timer is a singleton that would stay started from an earlier run
        com.fennovel.app.utils.HomeRefreshTask.getInstance().cancel();
        forget(com.fennovel.app.utils.HomeRefreshTask.class, "mInstance");
        // SharedPre keeps the first test's preferences in a static: let it take this run's
        forget(com.fennovel.app.common.SharedPre.class, "share");
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        RxJavaHooks.setOnIOScheduler(s -> clock);
        resetClickGuards();
    }

    public void close() {
        // posts left behind (e.g. butterknife re-enabling clicks) would otherwise be lost with this looper
        idle();
        RxJavaHooks.reset();
        server.stop();
        resetClickGuards();
        // the stored preferences (token, queued Bluetooth results) belong to this run's app only
        forget(com.fennovel.app.common.SharedPre.class, "share");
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
        // permission requests (no component) are the system's screens, not the app's
        while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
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

    /** Signs in through LoginActivity (seed account, the password given) and opens HomeActivity. */
    public static com.fennovel.app.modules.home.activity.main.HomeActivity signIn(String password) {
        com.fennovel.app.modules.home.activity.main.LoginActivity login =
                Robolectric.buildActivity(com.fennovel.app.modules.home.activity.main.LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.user_enter_account)).setText(ACCOUNT);
        ((android.widget.EditText) login.findViewById(R.id.user_personal_phone)).setText(password);
        idle();
        login.findViewById(R.id.user_button_login).performClick();
        return awaitNext(login, com.fennovel.app.modules.home.activity.main.HomeActivity.class);
    }

    /** Signs in through LoginActivity with the stand-in's account and opens the Home screen it starts. */
    public static com.fennovel.app.modules.home.activity.main.HomeActivity signedInHome() {
        // a fresh process has no home refresh timer running (the singleton outlives a test)
        com.fennovel.app.utils.HomeRefreshTask.getInstance().cancel();
        return signIn(PASSWORD);
    }

    /** Signs in through LoginActivity with the stand-in's account; the home screen it opens, user loaded. */
    public static com.fennovel.app.modules.home.activity.main.HomeActivity signInHome() {
        com.fennovel.app.modules.home.activity.main.HomeActivity home = signIn(PASSWORD);
        await(() -> GlobalData.getUser() != null);
        return home;
    }

    /** Signs in against the stand-in and stores the token as LoginActivity.loginSuccess does. */
    public void signIn() {
        String[] token = new String[1];
        com.fennovel.app.protocol.ServiceApi.getInstance().login(ACCOUNT, PASSWORD,
                new com.fennovel.basesevice.http.response.ResponseListener<com.fennovel.basesevice.entitys.LoginResp>() {
                    @Override
                    public void onResponse(com.fennovel.basesevice.http.response.ResponseObject<com.fennovel.basesevice.entitys.LoginResp> r) {
                        token[0] = r.getResult().getToken();
                    }

                    @Override
                    public void onError(Exception e) {
                        token[0] = "";
                    }
                });
        await(() -> token[0] != null);
        com.fennovel.app.common.SharedPre.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveToken(token[0]);
        GlobalData.setToken(token[0]);
    }

    /** Asks the stand-in server's API directly (with the signed-in token): the reply's result. */
    public com.google.gson.JsonElement ask(String endpoint, String json) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/mcapp/" + endpoint + ".api").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("token", GlobalData.getToken());
            c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            try (java.io.Reader r = new java.io.InputStreamReader(c.getInputStream(), java.nio.charset.StandardCharsets.UTF_8)) {
                return com.google.gson.JsonParser.parseReader(r).getAsJsonObject().get("result");
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Row {@code position} of a RecyclerView, laid out. */
    public static android.view.View row(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view {@code id} (0: the row itself) in row {@code position} of a RecyclerView. */
    public static void clickRow(android.support.v7.widget.RecyclerView list, int position, int id) {
        android.view.View row = row(list, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
    }

    /** The animal as the herd list hands it to its menu (SixFunctionsHelper: "yak"). */
    public static Intent animalMenu(String name) {
        Object[] found = new Object[1];
        com.fennovel.app.protocol.ServiceApi.getInstance().queryAllDevice(new com.fennovel.app.entitys.req.ReqListYak(), new com.fennovel.basesevice.http.response.ResponseListener<com.fennovel.app.entitys.resp.RespYakGpsDevices>() {
            @Override
            public void onResponse(com.fennovel.basesevice.http.response.ResponseObject<com.fennovel.app.entitys.resp.RespYakGpsDevices> response) {
                for (com.fennovel.app.entitys.bean.YakGpsBean y : com.fennovel.app.entitys.resp.RespYakGpsDevices.getYakBeans(response.getResult().getYakList()))
                    if (name.equals(y.getYakName())) found[0] = new com.fennovel.app.entitys.bean.YakGpsBeanSer(y);
            }

            @Override
            public void onError(Exception e) {
            }
        });
        await(() -> found[0] != null);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.fennovel.app.modules.home.activity.main.HomeListMoreActivity.class);
        intent.putExtra("yak", (com.fennovel.app.entitys.bean.YakGpsBeanSer) found[0]);
        return intent;
    }

    /** The animal's menu, its item at {@code position} chosen; gives the screen it opens. */
    public static <T extends Activity> T fromMenu(String name, int position, Class<T> next) throws InterruptedException {
        com.fennovel.app.modules.home.activity.main.HomeListMoreActivity menu = Robolectric.buildActivity(com.fennovel.app.modules.home.activity.main.HomeListMoreActivity.class, animalMenu(name)).setup().get();
        Thread.sleep(600); // the menu drops a click within 500 ms of the last one
        clickRow(menu.findViewById(R.id.recyclerView), position, 0);
        return next(menu, next);
    }

    private static void forget(Class<?> c, String field) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The apps' repeated-click guards keep their last click in statics, which outlive a test's clock. */
    private static void resetClickGuards() {
        try {
            java.lang.reflect.Field f = com.fennovel.app.common.Functions.class.getDeclaredField("sLastClickTime");
            f.setAccessible(true);
            f.setLong(null, Long.MIN_VALUE / 2);
            f = com.fennovel.basesevice.utils.CommonUtils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
