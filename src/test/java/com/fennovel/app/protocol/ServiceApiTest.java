/*
 * Drives ServiceApi's login, list, fence and upload calls over HTTP against a StandInServer that
 * is started fresh for each test and whose URL is published as the "fennovel.server" system
 * property. Each test goes through call(), which hands a listener to one request, pumps the main
 * looper until that listener fires, and returns the reply. Sign-in state lives in the static
 * GlobalData token. setUp and tearDown both clear that token, and each test that needs an
 * authorised call runs signIn() first.
 */
package com.fennovel.app.protocol;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fennovel.app.GlobalData;
import com.fennovel.app.entitys.bean.UserInfo;
import com.fennovel.app.entitys.req.ReqListYak;
import com.fennovel.app.entitys.req.ReqNewEnclosure;
import com.fennovel.app.entitys.resp.RespEnclosuresList;
import com.fennovel.app.entitys.resp.RespWarns;
import com.fennovel.app.entitys.resp.RespYakGpsDevices;
import com.fennovel.app.entitys.resp.RespYakList;
import com.fennovel.basesevice.entitys.LoginResp;
import com.fennovel.basesevice.entitys.RespUpLoadImg;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.standin.StandInServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Consumer;

/** ServiceApi through the real OpsRequest/FileRequest against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceApiTest {
    private StandInServer server;
    private final ServiceApi api = ServiceApi.getInstance();

    @Before
    public void setUp() {
        server = StandInServer.start();
        // Set before any request is made. tearDown clears it before the server stops, so a later
        // test class never sees an address whose server is gone.
        System.setProperty("fennovel.server", server.url());
        // Each test starts signed out; getLoginUser without a token must fail, as the first test
        // checks.
        GlobalData.setToken(null);
    }

    @After
    public void tearDown() {
        // The token is static in GlobalData and outlives this test instance, so it is cleared on
        // the way out as well as on the way in.
        GlobalData.setToken(null);
        System.clearProperty("fennovel.server");
        server.stop();
    }

    /** Runs one call and idles the main looper until its listener is called. */
    private <T> ResponseObject<T> call(Consumer<ResponseListener<T>> request) {
        // A one-slot array lets the anonymous listener hand back its result. It holds the
        // ResponseObject or the Exception, and null means no reply has arrived yet.
        final Object[] out = new Object[1];
        request.accept(new ResponseListener<T>() {
            @Override
            public void onResponse(ResponseObject<T> responseObject) {
                out[0] = responseObject;
            }

            @Override
            public void onError(Exception e) {
                out[0] = e;
            }
        });
        // The wait is capped at 10 s of wall time. Each pass polls the paused main looper for up
        // to 50 ms and then runs whatever is queued, which lets a listener delivered on the main
        // thread run.
        long end = System.currentTimeMillis() + 10000;
        while (out[0] == null && System.currentTimeMillis() < end) {
            ((ShadowPausedLooper) shadowOf(getMainLooper())).poll(50);
            shadowOf(getMainLooper()).idle();
        }
        // An exception, or null after a timeout, fails here with the captured value in the
        // message, so callers only ever receive a ResponseObject.
        assertTrue("reply: " + out[0], out[0] instanceof ResponseObject);
        @SuppressWarnings("unchecked") ResponseObject<T> r = (ResponseObject<T>) out[0];
        return r;
    }

    private void signIn() {
        // Uses the credentials that the first test proves correct. A wrong password gives a null
        // result, so getToken would throw here rather than silently leaving the test signed out.
        GlobalData.setToken(this.<LoginResp>call(l -> api.login("herder", "herder123", l)).getResult().getToken());
    }

    @Test
    public void signInChecksPasswordAndOtherCallsNeedTheToken() {
        // With no token the reply is recognised by isTokenError, not as an ordinary failure.
        ResponseObject<UserInfo> noToken = call(l -> api.getLoginUser(l));
        assertTrue(ResponseObject.isTokenError(noToken));

        // A bad password is a plain failure that is not a token error, and it carries no result.
        ResponseObject<LoginResp> wrong = call(l -> api.login("herder", "wrong", l));
        assertFalse(ResponseObject.isOk(wrong));
        assertFalse(ResponseObject.isTokenError(wrong));
        assertNull(wrong.getResult());

        ResponseObject<LoginResp> right = call(l -> api.login("herder", "herder123", l));
        assertTrue(ResponseObject.isOk(right));
        GlobalData.setToken(right.getResult().getToken());
        ResponseObject<UserInfo> me = call(l -> api.getLoginUser(l));
        assertTrue(ResponseObject.isOk(me));
        assertEquals("Tenzin", me.getResult().name);
    }

    @Test
    public void listsPageAndFilterByTheRequestFields() {
        signIn();
        // With page size 3 and page 2, the reply holds records 4 to 6 of the 11, and the first of
        // them is Tashi.
        ResponseObject<RespYakList> page2 = call(l -> api.getYaksList("", 3, 2, l));
        assertEquals(11, page2.getResult().getPage().getTotalRecord());
        assertEquals(3, page2.getResult().getData().size());
        assertEquals("Tashi", page2.getResult().getData().get(0).getName());

        ReqListYak req = new ReqListYak();
        // imeiState 2 narrows the device list to a single yak, id 4.
        req.imeiState = 2;
        ResponseObject<RespYakGpsDevices> abnormal = call(l -> api.queryAllDevice(req, l));
        assertEquals(1, abnormal.getResult().getYakList().size());
        assertEquals(Integer.valueOf(4), abnormal.getResult().getYakList().get(0).getYakId());

        // The "4" argument narrows the warnings to one, which belongs to Tashi.
        ResponseObject<RespWarns> leftFence = call(l -> api.getWarnList("", "4", false, null, 1, 20, l));
        assertEquals(1, leftFence.getResult().getData().size());
        assertEquals("Tashi", leftFence.getResult().getData().get(0).getYakName());
    }

    @Test
    public void aNewFenceShowsInTheNextListAndItsNameIsThenTaken() {
        signIn();
        ReqNewEnclosure fence = new ReqNewEnclosure();
        fence.setName("Winter pasture");
        fence.setYakIds("1,2");
        ReqNewEnclosure.Point p = new ReqNewEnclosure.Point();
        p.setLat("31.48");
        p.setLng("92.05");
        // The same point three times gives the fence a three-entry point list.
        fence.setPointList(Arrays.asList(p, p, p));
        assertTrue(ResponseObject.isOk(call(l -> api.addNewEnclosure(fence, l))));

        // The keyword "Winter" finds the fence just added under its full name.
        ResponseObject<RespEnclosuresList> list = call(l -> api.getEnclosuresList("Winter", null, l));
        assertEquals(1, list.getResult().getData().size());
        assertEquals("Winter pasture", list.getResult().getData().get(0).getName());

        // Adding the same fence again is refused with code 1068 instead of OK, since the name is
        // already taken.
        assertEquals(1068, call(l -> api.addNewEnclosure(fence, l)).getCode());
    }

    @Test
    public void anUploadedFileIsServedAtTheReturnedUrl() throws Exception {
        signIn();
        File file = File.createTempFile("photo", ".png");
        // Ten bytes, including a high byte, a zero and a CR LF pair, so any text decoding or
        // line-ending change on the way up or down breaks the byte-for-byte comparison below.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3, '\r', '\n'};
        Files.write(file.toPath(), bytes);
        // The result comes back as a raw JSON string; Gson parses it into RespUpLoadImg to reach
        // the file URL.
        ResponseObject<String> reply = call(l -> api.updownFile(file, "435-450", l));
        assertTrue(ResponseObject.isOk(reply));
        String url = new Gson().fromJson(reply.getResult(), RespUpLoadImg.class).getResult().getFileUrl();
        // The returned URL must point at this server, so it can be fetched directly and compared
        // with what was uploaded.
        assertTrue(url, url.startsWith(server.url()));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
