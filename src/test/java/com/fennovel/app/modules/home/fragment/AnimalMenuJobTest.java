/*
 * Checks the "more" menu of a row in the home herd list. The test signs in, opens the list tab,
 * and waits for the first page of ten animals. It expands the first row (Dawa) and opens
 * HomeListMoreActivity for animal id 1. It then taps each of the eight menu items in turn. Each
 * tap must start the matching screen for that same animal, and that screen is built to check it
 * opens.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.bean.YakGpsBeanSer;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.HomeListMoreActivity;
import com.fennovel.app.modules.home.activity.order.OrderActivity;
import com.fennovel.app.modules.home.activity.repair.RepairActivity;
import com.fennovel.app.modules.home.activity.track.DevicePointActivity;
import com.fennovel.app.modules.home.activity.track.DeviceTrackActivity;
import com.fennovel.app.modules.home.activity.warn.WarnDetailsActivity;
import com.fennovel.app.modules.home.activity.yak.BreedingActivity;
import com.fennovel.app.modules.home.activity.yak.HealthInfoActivity;
import com.fennovel.app.modules.home.activity.yak.YakEstrusActivity;
import com.fennovel.app.utils.HomeRefreshTask;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** List row → more → each of the eight items opens its screen with that animal. */
@RunWith(RobolectricTestRunner.class)
public class AnimalMenuJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        // The shared HomeRefreshTask instance is cancelled so its scheduled refreshes do not run
        // into the next test.
        HomeRefreshTask.getInstance().cancel();
        run.close();
    }

    @Test
    public void everyMenuItemOpensItsScreenForTheAnimal() {
        HomeActivity home = AppRun.signedInHome();
        home.findViewById(R.id.radio_list).performClick();
        AppRun.idle();
        // The list view sits inside the list fragment's layout, and HerdListJobTest.names reads
        // the visible names from it.
        View list = home.getListFragment().getView().findViewById(R.id.refresh_listView);
        AppRun.await(() -> HerdListJobTest.names(list).size() == 10); // the first page
        assertEquals("Dawa", HerdListJobTest.names(list).get(0));
        RecyclerView rows = ((com.fennovel.basesevice.refresh.RefreshListView<?>) list).getRecyclerView();
        // Tapping the operation button opens the row's function bar, and only then can its "more"
        // button be tapped.
        FenceRowJobTest.row(rows, 0, R.id.txt_opera).performClick();
        FenceRowJobTest.row(rows, 0, R.id.home_list_func_more).performClick();
        HomeListMoreActivity more = AppRun.next(home, HomeListMoreActivity.class);
        // The menu screen gets the whole animal record; id 1 is Dawa, the first row.
        assertEquals(1, ((YakGpsBeanSer) more.getIntent().getSerializableExtra("yak")).getYakId());
        // Starts queued so far are cleared, so each peek in the loop sees only what that menu item
        // started.
        shadowOf(more).clearNextStartedActivities();

        RecyclerView items = more.findViewById(R.id.recyclerView);
        // The screen list follows the menu's order, position by position, so index i pairs item i
        // with its expected screen.
        List<Class<? extends Activity>> screens = List.of(DeviceTrackActivity.class, DevicePointActivity.class,
                WarnDetailsActivity.class, HealthInfoActivity.class, YakEstrusActivity.class, BreedingActivity.class,
                OrderActivity.class, RepairActivity.class);
        assertEquals(8, items.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            FenceRowJobTest.row(items, i).performClick();
            AppRun.await(() -> shadowOf(more).peekNextStartedActivity() != null);
            Intent intent = shadowOf(more).peekNextStartedActivity();
            // The animal id travels three ways: item 2 sends a Warn, item 6 sends the animal
            // record, and the rest send an int "id", which reads as -1 when it is missing.
            int yakId = i == 2 ? ((Warn) intent.getSerializableExtra("warn")).getYakId()
                    : i == 6 ? ((YakGpsBeanSer) intent.getSerializableExtra("yak")).getYakId() : intent.getIntExtra("id", -1);
            assertEquals(screens.get(i).getSimpleName(), 1, yakId);
            // The started screen is built too, so a screen that cannot open with these extras
            // fails the test.
            AppRun.next(more, screens.get(i));
        }
    }
}
