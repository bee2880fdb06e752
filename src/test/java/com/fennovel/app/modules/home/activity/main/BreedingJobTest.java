/*
 * Drives the breeding flow under Robolectric. It opens Home's list through YakListRows and picks
 * the more menu on the row named Dawa. From menu entry 5 it reaches BreedingActivity, then builds
 * the BreedApplyActivity form itself from the intent the breeding screen started for a result. The
 * form's result code and intent are handed back with receiveResult, and the history then reloads
 * with the new entry. A second BreedingActivity, built with id 2, checks the refusal path.
 */
package com.fennovel.app.modules.home.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespBreed;
import com.fennovel.app.modules.home.fragment.YakListRows;
import com.fennovel.app.modules.home.activity.yak.BreedApplyActivity;
import com.fennovel.app.modules.home.activity.yak.BreedingActivity;
import com.fennovel.basesevice.refresh.RefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * More menu → breeding: the history (none yet), an application with a remark (a blank one
 * can't be sent), stored by the stand-in and then shown in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class BreedingJobTest {
    /**
     * One environment per test method; tearDown closes it, and later AppRun calls in the test rely
     * on it being open.
     */
    private final AppRun run = new AppRun();

    @After
    public void tearDown() throws Exception {
        run.close();
        // the save click's time is a static that outlives the test (as on a fresh start, no click yet)
        java.lang.reflect.Field last = com.fennovel.app.common.Functions.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000L);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void appliesWithRemarkAndHistoryShowsIt() {
        HomeActivity home = YakListRows.openList(run);
        YakListRows.row(home, "Dawa").findViewById(R.id.home_list_func_more).performClick();
        HomeListMoreActivity more = AppRun.next(home, HomeListMoreActivity.class);
        RecyclerView menu = more.findViewById(R.id.recyclerView);
        // The exact measure and layout, 1080 by 5000 pixels, give the list room to bind position
        // 5, so findViewHolderForAdapterPosition(5) finds a holder to click.
        menu.scrollToPosition(5);
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 5000);
        menu.findViewHolderForAdapterPosition(5).itemView.performClick();
        BreedingActivity breeding = AppRun.awaitNext(more, BreedingActivity.class);
        RefreshListView<RespBreed.Breed> history = breeding.findViewById(R.id.refresh_listView);
        View apply = breeding.findViewById(R.id.btn_apply);
        // Waiting until apply is enabled keeps the empty-history check from running before the
        // screen has finished setting up.
        AppRun.await(apply::isEnabled);
        assertEquals(0, history.getDataSize());

        apply.performClick();
        AppRun.idle();
        // The form is not started by Robolectric, so the intent is read from the shadow and the
        // form is built with it, keeping the breeding screen's extras.
        Intent applyIntent = shadowOf(breeding).getNextStartedActivityForResult().intent;
        BreedApplyActivity form = Robolectric.buildActivity(BreedApplyActivity.class, applyIntent).setup().get();
        EditText remark = form.findViewById(R.id.edit_requirement);
        View save = form.findViewById(R.id.save);
        // Three spaces only: whitespace alone must leave save disabled.
        remark.setText("   ");
        // Runs pending main-thread work so the text change has reached the save button before it
        // is checked.
        AppRun.idle();
        assertFalse("a blank remark can't be sent", save.isEnabled());
        remark.setText("Calm bull wanted");
        AppRun.idle();
        assertTrue(save.isEnabled());
        save.performClick();
        // The result code and intent are read from the form's shadow only after it is finishing.
        AppRun.await(form::isFinishing);

        // The original request intent is passed so the breeding screen can match the result to its
        // request.
        shadowOf(breeding).receiveResult(applyIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppRun.await(() -> history.getDataSize() == 1);
        assertEquals("861234560000001", history.getData().get(0).getYakImei());
        // A laid-out width above zero shows the entry is drawn in the list, not only held in its
        // data.
        assertTrue(AppRun.row(history.getRecyclerView(), 0).findViewById(R.id.txt_yak_name).getWidth() > 0);
        // Only the yyyy-MM-dd prefix is compared, so the time part of the creation time is not
        // checked.
        assertTrue(history.getData().get(0).getCreateTime().startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));

        // a male (Norbu): his history is refused, with the screen's own message, and he can't be put forward
        BreedingActivity male = Robolectric.buildActivity(BreedingActivity.class, new Intent(breeding.getIntent()).putExtra("id", 2)).setup().get();
        // Polls until the latest toast equals the breed_error_tips string.
        AppRun.await(() -> male.getString(R.string.breed_error_tips).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(male.findViewById(R.id.btn_apply).isEnabled());
    }
}
