/*
 * Runs the SMS/voice push-rule screens through one scenario in which each step builds on the last.
 * The seeded rule is switched off, and a second rule is added with two types, an SMS-verified
 * phone and all animals. That rule is then edited down to one animal, and the first rule is
 * deleted. Results between screens are passed by hand: open fetches the child screen that a parent
 * started, and back feeds the child's result code and data to the parent. The message screen is
 * kept as an ActivityController, so pause then resume can make it reload its list after each
 * change.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.AlarmTypeEntity;
import com.fennovel.app.entitys.resp.AlarmSetting;
import com.fennovel.app.modules.home.activity.alarm.AlarmMsgSettingActivity;
import com.fennovel.app.modules.home.activity.alarm.AlarmRelatedYaksActivity;
import com.fennovel.app.modules.home.activity.alarm.AlarmSettingActivity;
import com.fennovel.app.modules.home.activity.alarm.AlarmSettingNewActivity;
import com.fennovel.app.modules.home.activity.alarm.AlarmSettingTypeActivity;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.user.activity.ForgetPwdActivity;
import com.fennovel.basesevice.refresh.RefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** SMS/voice push rules: list, switch, delete after asking; a new rule with types, a verified phone and animals; edit. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    /** Opens the screen {@code parent} started for a result. */
    private static <T extends Activity> T open(Activity parent, Class<T> cls) {
        return AppRun.next(parent, cls);
    }

    /** Hands the result the child finished with back to the parent. */
    private static void back(Activity parent, Activity child) {
        // The child must already have finished; a fresh intent naming the child's class takes the
        // place of the original start intent.
        assertTrue(child.isFinishing());
        Intent started = new Intent(parent, child.getClass());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppRun.idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Verifies a phone through the SMS code screen: one wrong code first, then the one the server sent. */
    private void verifyPhone(AlarmSettingNewActivity edit, int item, String phone) {
        edit.findViewById(item).performClick();
        ForgetPwdActivity verify = open(edit, ForgetPwdActivity.class);
        ((EditText) verify.findViewById(R.id.edit_phone_number)).setText(phone);
        verify.findViewById(R.id.txt_get_veri_code).performClick();
        // The server keeps the code it sent, so the test waits until a code exists for this phone.
        AppRun.await(() -> run.server.smsCode(phone) != null);
        ((EditText) verify.findViewById(R.id.edit_verification_code)).setText("000000".equals(run.server.smsCode(phone)) ? "111111" : "000000");
        AppRun.idle();
        verify.findViewById(R.id.btn_confirm).performClick();
        AppRun.await(() -> "Wrong verification code".equals(AppRun.dialogMessage()));
        // A wrong code keeps the verify screen open.
        assertFalse(verify.isFinishing());
        ((EditText) verify.findViewById(R.id.edit_verification_code)).setText(run.server.smsCode(phone));
        AppRun.idle();
        verify.findViewById(R.id.btn_confirm).performClick();
        // The right code finishes the screen; its result is then handed back to the rule editor.
        AppRun.await(verify::isFinishing);
        back(edit, verify);
    }

    @Test
    public void rulesAreSwitchedAddedEditedAndDeleted() {
        HomeActivity home = AppRun.signInHome();
        home.findViewById(R.id.radio_me).performClick();
        AppRun.idle();
        home.findViewById(R.id.txt_warn_setting).performClick();
        AlarmSettingActivity settings = AppRun.next(home, AlarmSettingActivity.class);
        settings.findViewById(R.id.line_msg_setting).performClick();
        Intent msgIntent = shadowOf(settings).getNextStartedActivity();
        // Built from the exact intent that the settings screen started, and kept as a controller
        // for the pause/resume reloads later in the test.
        ActivityController<AlarmMsgSettingActivity> msgScreen = Robolectric.buildActivity(AlarmMsgSettingActivity.class, msgIntent).setup();
        AlarmMsgSettingActivity msg = msgScreen.get();
        RefreshListView<AlarmSetting.Data> rules = msg.findViewById(R.id.refresh_listView);
        // One seeded rule to start with.
        Lists.await(rules, l -> l.size() == 1);
        assertEquals("13800000001", ((TextView) Lists.row(rules, 0).findViewById(R.id.tv_receive_phone)).getText().toString());

        // switch the rule off
        Lists.row(rules, 0).findViewById(R.id.btn_switch).performClick();
        // Switching off shows the close message and flips the button label to open.
        AppRun.await(() -> msg.getString(R.string.phone_push_close).equals(AppRun.dialogMessage()));
        assertEquals(msg.getString(R.string.open_str), ((TextView) Lists.row(rules, 0).findViewById(R.id.btn_switch)).getText().toString());

        // a new rule: two types, a verified phone, all animals to start with
        msg.findViewById(R.id.add_btn).performClick();
        AlarmSettingNewActivity add = open(msg, AlarmSettingNewActivity.class);
        // Save starts disabled and is enabled once types, a phone and animals have been chosen.
        assertFalse(add.findViewById(R.id.save).isEnabled());
        add.findViewById(R.id.warn_type).performClick();
        AlarmSettingTypeActivity types = open(add, AlarmSettingTypeActivity.class);
        RefreshListView<AlarmTypeEntity> typeList = types.findViewById(R.id.refresh_listView);
        // Six alarm types are listed; the rows at index 2 and 4 are ticked.
        Lists.await(typeList, l -> l.size() == 6);
        Lists.row(typeList, 2).findViewById(R.id.chk_type).performClick();
        Lists.row(typeList, 4).findViewById(R.id.chk_type).performClick();
        AppRun.idle();
        types.findViewById(R.id.ok_btn).performClick();
        back(add, types);
        verifyPhone(add, R.id.related_phone1, "13900000002");
        add.findViewById(R.id.related_yaks).performClick();
        AlarmRelatedYaksActivity yaks = open(add, AlarmRelatedYaksActivity.class);
        // All 11 animals start selected, so confirm is enabled at once.
        AppRun.await(() -> yaks.getString(R.string.enclosure_yak_selected, "11").equals(text(yaks, R.id.txt_selected)));
        assertTrue(yaks.findViewById(R.id.btn_confirm).isEnabled());
        yaks.findViewById(R.id.btn_confirm).performClick();
        back(add, yaks);
        AppRun.idle();
        assertTrue(add.findViewById(R.id.save).isEnabled());
        add.findViewById(R.id.save).performClick();
        AppRun.await(() -> add.getString(R.string.add_success).equals(AppRun.dialogMessage()));
        AppRun.await(add::isFinishing);
        // Pause then resume prompts the message screen to reload, after which the list should hold
        // two rules.
        msgScreen.pause().resume();
        List<AlarmSetting.Data> l = Lists.await(rules, x -> x.size() == 2);
        // The added rule is second, after the seeded one.
        AlarmSetting.Data added = l.get(1);
        assertEquals("13900000002", added.getPhone());
        assertEquals(11, added.getYaks().size());
        assertEquals(2, added.getWarningTypes().size());
        // The stored rule keeps both types picked; the first carries type id 3.
        assertEquals(3, added.getWarningTypes().get(0).getWarningTypeId());
        assertTrue(added.getIsOpen() && added.getIsSmsPush());

        // edit it: one animal only
        Lists.row(rules, 1).findViewById(R.id.btn_edit).performClick();
        AlarmSettingNewActivity edit = open(msg, AlarmSettingNewActivity.class);
        // The editor opens filled with the phone verified earlier.
        assertEquals("13900000002", edit.<com.fennovel.basesevice.view.LinearItemView>findViewById(R.id.related_phone1).getRightTrimText());
        edit.findViewById(R.id.related_yaks).performClick();
        AlarmRelatedYaksActivity pick = open(edit, AlarmRelatedYaksActivity.class);
        AppRun.await(() -> pick.getString(R.string.enclosure_yak_selected, "11").equals(text(pick, R.id.txt_selected)));
        AppRun.idle();
        // Check-all clears the full selection, so confirm is disabled; ticking row 0 then selects
        // one animal.
        pick.findViewById(R.id.check_all).performClick();
        assertFalse(pick.findViewById(R.id.btn_confirm).isEnabled());
        RefreshListView<?> yakList = pick.findViewById(R.id.refresh_listView);
        Lists.row(yakList, 0).findViewById(R.id.chk_select).performClick();
        AppRun.idle();
        pick.findViewById(R.id.btn_confirm).performClick();
        back(edit, pick);
        edit.findViewById(R.id.save).performClick();
        AppRun.await(() -> edit.getString(R.string.edit_success_str).equals(AppRun.dialogMessage()));
        msgScreen.pause().resume();
        // After the reload the edited rule lists one animal.
        Lists.await(rules, x -> x.size() == 2 && x.get(1).getYaks().size() == 1);

        // delete the first rule, after confirming
        Lists.row(rules, 0).findViewById(R.id.btn_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btn_right).performClick();
        Lists.await(rules, x -> x.size() == 1);
        msgScreen.pause().resume();
        // The condition never holds, so the call only lets time pass; a late reload that brought
        // the rule back would show before the final check.
        AppRun.await(() -> false, 500);
        assertEquals("13900000002", Lists.await(rules, x -> x.size() == 1).get(0).getPhone());
    }
}
