/*
 * Drives the quarantine job end to end under Robolectric. It signs in, opens the Me tab and then
 * the quarantine history, and uses apply to submit an application for the picker rows it is given.
 * It then checks that history grows to two entries, the new one pending and of type Product A, and
 * that its detail lists both animals. Last, it applies again for an animal already in quarantine
 * and checks the refusal. Each save in apply first waits out the save button's repeat guard, and
 * the picker's result is handed back by hand.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.QuarYak;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.quar.AddQuarYaksActivity;
import com.fennovel.app.modules.home.activity.quar.QuarDetailActivity;
import com.fennovel.app.modules.home.activity.quar.QuarantineApplyActivity;
import com.fennovel.app.modules.home.activity.quar.QuarantineListActivity;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.view.LinearItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Quarantine: Me → quarantine → apply (type, animals) → history shows it pending → its animals. */
@RunWith(RobolectricTestRunner.class)
public class QuarantineJobTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own AppRun, which
     * tearDown closes.
     */
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    /** Applies for the animals in the picker's rows given; gives the apply screen after the reply. */
    private static QuarantineApplyActivity apply(QuarantineListActivity list, int... rows) throws Exception {
        list.findViewById(R.id.btn_submit).performClick();
        QuarantineApplyActivity apply = AppRun.next(list, QuarantineApplyActivity.class);
        // Waits until the type row shows a value, so the form has finished loading before the
        // first save.
        AppRun.await(() -> ((LinearItemView) apply.findViewById(R.id.txt_type)).getTvRight().length() > 0);
        // saved with no animal chosen: refused
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the save drops quick repeats
        apply.findViewById(R.id.save).performClick();
        AppRun.idle();
        assertEquals("Select at least one animal", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.add_yaks).performClick();
        AddQuarYaksActivity pick = AppRun.next(apply, AddQuarYaksActivity.class);
        // Drains every intent started for a result and keeps the one with request code 0, the
        // picker's request, to pair with its result below.
        Intent ask = null;
        for (ShadowActivity.IntentForResult r; (r = shadowOf(apply).getNextStartedActivityForResult()) != null; )
            if (r.requestCode == 0) ask = r.intent;
        RefreshListView<QuarYak> yaks = pick.findViewById(R.id.refresh_listView);
        AppRun.await(() -> yaks.getDataSize() > 0);
        // Each index ticks that row's checkbox, in the order given, so apply(list, 0, 2) picks the
        // first and third animals.
        for (int r : rows) AppRun.clickRow(yaks.getRecyclerView(), r, R.id.chk_select);
        pick.findViewById(R.id.btn_confirm).performClick();
        // Robolectric does not route a finished activity's result back to its caller, so the
        // picker's code and intent are delivered to the apply screen here.
        shadowOf(apply).receiveResult(ask, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        AppRun.idle();
        // Save only becomes usable once chosen animals have arrived.
        assertTrue(apply.findViewById(R.id.save).isEnabled());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the save drops quick repeats
        apply.findViewById(R.id.save).performClick();
        // Success and refusal both end in a dialog rather than a toast, so waiting for any message
        // covers both.
        AppRun.await(() -> AppRun.dialogMessage() != null);
        return apply;
    }

    @Test
    public void applyThenHistoryAndDetail() throws Exception {
        HomeActivity home = AppRun.signIn(AppRun.PASSWORD);
        home.findViewById(R.id.radio_me).performClick();
        AppRun.idle();
        Thread.sleep(600); // MeFragment drops a click within 500 ms of the last one
        home.findViewById(R.id.txt_quarantine).performClick();
        // The history screen is built from the intent home started, and its controller is kept so
        // the screen can later be restarted.
        ActivityController<QuarantineListActivity> history =
                Robolectric.buildActivity(QuarantineListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        RefreshListView<?> list = history.get().findViewById(R.id.refresh_listView);
        // One application already exists before this test adds its own.
        AppRun.await(() -> list.getDataSize() == 1);

        // Dawa (row 0) and Pema (row 2), of the default type: Product A
        QuarantineApplyActivity apply = apply(history.get(), 0, 2);
        assertEquals("Quarantine application sent", AppRun.dialogMessage());
        // On success the apply screen closes itself.
        AppRun.await(apply::isFinishing);
        // Taking history through stop and restart makes it load again; the test relies on this to
        // see the new entry.
        history.pause().stop().restart().start().resume();
        AppRun.await(() -> list.getDataSize() == 2);
        // Position 1 is the new application; clicking the row opens its detail, which next() picks
        // up below.
        AppRun.clickRow(list.getRecyclerView(), 1, 0);
        assertEquals("Pending", ((TextView) list.getRecyclerView().findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.txt_state)).getText().toString());
        assertEquals("Product A", ((TextView) list.getRecyclerView().findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.txt_type)).getText().toString());
        // The detail screen lists the batch's animals in the order they were chosen.
        QuarDetailActivity detail = AppRun.next(history.get(), QuarDetailActivity.class);
        RefreshListView<QuarYak> animals = detail.findViewById(R.id.refresh_listView);
        AppRun.await(() -> animals.getDataSize() == 2);
        assertEquals("Dawa", animals.getData().get(0).getName());
        assertEquals("Pema", animals.getData().get(1).getName());
        assertEquals("a pending batch has no rejection reason", android.view.View.GONE, detail.findViewById(R.id.txt_reason_title).getVisibility());

        // Dawa again, already in quarantine: refused, and the chosen animals are cleared
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Only row 0, Dawa, who is already in the pending batch.
        apply = apply(history.get(), 0);
        assertEquals("Some of these animals are already in quarantine", AppRun.dialogMessage());
        // A refused application leaves the apply screen open.
        assertFalse(apply.isFinishing());
        // After the refusal the chosen-animals list is emptied.
        assertEquals(0, ((RefreshListView<?>) apply.findViewById(R.id.list_yaks)).getAdapter().getItemCount());
    }
}
