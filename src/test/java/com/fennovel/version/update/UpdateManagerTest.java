/*
 * Drives UpdateManager against a local HTTP server that records each request URI and replies with
 * whatever JSON the test has put in answer. One test checks that a forced update offer becomes a
 * dialog titled and worded from the reply, and that it can't be dismissed while showing. It also
 * checks that a no-update reply shows a toast when the manager is built with true. Replies arrive
 * asynchronously, so waitFor pumps the main looper until the dialog or toast appears.
 */
package com.fennovel.version.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /**
     * The check URL has a doubled slash and an empty parameter after '?'. The server must see it
     * with a single leading slash and &type=1 appended.
     */
    private String check;
    private HttpServer server;
    /**
     * answer is set on the test thread and read on the server's thread, and asked carries the
     * request URI back the other way, hence the atomic references.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();
    private final AtomicReference<String> asked = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and check is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.set(exchange.getRequestURI().toString());
            byte[] body = answer.get().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        check = "http://127.0.0.1:" + server.getAddress().getPort() + "//detectUpdate?&appName=a&versionNo=36";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void newerVersionIsOfferedAndCurrentOneIsReportedWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        answer.set("{\"update\":true,\"versionNo\":37,\"versionName\":\"2.1.0\",\"force\":true,\"content\":\"Fixes\",\"url\":\"http://x/app.apk\"}");
        // The second argument, 1, is what appears as &type=1 on the request.
        new UpdateManager(activity).checkUpdat(check, 1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("/detectUpdate?&appName=a&versionNo=36&type=1", asked.get());
        assertEquals("New version 2.1.0", shadowOf(dialog).getTitle().toString());
        assertEquals("Fixes", shadowOf(dialog).getMessage().toString());
        // force is true in the reply, so the dialog must not be both showing and cancelable.
        assertFalse("a forced update can't be put off", dialog.isShowing() && shadowOf(dialog).isCancelable());
        dialog.dismiss();

        answer.set("{\"update\":false}");
        // Built with true, the manager must report the no-update reply as a toast with this exact
        // text.
        new UpdateManager(activity, true).checkUpdat(check, 1);
        waitFor(() -> "This is the latest version".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fails after 10 s. Each round polls the main looper for up to 50 ms and then runs whatever is
     * due, so work posted from the network thread gets delivered.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            looper.poll(50);
            looper.idle();
        }
    }
}
