/*
 * Builds a fence from location fixes in LocationEnclosureActivity. FenceRun.fixAtMapPoint feeds a
 * fix at a map point, btn_point takes the current fix as a point, and the screen's timer takes one
 * by itself once its interval has passed, driven here by advancing the main looper with seconds.
 * The walk field holds the current screen for at(). The first test goes on through the animal
 * choice and naming to the saved fence, then checks through ServiceApi that the chosen interval is
 * stored. The second leaves with two points, reopens, restores and undoes one. Overlay counts
 * follow the tapping test: one per point, a line from two and a polygon from three.
 */
package com.fennovel.app.modules.home.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.EnclosurePoint;
import com.fennovel.app.entitys.resp.RespEncPointFreq;
import com.fennovel.app.entitys.resp.RespEnclosureInfo;
import com.fennovel.app.modules.home.activity.enclo.EditEncloInfoActivity;
import com.fennovel.app.modules.home.activity.enclo.EncConnectYakActivity;
import com.fennovel.app.modules.home.activity.enclo.FenceRun;
import com.fennovel.app.modules.home.activity.enclo.LocationEnclosureActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.view.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** A new fence walked round, its points taken from location fixes on the timer and by the button. */
@RunWith(RobolectricTestRunner.class)
public class NewFenceByWalkingJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    /**
     * Shared so both tests walk the same corners and compare the saved points against the same
     * values.
     */
    static final double[][] CORNERS = NewFenceByTappingJobTest.CORNERS;
    /**
     * Each test sets this before at() is called, and the second test reassigns it when the screen
     * is reopened.
     */
    private LocationEnclosureActivity walk;

    @Test
    public void fixesOnTheTimerAndTheButtonMakeTheFenceAndTheFrequencyIsStored() {
        ActivityController<HomeActivity> home = FenceRun.signIn();
        FenceRun.slowClick(home.get().findViewById(R.id.btn_menu));
        FenceRun.fingerTap(home.get(), home.get().findViewById(R.id.btn_location)); // where the opened menu shows it
        // The walk screen is read from the started intent and built here, so its controller can
        // later be paused, stopped and destroyed.
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LocationEnclosureActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<LocationEnclosureActivity> walkScreen = Robolectric.buildActivity(LocationEnclosureActivity.class, open).setup();
        walk = walkScreen.get();
        TextView frequency = walk.findViewById(R.id.btn_set_frequency);
        // the stand-in keeps 90 s for this herder
        AppRun.await(() -> frequency.getText().toString().equals("1 min 30 s"));
        walk.findViewById(R.id.btn_know).performClick();
        AppRun.idle();
        walk.findViewById(R.id.btn_know).performClick();
        AppRun.idle();

        // the first fix is taken at once; the same place again is refused
        at(CORNERS[0]);
        assertEquals(1, FenceRun.overlays(walk));
        // A button press at the place of an existing point is refused with str_contains_point_tip,
        // and the count stays 1.
        walk.findViewById(R.id.btn_point).performClick();
        assertEquals(walk.getString(R.string.str_contains_point_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(1, FenceRun.overlays(walk));
        at(CORNERS[1]);
        pointButton(walk);
        assertEquals("two points and the line", 3, FenceRun.overlays(walk));
        at(CORNERS[2]);
        // the first point was taken 16 s ago; the timer takes the next 90 s after it
        seconds(60);
        assertEquals(3, FenceRun.overlays(walk));
        // Worked from the comment above: 90 − 16 = 74 s are left, so nothing fires after 60 s and
        // the timer takes the point after 14 s more.
        seconds(14);
        assertEquals("the timer took the third", 5, FenceRun.overlays(walk));
        // Undoes the timer's point, back to 2 points and the line; the fix is still at the third
        // corner, so the next button press takes it again.
        undo(walk);
        assertEquals(3, FenceRun.overlays(walk));
        pointButton(walk);
        at(CORNERS[3]);
        pointButton(walk);
        // The fourth corner is undone and retaken from the same fix, leaving four points in corner
        // order.
        undo(walk);
        pointButton(walk);
        // 4 points + line + polygon.
        assertEquals(4 + 2, FenceRun.overlays(walk));

        // a point every 40 s from now on
        walk.findViewById(R.id.ll_point).performClick();
        AppRun.idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) pop.getContentView().findViewById(R.id.whv_selector1)).setSeletion(0);
        ((WheelView) pop.getContentView().findViewById(R.id.whv_selector2)).setSeletion(4);
        pop.getContentView().findViewById(R.id.txt_confirm).performClick();
        AppRun.idle();
        assertEquals("0 min 40 s", frequency.getText().toString());

        walk.getNavigation().getRightTextBar().performClick();
        // peek leaves the intent for AppRun.next and keeps it to match the result that is sent
        // back later.
        Intent toAnimals = shadowOf(walk).peekNextStartedActivity();
        EncConnectYakActivity animals = AppRun.next(walk, EncConnectYakActivity.class);
        RecyclerView list = animals.findViewById(R.id.refresh_recycler);
        AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        animals.findViewById(R.id.check_all).performClick();
        AppRun.idle();
        animals.findViewById(R.id.btn_confirm).performClick();
        EditEncloInfoActivity info = AppRun.next(animals, EditEncloInfoActivity.class);
        // The offered default name is saved unchanged and then used to find the fence on the
        // server.
        String name = ((TextView) info.findViewById(R.id.edit_enclosure_name)).getText().toString();
        FenceRun.slowClick(info.findViewById(R.id.btn_save));
        AppRun.await(() -> FenceRun.serverFence(name) != null);
        RespEnclosureInfo saved = FenceRun.serverFence(name);
        // The same three animals as in the tapping test.
        assertEquals(Arrays.asList("1", "2", "5"), saved.getYakIds());
        List<EnclosurePoint> points = saved.getPoints();
        assertEquals(4, points.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(CORNERS[i][0], points.get(i).getPointLat(), 1e-4);
            assertEquals(CORNERS[i][1], points.get(i).getPointLng(), 1e-4);
        }

        // saved: the chain of screens closes and the walk screen stores the new frequency
        shadowOf(walk).receiveResult(toAnimals, Activity.RESULT_OK, new Intent());
        assertTrue(walk.isFinishing());
        walkScreen.pause().stop().destroy();
        // Polled after teardown: 40 is 0 min × 60 + 40 s.
        AppRun.await(() -> storedFrequency() == 40);

        // a new walk starts empty: the saved fence's points are not offered again
        ShadowDialog.reset();
        LocationEnclosureActivity again = Robolectric.buildActivity(LocationEnclosureActivity.class, open).setup().get();
        AppRun.idle();
        // No showing dialog means the new screen offers no points to restore.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        again.finish();
    }

    /** Two points walked, the screen left unsaved: opened again and restored, the last point can be undone. */
    @Test
    public void restoredPointsCanBeUndone() {
        ActivityController<HomeActivity> home = FenceRun.signIn();
        FenceRun.slowClick(home.get().findViewById(R.id.btn_menu));
        FenceRun.fingerTap(home.get(), home.get().findViewById(R.id.btn_location));
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        ActivityController<LocationEnclosureActivity> walkScreen = Robolectric.buildActivity(LocationEnclosureActivity.class, open).setup();
        walk = walkScreen.get();
        walk.findViewById(R.id.btn_know).performClick();
        AppRun.idle();
        walk.findViewById(R.id.btn_know).performClick();
        AppRun.idle();
        at(CORNERS[0]);
        at(CORNERS[1]);
        pointButton(walk);
        assertEquals("two points and the line", 3, FenceRun.overlays(walk));
        walk.onBackPressed();
        AppRun.idle();
        // The right button of the dialog shown on back leaves the screen, keeping the two points
        // unsaved.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        walkScreen.pause().stop().destroy();

        ShadowDialog.reset();
        // Reopened with the same intent, and walk now points at the new screen.
        walk = Robolectric.buildActivity(LocationEnclosureActivity.class, open).setup().get();
        AppRun.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick(); // restore them
        AppRun.idle();
        assertEquals(3, FenceRun.overlays(walk));
        undo(walk);
        // Only the first point remains, so there is no line.
        assertEquals("one point left", 1, FenceRun.overlays(walk));
    }

    /**
     * Feeds the fix to whatever screen walk holds now.
     */
    private void at(double[] mapPoint) {
        FenceRun.fixAtMapPoint(walk, mapPoint[0], mapPoint[1]);
    }

    private static void pointButton(Activity walk) {
        walk.findViewById(R.id.btn_point).performClick();
        AppRun.idle();
    }

    /**
     * Advances the main looper by n seconds, running any timer tasks that fall due in that span.
     */
    private static void seconds(int n) {
        ShadowLooper.idleMainLooper(n, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static void undo(Activity screen) {
        screen.findViewById(R.id.btn_revoke).performClick();
        AppRun.idle();
        // Fails if revoke opened no showing dialog.
        assertTrue("undo asked nothing", ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AppRun.idle();
    }

    /**
     * Asks the server for the stored interval and returns it in seconds, for example 1 min 30 s
     * gives 90. The one-element array lets the listener write the result: -1 means no reply yet,
     * -2 means the request failed. Each call sends a new request, so the caller's await re-asks
     * until the value matches.
     */
    private static int storedFrequency() {
        int[] got = {-1};
        ServiceApi.getInstance().getFencePointFreq(new ResponseListener<RespEncPointFreq>() {
            @Override
            public void onResponse(ResponseObject<RespEncPointFreq> r) {
                RespEncPointFreq.PointFreq f = r.getResult().getPointFreq();
                got[0] = f.getMin() * 60 + f.getSec();
            }

            @Override
            public void onError(Exception e) {
                got[0] = -2;
            }
        });
        AppRun.await(() -> got[0] != -1);
        return got[0];
    }
}
