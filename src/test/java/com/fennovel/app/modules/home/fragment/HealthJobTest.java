package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespVaccineHistory;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.yak.HealthInfoActivity;
import com.fennovel.app.modules.home.activity.yak.StepsInfoActivity;
import com.fennovel.basesevice.refresh.RefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * J28 (part): a list row's health button: the steps summary and the vaccines; no temperature part
 * for a TBT100 collar; the steps part opens the steps screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showsStepsAndVaccines() {
        HomeActivity home = YakListRows.openList(run);
        YakListRows.row(home, "Dawa").findViewById(R.id.home_list_func_health).performClick();
        HealthInfoActivity health = AppRun.next(home, HealthInfoActivity.class);
        RefreshListView<RespVaccineHistory.Vaccine> vaccines = health.findViewById(R.id.refresh_listView);
        AppRun.await(() -> vaccines.getDataSize() == 2);
        assertEquals("Anthrax", vaccines.getData().get(0).getVaccineName());
        // the step counts count up on screen: today's (the last day's) and the total of all days
        AppRun.await(() -> "6007".equals(((TextView) health.findViewById(R.id.tv_today_num)).getText().toString()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("45340", ((TextView) health.findViewById(R.id.tv_history_num)).getText().toString());
        assertEquals("a TBT100 has no thermometer", View.GONE, health.findViewById(R.id.temp_layout).getVisibility());

        health.findViewById(R.id.rl_exercise).performClick();
        AppRun.idle();
        StepsInfoActivity steps = AppRun.next(health, StepsInfoActivity.class);
        assertEquals(1, steps.getIntent().getIntExtra("yakId", 0));
    }
}
