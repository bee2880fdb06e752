package com.fennovel.app.modules.home.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import java.text.SimpleDateFormat;
import java.util.Date;

/** A camera row's record button lists its recordings from the server and plays one back. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordJobTest {
    private final AppRun run = new AppRun();
    // the control API's root is read from the setting once per process: this run's server
    private final String apiHost = VideoLiveJobTest.videoApiAt(run);

    @After
    public void tearDown() {
        Api.API_HOST = apiHost;
        run.close();
    }

    @Test
    public void recordingsListedAndPlayedBack() {
        HomeActivity home = VideoLiveJobTest.signIn();
        // the tile shows the count once Home has the video account's key
        TextView tile = home.findViewById(R.id.video_num);
        AppRun.await(() -> tile.getText().toString().equals("3"));
        home.findViewById(R.id.video_layout).performClick();
        VideoListActivity list = AppRun.next(home, VideoListActivity.class);
        RecyclerView cameras = list.findViewById(R.id.refresh_recycler);
        AppRun.await(() -> cameras.getChildCount() == 3);

        // the pen camera's two recordings
        cameras.getChildAt(0).findViewById(R.id.item_video_record).performClick();
        ActivityController<VideoRecordActivity> pen = open(list);
        RecyclerView records = pen.get().findViewById(R.id.refresh_recycler);
        AppRun.await(() -> records.getChildCount() == 2);
        assertEquals("2024-06-02 08:00:00", text(records.getChildAt(1), R.id.record_name));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1717315200000L)),
                text(records.getChildAt(1), R.id.record_time));
        assertFalse(run.server.video.sessions.containsKey("cam-0001"));

        // a row plays that recording back through the control API: its 50 frames, then it ends
        int frames = ShadowTalratorVideoPlayer.videoFramesDecoded;
        records.getChildAt(0).performClick();
        AppRun.await(() -> run.server.video.sessions.containsKey("cam-0001")
                && ShadowTalratorVideoPlayer.videoFramesDecoded >= frames + 50);
        AppRun.await(() -> false, 1000);
        assertEquals(frames + 50, ShadowTalratorVideoPlayer.videoFramesDecoded);
        VideoLiveJobTest.leave(pen);
        AppRun.await(() -> !run.server.video.sessions.containsKey("cam-0001"));

        // the hill camera has none
        cameras.getChildAt(2).findViewById(R.id.item_video_record).performClick();
        ActivityController<VideoRecordActivity> hill = open(list);
        TextView empty = hill.get().findViewById(R.id.loading_result_txt);
        AppRun.await(() -> empty.isShown());
        assertEquals("No recordings found", empty.getText().toString());
        assertEquals(0, ((RecyclerView) hill.get().findViewById(R.id.refresh_recycler)).getChildCount());
        VideoLiveJobTest.leave(hill);
    }

    /** Opens the record screen the list started, and does what its GL thread does once on screen. */
    private static ActivityController<VideoRecordActivity> open(VideoListActivity list) {
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoRecordActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoRecordActivity> c = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup();
        TalratorGlSurfaceView gl = c.get().findViewById(R.id.vplay_record_video);
        gl.onSurfaceCreated(null, null);
        gl.onSurfaceChanged(null, gl.getWidth(), gl.getHeight());
        assertTrue(gl.getWidth() > 0);
        return c;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
