/*
 * Drives the fence rows in Home's list. It turns roll call off, which asks first, and back on,
 * which does not. It deletes a fence and tries to edit one the server no longer has. calledFences
 * asks the server for the fences with roll call on, so the checks see what was sent rather than
 * what a row shows. The row helpers force a measure and layout pass, so a view holder exists for a
 * position before it is clicked.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespEnclosuresList;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.HomeRefreshTask;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A Home fence row switches its roll call on and off (off asks first) and deletes the fence. */
@RunWith(RobolectricTestRunner.class)
public class FenceRowJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        HomeRefreshTask.getInstance().cancel();
        run.close();
    }

    /** The names of the stand-in's fences whose roll call is on. */
    private static List<String> calledFences() {
        List<String> names = new ArrayList<>();
        boolean[] done = {false};
        // Per the doc comment, the reply holds only fences whose roll call is on.
        ServiceApi.getInstance().getEnclosuresList(null, true, new ResponseListener<RespEnclosuresList>() {
            public void onResponse(ResponseObject<RespEnclosuresList> r) {
                for (RespEnclosuresList.EnclosureSimple e : r.getResult().getData()) names.add(e.getName());
                done[0] = true;
            }

            public void onError(Exception e) {
            }
        });
        AppRun.await(() -> done[0]);
        return names;
    }

    /** A row, scrolled to and laid out as the screen's next frame would. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A fixed 480 px width and an unspecified height; without this layout pass
        // findViewHolderForAdapterPosition can return null right after scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        // Throws NullPointerException if the position still has no holder after layout.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    @Test
    public void switchAsksBeforeOffThenDeleteDropsTheRow() {
        HomeActivity home = AppRun.signedInHome();
        View root = home.findViewById(R.id.content);
        RecyclerView fences = root.findViewById(R.id.recyclerView);
        AppRun.await(() -> fences.getAdapter().getItemCount() == 2);
        assertEquals("Summer pasture", ((TextView) row(fences, 0, R.id.txt_enclosour_name)).getText().toString());

        // off asks first; nothing is sent until the user confirms
        row(fences, 0, R.id.chk_switch).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(home.getString(R.string.msg_close_enc), ((TextView) ask.findViewById(R.id.txt_msg)).getText().toString());
        // The server still lists the fence as called while the question is open.
        assertEquals(List.of("Summer pasture"), calledFences());
        ask.findViewById(R.id.btn_confirm_single).performClick();
        // After confirming, no fence has roll call on.
        AppRun.await(() -> calledFences().isEmpty());
        AppRun.await(() -> ((TextView) row(fences, 0, R.id.txt_yak_sum)).getText().toString().equals(home.getString(R.string.has_closed_str)));

        // on goes at once
        row(fences, 0, R.id.chk_switch).performClick();
        // The earlier dialog stays closed, and turning roll call on shows no question.
        assertTrue(!ask.isShowing());
        AppRun.await(() -> calledFences().equals(List.of("Summer pasture")));

        // delete asks, then the row goes and the count follows
        row(fences, 0, R.id.txt_delete).performClick();
        Dialog del = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) del.findViewById(R.id.txt_msg)).getText().toString().contains("Summer pasture"));
        del.findViewById(R.id.btn_right).performClick();
        // Two fences less one; the count tile follows to 1, and the remaining row is River meadow.
        AppRun.await(() -> fences.getAdapter().getItemCount() == 1);
        assertEquals("1", ((TextView) root.findViewById(R.id.enc_pop_num)).getText().toString());
        assertEquals("River meadow", ((RespEnclosuresList.EnclosureSimple) ((com.fennovel.app.adapter.HomeEnclosureAdapter) fences.getAdapter()).getItem(0)).getName());
    }

    @Test
    public void editOfAFenceGoneFromTheServerSaysSoAndOpensNothing() {
        HomeActivity home = AppRun.signedInHome();
        RecyclerView fences = home.findViewById(R.id.content).findViewById(R.id.recyclerView);
        AppRun.await(() -> fences.getAdapter().getItemCount() == 2);
        // the fence is deleted elsewhere (another phone, the web) while its row still shows here
        run.server.records("fences").remove(0);

        row(fences, 0, R.id.txt_edit).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog must close even though the request failed.
        AppRun.await(() -> !progress.isShowing());
        assertEquals(home.getString(R.string.common_network_error1), ShadowToast.getTextOfLatestToast());
        // only the system's permission requests were started, no screen of the app
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()) != null; )
            assertEquals(null, i.getComponent());
    }
}
