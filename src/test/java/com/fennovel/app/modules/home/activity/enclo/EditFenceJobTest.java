/*
 * Runs the whole fence edit flow against the server that AppRun runs. The test signs in, opens the
 * first fence's detail and then its edit screen, moves and inserts vertices by tapping markers and
 * map points, and undoes the last insert. It then renames the fence, changes its animals and
 * saves. It checks the server's copy through FenceRun.serverFence and the detail screen's refresh.
 * Results between screens are handed back by hand with receiveResult, using intents kept before
 * each screen opens. One AppRun is shared across each test and closed afterwards.
 */
package com.fennovel.app.modules.home.activity.enclo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.EnclosurePoint;
import com.fennovel.app.entitys.resp.RespEnclosureInfo;
import com.fennovel.app.modules.home.activity.main.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** A fence edited from its detail: vertices moved and inserted, undo, new name and animals. */
@RunWith(RobolectricTestRunner.class)
public class EditFenceJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the next test starts without this run's
        // state.
        run.close();
    }

    // Summer pasture's corners, and the new places
    static final double[] P1 = {31.4825, 92.0562}, P2 = {31.4825, 92.0622}, P3 = {31.4885, 92.0622}, P4 = {31.4885, 92.0562};
    static final double[] M = {31.4875, 92.0612}, I = {31.4835, 92.0592}, J = {31.4845, 92.0627};

    @Test
    public void verticesMovedAndInsertedNameAndAnimalsChangedAreSavedAndShown() {
        HomeActivity home = FenceRun.signIn().get();
        RecyclerView rows = home.findViewById(R.id.recyclerView);
        AppRun.await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.line_main).performClick();
        EnclosureDetailActivity detail = AppRun.next(home, EnclosureDetailActivity.class);
        // Five overlays, four vertex markers plus the polygon, mean the fence's shape has been
        // drawn on the detail map.
        AppRun.await(() -> FenceRun.overlays(detail) == 5);

        detail.getNavigation().getRightButton().performClick();
        // The intent is kept here so that the edit screen's result can later be matched to this
        // request on the detail screen.
        Intent toEdit = shadowOf(detail).peekNextStartedActivity();
        EditEnclosureActivity edit = AppRun.next(detail, EditEnclosureActivity.class);
        edit.findViewById(R.id.btn_know).performClick();
        AppRun.idle();
        assertEquals("four vertices and the polygon", 5, FenceRun.overlays(edit));

        // two points that are not neighbours can't be chosen together
        FenceRun.tapMarker(edit, P1[0], P1[1]);
        FenceRun.tapMarker(edit, P3[0], P3[1]);
        // P1 and P3 are diagonal corners, not neighbours, so the second pick is refused with the
        // tip toast.
        assertEquals(edit.getString(R.string.enclosure_tip), ShadowToast.getTextOfLatestToast());
        FenceRun.tapMarker(edit, P1[0], P1[1]);
        // move the third corner; insert between the first two, and between the second and the moved one
        FenceRun.tapMarker(edit, P3[0], P3[1]);
        FenceRun.tap(edit, M[0], M[1]);
        FenceRun.tapMarker(edit, P1[0], P1[1]);
        FenceRun.tapMarker(edit, P2[0], P2[1]);
        FenceRun.tap(edit, I[0], I[1]);
        FenceRun.tapMarker(edit, P2[0], P2[1]);
        FenceRun.tapMarker(edit, M[0], M[1]);
        FenceRun.tap(edit, J[0], J[1]);
        // Six vertices, P1, I, P2, M, J and P4, plus the polygon.
        assertEquals(6 + 1, FenceRun.overlays(edit));
        // the last insert taken back
        edit.findViewById(R.id.btn_revoke).performClick();
        AppRun.idle();
        // The undo only happens once the dialog's right button confirms it, which removes J.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AppRun.idle();

        FenceRun.slowClick(edit.findViewById(R.id.btn_update_name));
        // The rename box opens as a popup window, reached as the application's latest one.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) pop.getContentView().findViewById(R.id.clear_edit)).setText("Summer pasture east");
        pop.getContentView().findViewById(R.id.btn_confirm).performClick();
        AppRun.idle();

        // the animals inside the new shape: Pema let go, Lhamo taken in
        FenceRun.slowClick(edit.findViewById(R.id.btn_connet_yak));
        Intent toAnimals = shadowOf(edit).peekNextStartedActivity();
        EncConnectYakActivity animals = AppRun.next(edit, EncConnectYakActivity.class);
        RecyclerView list = animals.findViewById(R.id.refresh_recycler);
        // The wait holds until all five animals are listed and the selected count ends in 4, the
        // fence's animals before the change.
        AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5
                && ((TextView) animals.findViewById(R.id.txt_selected)).getText().toString().endsWith("4"));
        row(list, "Pema").performClick();
        AppRun.idle();
        row(list, "Lhamo").performClick();
        AppRun.idle();
        animals.findViewById(R.id.btn_confirm).performClick();
        // The animals screen's result is handed to the edit screen by hand, against the intent
        // kept before it opened.
        shadowOf(edit).receiveResult(toAnimals, shadowOf(animals).getResultCode(), shadowOf(animals).getResultIntent());

        edit.getNavigation().getRightTextBar().performClick();
        AppRun.await(edit::isFinishing);
        RespEnclosureInfo saved = FenceRun.serverFence("Summer pasture east");
        // Pema is no longer in the list of ids and Lhamo is, giving these four ids.
        assertEquals(Arrays.asList("1", "2", "5", "6"), saved.getYakIds());
        List<EnclosurePoint> points = saved.getPoints();
        // J is gone after the undo and M replaces P3, so the saved order is P1, I, P2, M, P4,
        // compared within 1e-4 degrees.
        double[][] want = {P1, I, P2, M, P4};
        assertEquals(want.length, points.size());
        for (int i = 0; i < want.length; i++) {
            assertEquals(want[i][0], points.get(i).getPointLat(), 1e-4);
            assertEquals(want[i][1], points.get(i).getPointLng(), 1e-4);
        }

        // Passing the edit result back lets the detail screen reload, shown by the new name and
        // the redrawn map.
        shadowOf(detail).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppRun.await(() -> ((TextView) detail.findViewById(R.id.txt_enclosure_name)).getText().toString()
                .equals("Summer pasture east"));
        AppRun.await(() -> FenceRun.overlays(detail) == 5);
    }

    /** The check box of the animal's row in the list. */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            final int at = i;
            // A RecyclerView only binds rows near the visible area, so each position is scrolled
            // to before its holder is read.
            list.scrollToPosition(at);
            AppRun.await(() -> list.findViewHolderForAdapterPosition(at) != null);
            View item = list.findViewHolderForAdapterPosition(at).itemView;
            if (((TextView) item.findViewById(R.id.txt_yak_name)).getText().toString().equals(name)) {
                return item.findViewById(R.id.chk_select);
            }
        }
        // A name found in no row fails the test.
        throw new AssertionError(name + " is not listed");
    }
}
