/*
 * Runs the talrator camera library end to end against VideoStandIn, registered on a local HTTP
 * server where only CAM-1 is known, at 1280x720. The tests use ServerStreamURLManager for the HTTP
 * control calls, StreamURLPlayerController with TalratorGlSurfaceView for live play, and
 * ServerAccessController for TCP login and heartbeat. Api.API_HOST is a static field, so setUp
 * points it at the server and tearDown restores the old value for later tests. Results are
 * gathered in thread-safe lists, and await pumps the main looper until the expected state shows
 * up.
 */
package com.talrator.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennovel.standin.ShadowTalratorVideoPlayer;
import com.fennovel.standin.VideoStandIn;
import com.sun.net.httpserver.HttpServer;
import com.talrator.videoplayer.encoder.TalkListener;
import com.talrator.videoplayer.http.Api;
import com.talrator.videoplayer.http.IHttpUtils;
import com.talrator.videoplayer.http.ServerStreamURLManager;
import com.talrator.videoplayer.opengl.TalratorGlSurfaceView;
import com.talrator.videoplayer.player.StreamURLPlayerController;
import com.talrator.videoplayer.tcp.ServerAccessController;
import com.talrator.videoplayer.tcp.ServerAccessController.SERVER_CONNECT_STATE;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** The camera library against the stand-in video platform: control API, live play, TCP access. */
@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {
    private HttpServer server;
    private VideoStandIn standIn;
    private String apiHost;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool lets requests be served on separate threads, so one long-running request
        // does not hold up the others.
        server.setExecutor(Executors.newCachedThreadPool());
        // The size lookup gives 1280x720 for CAM-1 and null for every other UUID, which the tests
        // treat as an unknown or offline camera. The second function answers null for every UUID
        // and file.
        standIn = VideoStandIn.register(server, uuid -> uuid.equals("CAM-1") ? new int[]{1280, 720} : null, (uuid, file) -> null);
        server.start();
        // The old host is saved so stopServer can restore it even if a test fails.
        apiHost = Api.API_HOST;
        Api.API_HOST = "http://127.0.0.1:" + server.getAddress().getPort() + "/srs-os/api";
    }

    @After
    public void stopServer() {
        Api.API_HOST = apiHost;
        server.stop(0);
    }

    @Test
    public void controlCommandsKeepTheCameraLiveByHeartbeat() throws Exception {
        ServerStreamURLManager manager = new ServerStreamURLManager();
        manager.initWithKey("key", "secret", "CAM-1", "phone-1", "tok");
        List<String> replies = new CopyOnWriteArrayList<>();
        // One callback for every call, so replies are indexed in request order: start, ptz, stop,
        // talk, then the offline start.
        IHttpUtils.RequestCallback collect = callback(replies);

        manager.startStreamWithCompletionHandler(collect);
        await(() -> replies.size() == 1);
        JSONObject start = new JSONObject(replies.get(0));
        assertEquals(0, start.getInt("code"));
        // The started stream's URL must end in the camera's FLV path under /srs-os/live.
        assertTrue(start.getJSONObject("data").getString("url").endsWith("/srs-os/live/CAM-1.flv"));
        // a started stream sends its first heartbeat from the main thread
        await(() -> standIn.heartbeats.getOrDefault("CAM-1", 0) == 1);

        // Custom parameters come back under data, so the ptz value sent is read out of the reply.
        manager.customParametersRequest(new JSONObject().put("ptz", "left"), collect);
        await(() -> replies.size() == 2);
        assertEquals("left", new JSONObject(replies.get(1)).getJSONObject("data").getString("ptz"));

        manager.stopStreamWithCompletionHandler(collect);
        await(() -> replies.size() == 3);
        assertEquals(0, new JSONObject(replies.get(2)).getInt("code"));
        // A heartbeat sent by hand after stop must not reach the server; the check below keeps
        // CAM-1's count at 1.
        manager.httpSendHeartBeat();
        manager.startTalk(collect);
        await(() -> replies.size() == 4);
        assertEquals(13, new JSONObject(replies.get(3)).getInt("code")); // no stream to talk on
        assertEquals(1, (int) standIn.heartbeats.get("CAM-1"));

        // an unknown or offline camera is refused, and no heartbeat follows
        ServerStreamURLManager offline = new ServerStreamURLManager();
        offline.initWithKey("key", "secret", "CAM-9", "phone-1", "tok");
        offline.startStreamWithCompletionHandler(collect);
        await(() -> replies.size() == 5);
        // Code 12 comes back for the unknown camera. Even after the main looper is idled, no
        // heartbeat entry appears for it.
        assertEquals(12, new JSONObject(replies.get(4)).getInt("code"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(standIn.heartbeats.containsKey("CAM-9"));
    }

    @Test
    public void playsAStartedCameraThenStops() throws Exception {
        ServerStreamURLManager manager = new ServerStreamURLManager();
        manager.initWithKey("key", "secret", "CAM-1", "phone-1", "tok");
        List<String> replies = new CopyOnWriteArrayList<>();
        manager.startStreamWithCompletionHandler(callback(replies));
        await(() -> replies.size() == 1);
        String url = new JSONObject(replies.get(0)).getJSONObject("data").getString("url");

        List<String> events = new CopyOnWriteArrayList<>();
        StreamURLPlayerController controller = new StreamURLPlayerController();
        controller.setOnPlayerListener(listener(events));
        controller.setTalkListener(new TalkListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(int errCode) {
            }
        });
        // no hardware H.264 decoder here: software decoding, and the screen is told
        assertEquals("error 1004", events.get(0));
        // Matches the 1004 error above: hardware decoding is reported off.
        assertFalse(controller.getHardwareDecodeState());
        TalratorGlSurfaceView view = new TalratorGlSurfaceView(RuntimeEnvironment.getApplication());
        controller.attachGlsurfaceView(view);
        // what the GL thread does once the view is on screen
        view.onSurfaceCreated(null, null);
        // A square 640x640 surface. The 1280x720 video is fitted to its width, giving 720*640/1280
        // = 360 rows.
        view.onSurfaceChanged(null, 640, 640);
        controller.initWithURL(url);
        controller.prepareToPlay();

        await(() -> events.contains("prepared"));
        // 1280x720 fitted to the 640 wide view
        assertTrue(events.toString(), events.contains("size 640x360"));
        // The frame counters live in ShadowTalratorVideoPlayer; at least three video and three
        // audio frames must be decoded.
        await(() -> ShadowTalratorVideoPlayer.videoFramesDecoded >= 3 && ShadowTalratorVideoPlayer.audioFramesDecoded >= 3);

        boolean[] stopped = {false};
        // stop takes a completion callback, and by the time it runs onComplete must already have
        // been reported.
        controller.stop(() -> stopped[0] = true);
        await(() -> stopped[0]);
        assertTrue(events.contains("complete"));
        // The video frame count must not move over 200 ms after stop, so decoding really ended.
        int frames = ShadowTalratorVideoPlayer.videoFramesDecoded;
        Thread.sleep(200);
        assertEquals(frames, ShadowTalratorVideoPlayer.videoFramesDecoded);

        // a stopped camera's stream can't be opened: load failure
        manager.stopStreamWithCompletionHandler(callback(replies));
        await(() -> replies.size() == 2);
        events.clear();
        // A new controller on the same view, with onSurfaceCreated called again for it and no
        // onSurfaceChanged.
        StreamURLPlayerController again = new StreamURLPlayerController();
        again.setOnPlayerListener(listener(events));
        again.attachGlsurfaceView(view);
        view.onSurfaceCreated(null, null);
        again.initWithURL(url);
        again.prepareToPlay();
        // Opening the stopped camera's URL must report 10002 and never reach prepared.
        await(() -> events.contains("error 10002"));
        assertFalse(events.contains("prepared"));
        again.stop();
    }

    @Test
    public void tcpClientLogsInAndBeats() throws Exception {
        // The TCP socket from startTcp accepts app-key and refuses any other key, as the second
        // half of the test shows.
        ServerSocket tcp = standIn.startTcp("app-key");
        List<String> events = new CopyOnWriteArrayList<>();
        ServerAccessController.ServerAccessListener listener = new ServerAccessController.ServerAccessListener() {
            @Override
            public void onConnectStatus(SERVER_CONNECT_STATE state) {
                events.add(state.name());
            }

            @Override
            public void onError(String error) {
                events.add("error " + error);
            }

            @Override
            public void onReceiveData(String data) {
            }
        };
        ServerAccessController controller = new ServerAccessController();
        controller.setServerAccessListener(listener);
        // The arguments are server address, port, app key, token and IMEI, which appear in that
        // order in the login frame.
        controller.initWithIp("127.0.0.1", tcp.getLocalPort(), "app-key", "tok-1", "8601");
        controller.startServer();
        // Waits for both the CONNECTED status and two frames at the server: the login, then the
        // first heartbeat.
        await(() -> events.contains("SERVER_CONNECT_STATE_CONNECTED") && standIn.tcpFrames.size() == 2);
        // login (length 23): 04, app key, token length + token, imei length + imei, serial 1; then heartbeat 02, serial 2
        assertTrue(standIn.tcpFrames.get(0).startsWith("78780017" + "04" + hex("app-key") + "05" + hex("tok-1")
                + "04" + hex("8601") + "0001"));
        // The heartbeat's length of 5 counts type, serial and a two-byte CRC. The same rule gives
        // the login its 0x17 = 1 type + 7 key + 1 + 5 token + 1 + 4 IMEI + 2 serial + 2 CRC = 23.
        // startsWith leaves out the CRC and trailer.
        assertTrue(standIn.tcpFrames.get(1).startsWith("78780005" + "02" + "0002"));
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("error")));
        // The wait below passes once no thread is running code of JavaTcpClient's inner classes,
        // apart from threads caught in sleep.
        controller.stopServer();
        // the client is one instance: its stopped reader must be gone before it connects again
        await(() -> Thread.getAllStackTraces().values().stream().noneMatch(st ->
                java.util.Arrays.stream(st).anyMatch(f -> f.getClassName().startsWith("com.talrator.videoplayer.tcp.JavaTcpClient$"))
                        && java.util.Arrays.stream(st).noneMatch(f -> f.getMethodName().equals("sleep"))));

        // a key the server didn't issue is refused
        events.clear();
        // A second controller with a key the server does not accept, sharing the same listener and
        // events list.
        ServerAccessController refused = new ServerAccessController();
        refused.setServerAccessListener(listener);
        refused.initWithIp("127.0.0.1", tcp.getLocalPort(), "bad-key", "tok-1", "8601");
        refused.startServer();
        // The refusal reaches onError with the client's login-failure text. A DISCONNECTED status
        // must also be reported, and CONNECTED never.
        await(() -> events.contains("error 登录失败"));
        assertTrue(events.contains("SERVER_CONNECT_STATE_DISCONNECTED"));
        assertFalse(events.contains("SERVER_CONNECT_STATE_CONNECTED"));
        refused.stopServer();
        // The accepting socket is closed here and not in stopServer.
        tcp.close();
    }

    /**
     * Lowercase two-digit hex of each byte in the platform default charset. The strings used are
     * ASCII, so each character is one byte.
     */
    private static String hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes()) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * A failure is recorded as "fail <code>". It still counts toward the reply total, but parsing
     * it as JSON in the checks would throw.
     */
    private static IHttpUtils.RequestCallback callback(List<String> replies) {
        return new IHttpUtils.RequestCallback() {
            @Override
            public void Success(String result) {
                replies.add(result);
            }

            @Override
            public void fail(int code, String err) {
                replies.add("fail " + code);
            }
        };
    }

    /**
     * Records errors with their code, prepared, complete and video size. onLoad is ignored.
     */
    private static StreamURLPlayerController.PlayerListener listener(List<String> events) {
        return new StreamURLPlayerController.PlayerListener() {
            @Override
            public void onError(int errorCode, String msg) {
                events.add("error " + errorCode);
            }

            @Override
            public void onPrepared() {
                events.add("prepared");
            }

            @Override
            public void onLoad(boolean b) {
            }

            @Override
            public void onComplete() {
                events.add("complete");
            }

            @Override
            public void onVideoSize(int videoWidth, int glHeight) {
                events.add("size " + videoWidth + "x" + glHeight);
            }
        };
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    private static void await(BooleanSupplier condition) {
        // Each round polls for 50 ms and then idles, so work posted to the main looper from
        // background threads runs between checks. The wait fails once 10 s have passed.
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            looper.poll(50);
            looper.idle();
        }
    }
}
