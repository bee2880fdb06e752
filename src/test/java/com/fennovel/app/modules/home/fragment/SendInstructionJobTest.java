/*
 * Exercises the instruction screen, reached three ways: Me then Order (device type and picked
 * collars), an animal's menu entry 6, and an alarm's tracking button. Each check reads what the
 * server recorded through instructions, which lists contents for one animal by name, newest last,
 * and last takes the newest. pass moves both run.clock and the main looper forward together, which
 * the Bluetooth send needs for its scan and timeout. alert reads the app dialog's message, and a
 * confirm tap on its right button is needed before tracking sends. In the Bluetooth test an
 * expired token makes the failed result queue locally rather than reach the server.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.order.AddOrderYaksActivity;
import com.fennovel.app.modules.home.activity.order.OrderActivity;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.RadioButton;

import com.fennovel.app.GlobalData;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.req.ReqSaveBleOrder;
import com.fennovel.app.modules.home.activity.warn.WarnDetailsActivity;
import com.fennovel.standin.StandInCollar;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Send an instruction: from Me (device type, collars chosen), from an animal's menu and from its alarms. */
@RunWith(RobolectricTestRunner.class)
public class SendInstructionJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    /** The contents of the instructions the stand-in holds for this animal, newest last. */
    static List<String> instructions(AppRun run, String yakName) {
        List<String> l = new ArrayList<>();
        JsonArray data = run.ask("v2/instruct/queryPage", "{\"searchValue\":\"" + yakName + "\",\"pageSize\":50}")
                .getAsJsonObject().getAsJsonArray("data");
        for (JsonElement e : data) l.add(e.getAsJsonObject().get("content").getAsString());
        return l;
    }

    @Test
    public void meSendsWorkModeToChosenCollars() throws Exception {
        HomeActivity home = AppRun.signIn(AppRun.PASSWORD);
        home.findViewById(R.id.radio_me).performClick();
        AppRun.idle();
        Thread.sleep(600); // MeFragment drops a click within 500 ms of the last one
        home.findViewById(R.id.txt_order).performClick();
        OrderActivity order = AppRun.next(home, OrderActivity.class);
        // the device types arrive; the first (TBT100) is chosen and nothing is picked yet
        AppRun.await(() -> order.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        View send = order.findViewById(R.id.order_btn_send);
        // Send stays disabled until at least one collar is picked.
        assertFalse(send.isEnabled());
        assertEquals("Choose", ((com.fennovel.basesevice.view.LinearItemView) order.findViewById(R.id.order_select_yaks)).getTvRight().getText().toString());

        order.findViewById(R.id.order_select_yaks).performClick();
        // peek leaves the intent queued so AppRun.next can still open the picker; the intent is
        // kept to pair with the result later.
        Intent ask = shadowOf(order).peekNextStartedActivityForResult().intent;
        AddOrderYaksActivity pick = AppRun.next(order, AddOrderYaksActivity.class);
        RefreshListView<?> list = pick.findViewById(R.id.refresh_listView);
        AppRun.await(() -> list.getDataSize() > 0);
        // Of all collars, only the seven of the chosen type are listed.
        assertEquals("only TBT100 collars are offered", 7, list.getDataSize());
        AppRun.clickRow(list.getRecyclerView(), 0, R.id.chk_select);
        AppRun.clickRow(list.getRecyclerView(), 1, R.id.chk_select);
        pick.findViewById(R.id.btn_confirm).performClick();
        // Robolectric does not deliver results by itself, so the picker's result is handed to the
        // order screen here.
        shadowOf(order).receiveResult(ask, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        AppRun.idle();
        assertTrue(send.isEnabled());

        // normal mode goes at once
        send.performClick();
        AppRun.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        // Rows 0 and 1 were Dawa and Lhamo; normal mode is type 0 for device type 3.
        assertEquals("Work mode {\"deviceTypeId\":3,\"type\":0}", last(instructions(run, "Dawa")));
        assertEquals("Work mode {\"deviceTypeId\":3,\"type\":0}", last(instructions(run, "Lhamo")));

        // tracking asks first; an interval above 30 minutes is then refused, one in range is sent
        order.findViewById(R.id.track_model_radio).performClick();
        AppRun.idle();
        ((EditText) order.findViewById(R.id.interval_time)).setText("45");
        AppRun.idle();
        // Clears earlier toasts so the assertion after confirming sees only the new one.
        ShadowToast.reset();
        send.performClick();
        AppRun.idle();
        // Tracking mode asks before sending, unlike normal mode.
        assertEquals("Send this instruction to the selected collars?", alert());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AppRun.idle();
        // 45 exceeds the 30-minute limit, so after confirming the send is refused with a toast.
        assertEquals("Check the values you entered", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.interval_time)).setText("15");
        ((EditText) order.findViewById(R.id.duration_time)).setText("120");
        AppRun.idle();
        send.performClick();
        AppRun.idle();
        assertEquals("Send this instruction to the selected collars?", alert());
        // Still one instruction for Lhamo: nothing is sent while the dialog waits.
        assertEquals(1, instructions(run, "Lhamo").size());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AppRun.await(() -> instructions(run, "Lhamo").size() == 2);
        // Tracking is type 1 and carries both values entered, 120 for duration and 15 for
        // interval.
        assertEquals("Work mode {\"deviceTypeId\":3,\"type\":1,\"sustainTime\":120,\"intervalTime\":15}", last(instructions(run, "Lhamo")));
    }

    /**
     * Moves time forward one second at a time on both run.clock and the main looper, so timers
     * driven by either fire in step. pass(15) is fifteen such steps, followed by a final idle.
     */
    private void pass(int seconds) {
        for (int i = 0; i < seconds; i++) {
            run.clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        AppRun.idle();
    }

    @Test
    public void animalMenuSendsTemperatureGpsOverBleAndPower() throws Exception {
        AppRun.signIn(AppRun.PASSWORD);
        // TBT200: temperature alarm, min above max refused
        OrderActivity order = AppRun.fromMenu("Norbu", 6, OrderActivity.class);
        shadowOf(order).clearNextStartedActivities(); // its permission request
        order.findViewById(R.id.img_head).performClick(); // the animal's header opens its record
        // The header click starts the record screen with Norbu's id, 2.
        assertEquals(2, shadowOf(order).getNextStartedActivity().getIntExtra("id", -1));
        AppRun.idle();
        // This collar type offers no power optimisation option.
        assertEquals(View.GONE, order.findViewById(R.id.power_opti_model_radio).getVisibility());
        order.findViewById(R.id.temperature_model_radio).performClick();
        AppRun.idle();
        View send = order.findViewById(R.id.order_btn_send);
        assertFalse("both limits are needed", send.isEnabled());
        ((EditText) order.findViewById(R.id.min_temaptersure)).setText("30");
        ((EditText) order.findViewById(R.id.max_temaptersure)).setText("20");
        AppRun.idle();
        send.performClick();
        AppRun.idle();
        // Min 30 above max 20 is refused before anything is sent.
        assertEquals("The minimum must be lower than the maximum", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.min_temaptersure)).setText("-5");
        ((EditText) order.findViewById(R.id.max_temaptersure)).setText("45");
        AppRun.idle();
        send.performClick();
        // Two means one existing instruction plus this one.
        AppRun.await(() -> instructions(run, "Norbu").size() == 2);
        // Both limits are sent as numbers, with open true for device type 7.
        assertEquals("Temperature alarm {\"deviceTypeId\":7,\"open\":true,\"max\":45,\"min\":-5}", last(instructions(run, "Norbu")));

        // LS10L: position over Bluetooth from the collar in range, the result saved at the server
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A collar object with this IMEI and Bluetooth address; its done list records the commands
        // it carried out.
        StandInCollar collar = new StandInCollar("863921030000005", "00:11:22:33:44:88");
        order = AppRun.fromMenu("Yangzom", 6, OrderActivity.class);
        order.findViewById(R.id.gps_model_radio).performClick();
        AppRun.idle();
        send = order.findViewById(R.id.order_btn_send);
        send.performClick();
        AppRun.idle();
        // The collar advertises only after the send starts, then fifteen seconds let the app find
        // it and get its reply.
        collar.advertise();
        pass(15);
        // The collar carried out one command, "report".
        assertEquals(Arrays.asList("report"), collar.done);
        AppRun.await(() -> instructions(run, "Yangzom").size() == 1);
        JsonObject saved = run.ask("v2/instruct/queryPage", "{\"searchValue\":\"Yangzom\"}").getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Bluetooth 3", saved.get("content").getAsString());
        // The result sent over Bluetooth is saved at the server and marked done.
        assertEquals("Done", saved.get("stateName").getAsString());

        // power optimisation off, by the server
        order.findViewById(R.id.power_opti_model_radio).performClick();
        AppRun.idle();
        // Power optimisation starts with the open option checked.
        assertTrue("starts on", ((RadioButton) order.findViewById(R.id.open_radio)).isChecked());
        order.findViewById(R.id.close_radio).performClick();
        AppRun.idle();
        send.performClick();
        AppRun.await(() -> instructions(run, "Yangzom").size() == 2);
        // Switching to closed sends open false for device type 6.
        assertEquals("Power optimisation {\"deviceTypeId\":6,\"open\":false}", last(instructions(run, "Yangzom")));

        // the collar out of range: the send times out and, the server refusing the result, it is queued
        order.findViewById(R.id.gps_model_radio).performClick();
        AppRun.idle();
        // The real token is kept to restore later; "expired" makes the server refuse the result
        // upload.
        String token = GlobalData.getToken();
        GlobalData.setToken("expired");
        send.performClick();
        // No advertise this time, so no collar is found within the fifteen seconds.
        pass(15);
        // The refused result is queued in SharedPre instead.
        AppRun.await(() -> SharedPre.getInstance(RuntimeEnvironment.getApplication()).getBleOrderReslutData() != null);
        List<ReqSaveBleOrder> queued = SharedPre.getInstance(RuntimeEnvironment.getApplication()).getBleOrderReslutData();
        assertEquals(1, queued.size());
        // The queued entry is for animal id "5", with state -1.
        assertEquals("5", queued.get(0).getYakId());
        assertEquals(Integer.valueOf(-1), queued.get(0).getState());
        // The token is restored so the query below runs as the signed-in user.
        GlobalData.setToken(token);
        // Still two: the failed send was not stored at the server.
        assertEquals(2, instructions(run, "Yangzom").size());
    }

    @Test
    public void loneMinusInTemperatureMinIsFlagged() throws Exception {
        AppRun.signIn(AppRun.PASSWORD);
        OrderActivity order = AppRun.fromMenu("Norbu", 6, OrderActivity.class);
        order.findViewById(R.id.temperature_model_radio).performClick();
        AppRun.idle();
        ((EditText) order.findViewById(R.id.min_temaptersure)).setText("-");
        ((EditText) order.findViewById(R.id.max_temaptersure)).setText("45");
        AppRun.idle();
        order.findViewById(R.id.order_btn_send).performClick();
        AppRun.idle();
        assertEquals("Check the values you entered", ShadowToast.getTextOfLatestToast());
        // Only Norbu's original instruction exists, so nothing new was sent.
        assertEquals(1, instructions(run, "Norbu").size());
    }

    @Test
    public void alarmPresetsTrackingMode() throws Exception {
        AppRun.signIn(AppRun.PASSWORD);
        // Menu entry 2 on Dawa opens her alarm details.
        WarnDetailsActivity alarms = AppRun.fromMenu("Dawa", 2, WarnDetailsActivity.class);
        Thread.sleep(600);
        alarms.findViewById(R.id.btn_track_model).performClick();
        AppRun.idle();
        // The alarm's tracking button asks before opening the instruction screen.
        assertEquals("Switch the collar to tracking mode?", alert());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        OrderActivity order = AppRun.next(alarms, OrderActivity.class);
        // The instruction screen opens with tracking mode already chosen.
        assertTrue(((RadioButton) order.findViewById(R.id.track_model_radio)).isChecked());
        order.findViewById(R.id.order_btn_send).performClick();
        AppRun.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AppRun.await(() -> instructions(run, "Dawa").size() == 2);
        // With nothing typed, the preset values go out: 60 for duration, 10 for interval.
        assertEquals("Work mode {\"deviceTypeId\":3,\"type\":1,\"sustainTime\":60,\"intervalTime\":10}", last(instructions(run, "Dawa")));
    }

    /** The text of the app's alert (MyAlertDialog) now showing. */
    static String alert() {
        // Gives null when no dialog has been shown or the latest one is already closed.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((android.widget.TextView) d.findViewById(R.id.txt_msg)).getText().toString();
    }

    /**
     * Null for an empty list, otherwise the newest entry.
     */
    static String last(List<String> l) {
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }
}
