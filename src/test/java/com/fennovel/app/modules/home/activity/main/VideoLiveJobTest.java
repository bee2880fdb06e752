/*
 * Follows Home's video tile into the camera list and the live play screen, against the run's
 * server, whose video part records open sessions and custom commands. The field initializer points
 * the player's control API at that server before the test body runs, and tearDown puts the earlier
 * root back before closing the run. The test visits three cameras in turn (a turnable one, a fixed
 * one and an offline one), checking sessions, decoded frame counts from the shadow player, view
 * sizing, control commands and fullscreen. videoApiAt, leave and signIn are package-visible and
 * VideoRecordJobTest reuses them.
 */
package com.fennovel.app.modules.home.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.standin.ShadowTalratorVideoPlayer;
import com.talrator.videoplayer.http.Api;
import com.talrator.videoplayer.opengl.TalratorGlSurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Home's video tile, the camera list with online state, and live play with its controls. */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveJobTest {
    private final AppRun run = new AppRun();
    // the control API's root is read from the setting once per process: this run's server
    private final String apiHost = VideoLiveJobTest.videoApiAt(run);

    @After
    public void tearDown() {
        // Api.API_HOST is static, so without this the root set for this run would stay in place
        // for the next test class in the same process.
        Api.API_HOST = apiHost;
        run.close();
    }

    @Test
    public void camerasListAndLivePlay() {
        HomeActivity home = signIn();
        TextView tile = home.findViewById(R.id.video_num);
        // The tile reads "3" once Home has the camera count from the server; the list is opened
        // only after that.
        AppRun.await(() -> tile.getText().toString().equals("3"));
        home.findViewById(R.id.video_layout).performClick();
        VideoListActivity list = AppRun.next(home, VideoListActivity.class);
        RecyclerView rows = list.findViewById(R.id.refresh_recycler);
        // Rows are used by position below: 0 is the pen camera, 1 the gate camera and 2 the
        // offline hill camera.
        AppRun.await(() -> rows.getChildCount() == 3);
        assertEquals("Devices: 3", ((TextView) list.findViewById(R.id.video_num)).getText().toString());
        assertEquals("Hill camera", ((TextView) rows.getChildAt(2).findViewById(R.id.video_name)).getText().toString());
        // The icons are compared by the resource id each drawable was created from, big video icon
        // for online and offline icon for the hill camera.
        assertEquals(R.drawable.list_ico_video_big, drawable(rows.getChildAt(0)));
        assertEquals(R.drawable.list_ico_video_offline, drawable(rows.getChildAt(2)));

        // the turnable pen camera: started through the control API and played
        rows.getChildAt(0).performClick();
        ActivityController<VideoPlayActivity> pen = open(list);
        VideoPlayActivity play = pen.get();
        CheckBox chkPlay = play.findViewById(R.id.chk_play);
        View overlay = play.findViewById(R.id.load_fail);
        TalratorGlSurfaceView gl = play.findViewById(R.id.test_glsurface);
        // The width is read after open() has run the surface callbacks, so it is the laid-out
        // width.
        int viewWidth = gl.getWidth();
        assertTrue(viewWidth > 0);
        AppRun.await(() -> chkPlay.isChecked());
        assertTrue(run.server.video.sessions.containsKey("cam-0001"));
        // the camera's 640x360 fitted to the view's width
        ViewGroup.LayoutParams size = gl.getLayoutParams();
        assertEquals(viewWidth, size.width);
        // Integer arithmetic: for example a 1080-pixel-wide view gives 1080 * 360 / 640 = 607 as
        // the height.
        assertEquals(viewWidth * 360 / 640, size.height);
        assertEquals(View.GONE, overlay.getVisibility());
        // The frame counter is static and keeps growing across screens and tests, so each check
        // works from a snapshot taken just before it.
        int frames = ShadowTalratorVideoPlayer.videoFramesDecoded;
        AppRun.await(() -> ShadowTalratorVideoPlayer.videoFramesDecoded >= frames + 3);

        // stop: the stream ends and no more frames come; play again
        chkPlay.performClick();
        assertFalse(chkPlay.isChecked());
        AppRun.await(() -> !run.server.video.sessions.containsKey("cam-0001"));
        // The predicate never becomes true, so this only lets 300 of run time pass; the counts
        // taken after this and after a second such pause must match, showing decoding has stopped.
        AppRun.await(() -> false, 300);
        int stopped = ShadowTalratorVideoPlayer.videoFramesDecoded;
        AppRun.await(() -> false, 300);
        assertEquals(stopped, ShadowTalratorVideoPlayer.videoFramesDecoded);
        chkPlay.performClick();
        AppRun.await(() -> run.server.video.sessions.containsKey("cam-0001")
                && ShadowTalratorVideoPlayer.videoFramesDecoded >= stopped + 3);
        assertTrue(chkPlay.isChecked());

        // pan left and right, cruise on and off
        int[] clicks = {R.id.btn_left, R.id.btn_right, R.id.chk_cruise, R.id.chk_cruise};
        // Each click waits until the server holds exactly i + 1 commands, so the recorded order
        // matches click order and a lost or doubled command fails at that step; the two cruise
        // clicks toggle it on (1) and then off (0).
        for (int i = 0; i < clicks.length; i++) {
            play.findViewById(clicks[i]).performClick();
            int sent = i + 1;
            AppRun.await(() -> run.server.video.customCommands.size() == sent);
        }
        assertEquals("[cam-0001 {\"ptz\":\"left\"}, cam-0001 {\"ptz\":\"right\"}, cam-0001 {\"cruise\":1}, cam-0001 {\"cruise\":0}]",
                run.server.video.customCommands.toString());

        // fullscreen and back
        play.findViewById(R.id.btn_fullscreen).performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.full_screen_layout).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.title_layout).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, play.findViewById(R.id.video_layout).getLayoutParams().height);
        // In fullscreen, back only leaves fullscreen; the screen must stay open.
        play.onBackPressed();
        assertFalse(play.isFinishing());
        assertEquals(View.GONE, play.findViewById(R.id.full_screen_layout).getVisibility());
        assertEquals(View.VISIBLE, play.findViewById(R.id.title_layout).getVisibility());
        leave(pen);
        // Leaving the screen must end the camera's session on the server.
        AppRun.await(() -> !run.server.video.sessions.containsKey("cam-0001"));

        // the fixed gate camera has no pan or cruise
        rows.getChildAt(1).performClick();
        ActivityController<VideoPlayActivity> gate = open(list);
        AppRun.await(() -> ((CheckBox) gate.get().findViewById(R.id.chk_play)).isChecked());
        assertEquals(View.GONE, gate.get().findViewById(R.id.btn_left).getVisibility());
        assertEquals(View.GONE, gate.get().findViewById(R.id.chk_cruise).getVisibility());
        assertEquals(View.VISIBLE, gate.get().findViewById(R.id.chk_play).getVisibility());
        leave(gate);
        AppRun.await(() -> !run.server.video.sessions.containsKey("cam-0002"));

        // the offline hill camera: load-fail overlay, and reload asks again
        rows.getChildAt(2).performClick();
        ActivityController<VideoPlayActivity> hill = open(list);
        View hillOverlay = hill.get().findViewById(R.id.load_fail);
        AppRun.await(() -> hillOverlay.getVisibility() == View.VISIBLE);
        assertEquals("device offline", ((TextView) hill.get().findViewById(R.id.tv_load_fail)).getText().toString());
        hill.get().findViewById(R.id.btn_reload).performClick();
        // Reload hides the overlay at once, and it comes back when the camera is again reported
        // offline; no session is ever opened for the hill camera.
        assertEquals(View.GONE, hillOverlay.getVisibility());
        AppRun.await(() -> hillOverlay.getVisibility() == View.VISIBLE);
        assertFalse(run.server.video.sessions.containsKey("cam-0003"));
        leave(hill);
    }

    /** Opens the play screen the list started, and does what its GL thread does once on screen. */
    private static ActivityController<VideoPlayActivity> open(VideoListActivity list) {
        // getNextStartedActivity takes the intent off the queue, so each open() uses the one
        // intent the last row click started.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        TalratorGlSurfaceView gl = c.get().findViewById(R.id.test_glsurface);
        // No GL thread runs under Robolectric, so the surface callbacks are called by hand, with
        // null GL objects and the view's own laid-out size.
        gl.onSurfaceCreated(null, null);
        gl.onSurfaceChanged(null, gl.getWidth(), gl.getHeight());
        return c;
    }

    /** Points the video control API at the run's server; gives the root it had. */
    static String videoApiAt(AppRun run) {
        String before = Api.API_HOST;
        // The new root is the server's url followed by "/srs-os/api"; the old one is returned so
        // tearDown can restore it.
        Api.API_HOST = run.server.url() + "/srs-os/api";
        return before;
    }

    /** Back, as the user leaves the screen; then its end. */
    static void leave(ActivityController<?> screen) {
        // Back must make the screen finish (asserted); the controller then drives pause, stop and
        // destroy, and idle runs any work those steps posted.
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        AppRun.idle();
    }

    private static int drawable(View row) {
        // The drawable's source resource id is what the row assertions compare.
        return shadowOf(((ImageView) row.findViewById(R.id.img_head)).getDrawable()).getCreatedFromResId();
    }

    static HomeActivity signIn() {
        // The same steps a user takes with the right password; awaitNext waits for Home to be
        // started and returns it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.user_enter_account)).setText(AppRun.ACCOUNT);
        ((TextView) login.findViewById(R.id.user_personal_phone)).setText(AppRun.PASSWORD);
        AppRun.idle();
        login.findViewById(R.id.user_button_login).performClick();
        return AppRun.awaitNext(login, HomeActivity.class);
    }
}
