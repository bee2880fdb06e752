/*
 * Changes the account phone from Me and security, on the ForgetPwdActivity screen that the
 * change-phone entry opens: a malformed number gets no SMS code, a valid one does, and the code
 * read back from run.server is typed in before confirm. The test ends by reading the phone of the
 * first user record.
 */
package com.fennovel.app.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.fragment.MeTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Me → security → change phone with an SMS code → the stand-in's user has the new phone. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void phoneChangesWithTheSmsCode() throws Exception {
        HomeActivity home = MeTab.open(AppRun.PASSWORD);
        MeTab.click(home, R.id.user_security_center);
        SecurityCenterActivity security = AppRun.next(home, SecurityCenterActivity.class);
        security.findViewById(R.id.instruct_updatePhone).performClick();
        ForgetPwdActivity change = AppRun.next(security, ForgetPwdActivity.class);
        EditText phone = change.findViewById(R.id.edit_phone_number);

        // not a mobile number: no code is sent
        phone.setText("12345");
        change.findViewById(R.id.txt_get_veri_code).performClick();
        // Waits on a condition that never holds, bounded by 500, so a request sent for the bad
        // number would have time to land before the check.
        AppRun.await(() -> false, 500);
        assertNull(run.server.smsCode("12345"));

        String newPhone = "13912345678";
        phone.setText(newPhone);
        change.findViewById(R.id.txt_get_veri_code).performClick();
        // Codes are read from run.server by number, so the wait ends once a code is stored for the
        // new phone.
        AppRun.await(() -> run.server.smsCode(newPhone) != null);
        ((EditText) change.findViewById(R.id.edit_verification_code)).setText(run.server.smsCode(newPhone));
        ((EditText) change.findViewById(R.id.edit_new_pwd)).setText("540102199001011234");
        AppRun.idle();
        change.findViewById(R.id.btn_confirm).performClick();
        AppRun.await(() -> change.getString(R.string.modify_phone_success).equals(AppRun.dialogMessage()));
        assertEquals(newPhone, run.server.records("users").get(0).get("phone").getAsString());
    }
}
