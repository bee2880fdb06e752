/*
 * Resets a password by SMS code and proves the change on the server. It opens ForgetPwdActivity
 * from login and requests a code, then reads the code the test server recorded for that phone
 * through run.server.smsCode. A wrong code is tried before the right one. Afterwards the old
 * password must fail at login and the new one must reach HomeActivity. Each outcome is awaited as
 * a dialog message or a finishing screen rather than asserted at once.
 */
package com.fennovel.app.modules.home.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.modules.user.activity.ForgetPwdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Login → forgot password → SMS code from the stand-in → new password signs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void resetBySmsCodeThenSignInWithTheNewPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forget_pwd).performClick();
        ForgetPwdActivity forget = AppRun.next(login, ForgetPwdActivity.class);
        assertTrue("the new password takes the width", forget.findViewById(R.id.edit_new_pwd).getWidth() > 0);

        String phone = "13800000001";
        ((EditText) forget.findViewById(R.id.edit_phone_number)).setText(phone);
        forget.findViewById(R.id.txt_get_veri_code).performClick();
        // Polls until the server holds a code for this number; reading it earlier would give null.
        AppRun.await(() -> run.server.smsCode(phone) != null);
        String code = run.server.smsCode(phone);

        // a wrong code is refused by the server and the old password still holds
        ((EditText) forget.findViewById(R.id.edit_verification_code)).setText("000000".equals(code) ? "111111" : "000000");
        ((EditText) forget.findViewById(R.id.edit_new_pwd)).setText("newpass1");
        // Lets pending main-thread work run so the typed text is seen before confirm is clicked.
        AppRun.idle();
        forget.findViewById(R.id.btn_confirm).performClick();
        AppRun.await(() -> "Wrong verification code".equals(AppRun.dialogMessage()));

        ((EditText) forget.findViewById(R.id.edit_verification_code)).setText(code);
        AppRun.idle();
        forget.findViewById(R.id.btn_confirm).performClick();
        AppRun.await(() -> forget.getString(R.string.pwd_reset_success).equals(AppRun.dialogMessage()));
        // The screen closes only after the success message, so the reset is done before login is
        // tried again.
        AppRun.await(forget::isFinishing);

        // A fresh LoginActivity, so no state left on the first one affects these attempts.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_enter_account)).setText(AppRun.ACCOUNT);
        ((EditText) login.findViewById(R.id.user_personal_phone)).setText(AppRun.PASSWORD);
        AppRun.idle();
        login.findViewById(R.id.user_button_login).performClick();
        // The old AppRun.PASSWORD must now be refused, which shows the reset reached the server.
        AppRun.await(() -> "Wrong account or password".equals(AppRun.dialogMessage()));

        ((EditText) login.findViewById(R.id.user_personal_phone)).setText("newpass1");
        AppRun.idle();
        login.findViewById(R.id.user_button_login).performClick();
        // Reaching HomeActivity is the check that the new password signs in.
        AppRun.awaitNext(login, HomeActivity.class);
    }
}
