/*
 * Reports a faulty collar for Norbu. After sign-in, AppRun.fromMenu opens RepairActivity, which
 * must be filled with the collar's IMEI. The submit button follows the remark and stays disabled
 * while it is empty or blank. After submitting, the test reads the repair list and the animal
 * record through run.ask and checks both changed. Finally it opens MyRepairActivity from the right
 * bar.
 */
package com.fennovel.app.modules.home.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.repair.MyRepairActivity;
import com.fennovel.app.modules.home.activity.repair.RepairActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Report a faulty collar: the animal's menu → repair with a remark → stored; the right bar opens my repairs. */
@RunWith(RobolectricTestRunner.class)
public class ReportFaultyCollarJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void reportWithRemarkThenMyRepairs() throws Exception {
        AppRun.signIn(AppRun.PASSWORD);
        RepairActivity repair = AppRun.fromMenu("Norbu", 7, RepairActivity.class);
        // The IMEI field is filled in from the chosen animal.
        assertEquals("861234560000002", ((EditText) repair.findViewById(R.id.edit_imei)).getText().toString());
        assertEquals("IMEI", ((TextView) repair.findViewById(R.id.device_type)).getText().toString());
        TextView submit = repair.findViewById(R.id.btn_repair);
        EditText remark = repair.findViewById(R.id.edit_edit_remark);

        // a blank remark can't be sent
        assertFalse(submit.isEnabled());
        remark.setText("   ");
        AppRun.idle();
        assertFalse(submit.isEnabled());

        remark.setText("Strap torn, GPS silent");
        AppRun.idle();
        assertTrue(submit.isEnabled());
        // "Strap torn, GPS silent" is 22 characters of the 80 allowed.
        assertEquals("22/80", ((TextView) repair.findViewById(R.id.tv_word_left_count)).getText().toString());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the button drops quick repeats
        submit.performClick();
        AppRun.await(repair::isFinishing);
        assertEquals("Submitted", ShadowToast.getTextOfLatestToast());
        // The last item in data is taken as the newest ticket.
        JsonArray tickets = run.ask("v2/yakImeiRepair/queryPage", "{}").getAsJsonObject().getAsJsonArray("data");
        JsonObject ticket = tickets.get(tickets.size() - 1).getAsJsonObject();
        assertEquals("861234560000002", ticket.get("imei").getAsString());
        assertEquals("Strap torn, GPS silent", ticket.get("remark").getAsString());
        // The report sets imeiState of animal 2 to 3.
        assertEquals(3, run.ask("v2/yak/getById", "{\"id\":2}").getAsJsonObject().get("imeiState").getAsInt());

        // the right bar: my repairs
        repair.getNavigation().getRightTextBar().performClick();
        // Reaching MyRepairActivity is the check.
        AppRun.next(repair, MyRepairActivity.class);
    }
}
