/*
 * Draws a fence by taps in NewEnclosureActivity, from sign-in to the saved fence. FenceRun signs
 * in, opens the auto entry from Home's menu, fixes the map near the herd and zooms, then turns
 * each latitude and longitude into a tap. FenceRun.overlays counts map overlays: one per point,
 * plus a line from two points and a polygon from three, so 2 points give 3, 3 give 5 and 4 give 6.
 * EncConnectYakActivity then lists the animals inside, all are chosen, and EditEncloInfoActivity
 * names and saves the fence. The fence is then read back from the server by name.
 */
package com.fennovel.app.modules.home.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.EnclosurePoint;
import com.fennovel.app.entitys.resp.RespEnclosureInfo;
import com.fennovel.app.modules.home.activity.enclo.EditEncloInfoActivity;
import com.fennovel.app.modules.home.activity.enclo.EncConnectYakActivity;
import com.fennovel.app.modules.home.activity.enclo.FenceRun;
import com.fennovel.app.modules.home.activity.enclo.NewEnclosureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** A new fence drawn by taps on the map, from Home's menu to the saved fence in Home's list. */
@RunWith(RobolectricTestRunner.class)
public class NewFenceByTappingJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    // corners (map coordinates) around Dawa, Norbu and Yangzom of the stand-in herd as the map shows them; Pema and Lhamo stay outside
    static final double[][] CORNERS = {{31.4846, 92.0584}, {31.4846, 92.0618}, {31.4872, 92.0623}, {31.4862, 92.0584}};

    @Test
    public void tapsMakeAPolygonWhoseAnimalsAreChosenAndSaved() {
        // A controller is kept, not only the activity, so Home can be paused and resumed at the
        // end to reload its fence count.
        ActivityController<HomeActivity> home = FenceRun.signIn();
        // Two fences exist before the test; after the save the count is expected to reach 3.
        assertEquals("2", FenceRun.fenceCount(home.get()));
        FenceRun.slowClick(home.get().findViewById(R.id.btn_menu));
        FenceRun.fingerTap(home.get(), home.get().findViewById(R.id.btn_auto)); // where the opened menu shows it
        NewEnclosureActivity draw = AppRun.next(home.get(), NewEnclosureActivity.class);
        draw.findViewById(R.id.btn_know).performClick();
        FenceRun.fixAtMapPoint(draw, 31.4859, 92.0603);
        FenceRun.zoomIn(draw, 4);

        FenceRun.tap(draw, CORNERS[0][0], CORNERS[0][1]);
        FenceRun.tap(draw, CORNERS[1][0], CORNERS[1][1]);
        // 2 points + 1 line = 3 overlays.
        assertEquals("two points and the line", 3, FenceRun.overlays(draw));
        TextView next = draw.getNavigation().getRightTextBar();
        next.performClick();
        // With only two points, next is refused with this toast.
        assertEquals(draw.getString(R.string.str_bo_emple_point_tips), ShadowToast.getTextOfLatestToast());

        // No screen has been started by the refused next.
        assertEquals(null, shadowOf(draw).peekNextStartedActivity());

        // a stray point, taken back; then the last two corners, the last taken back and set again
        FenceRun.tap(draw, 31.4852, 92.0631);
        // 3 points + line + polygon = 5 overlays.
        assertEquals("three points, line and polygon", 5, FenceRun.overlays(draw));
        undo(draw);
        assertEquals(3, FenceRun.overlays(draw));
        FenceRun.tap(draw, CORNERS[2][0], CORNERS[2][1]);
        FenceRun.tap(draw, CORNERS[3][0], CORNERS[3][1]);
        // The fourth corner is undone and tapped again, so the saved polygon still has the four
        // corners in order.
        undo(draw);
        FenceRun.tap(draw, CORNERS[3][0], CORNERS[3][1]);
        // 4 points + line + polygon.
        assertEquals(4 + 2, FenceRun.overlays(draw));

        next.performClick();
        EncConnectYakActivity animals = AppRun.next(draw, EncConnectYakActivity.class);
        RecyclerView list = animals.findViewById(R.id.refresh_recycler);
        AppRun.await(() -> list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Exactly three animals lie inside these corners.
        assertEquals(3, list.getAdapter().getItemCount());
        animals.findViewById(R.id.check_all).performClick();
        AppRun.idle();
        // Polls until the selected count label ends in 3 after check all.
        AppRun.await(() -> ((TextView) animals.findViewById(R.id.txt_selected)).getText().toString().endsWith("3"));
        animals.findViewById(R.id.btn_confirm).performClick();

        EditEncloInfoActivity info = AppRun.next(animals, EditEncloInfoActivity.class);
        EditText name = info.findViewById(R.id.edit_enclosure_name);
        String prefix = info.getString(R.string.str_enclosure_zh);
        assertTrue(name.getText().toString().startsWith(prefix));
        // The default name is the prefix plus a number; the number is parsed to predict the next
        // default offered after a clash.
        int number = Integer.parseInt(name.getText().toString().substring(prefix.length()));
        name.setText("Summer pasture");
        FenceRun.slowClick(info.findViewById(R.id.btn_save));
        // the name is taken: the next default name is offered
        AppRun.await(() -> name.getText().toString().equals(prefix + (number + 1)));
        name.setText("North slope by the river bend");
        // The field keeps only the first 20 characters: "North slope by the r" is 20 long.
        assertEquals("North slope by the r", name.getText().toString());
        FenceRun.slowClick(info.findViewById(R.id.btn_save));
        AppRun.await(() -> FenceRun.serverFence("North slope by the r") != null);
        RespEnclosureInfo saved = FenceRun.serverFence("North slope by the r");
        // The three chosen animals, in this order.
        assertEquals(Arrays.asList("1", "2", "5"), saved.getYakIds());
        List<EnclosurePoint> points = saved.getPoints();
        assertEquals(4, points.size());
        for (int i = 0; i < 4; i++) {
            // Each corner must match within 1e-4 degrees, so small differences from placing it by
            // a screen tap still pass.
            assertEquals(CORNERS[i][0], points.get(i).getPointLat(), 1e-4);
            assertEquals(CORNERS[i][1], points.get(i).getPointLng(), 1e-4);
        }

        // Pausing and resuming Home makes it reload; the count is awaited because it updates after
        // the reply.
        home.pause().resume();
        AppRun.await(() -> FenceRun.fenceCount(home.get()).equals("3"));
    }

    /**
     * Undo asks for confirmation: revoke, then the dialog's right button. The idle after revoke is
     * needed so the dialog exists before getLatestDialog is read.
     */
    private static void undo(Activity screen) {
        screen.findViewById(R.id.btn_revoke).performClick();
        AppRun.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AppRun.idle();
    }
}
