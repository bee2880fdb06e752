/*
 * Drives a password change from the Me tab through security to the update screen, checking that
 * confirm enables only for valid input, that a wrong old password is refused in a dialog, and that
 * after success the screen finishes and the new password signs in. Input rules react to text
 * changes, so each setText is followed by idle before the button state is read.
 */
package com.fennovel.app.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.fragment.MeTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Me → security → change password (both filled, 6-20 characters, old one matches) → the new one signs in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void newPasswordSignsInAfterTheChecks() {
        HomeActivity home = MeTab.open(AppRun.PASSWORD);
        MeTab.click(home, R.id.user_security_center);
        SecurityCenterActivity security = AppRun.next(home, SecurityCenterActivity.class);
        security.findViewById(R.id.instruct_updatePwd).performClick();
        UpdatePwdActivity update = AppRun.next(security, UpdatePwdActivity.class);
        EditText oldPwd = update.findViewById(R.id.edit_old_pwd), newPwd = update.findViewById(R.id.edit_new_pwd);
        // Both fields must be laid out with real width, so a layout that collapses them fails
        // here.
        assertTrue("the fields take the width", oldPwd.getWidth() > 0 && newPwd.getWidth() > 0);

        oldPwd.setText(AppRun.PASSWORD);
        newPwd.setText("abc");
        AppRun.idle();
        assertFalse("under 6 characters", update.findViewById(R.id.btn_confirm).isEnabled());

        // A wrong old password still passes the length checks and enables confirm; the refusal
        // comes only after the click, as a dialog message.
        oldPwd.setText("notmypass");
        newPwd.setText("yakherd2024");
        AppRun.idle();
        assertTrue(update.findViewById(R.id.btn_confirm).isEnabled());
        update.findViewById(R.id.btn_confirm).performClick();
        assertEquals(update.getString(R.string.old_pwd_error_str), AppRun.dialogMessage());

        oldPwd.setText(AppRun.PASSWORD);
        AppRun.idle();
        update.findViewById(R.id.btn_confirm).performClick();
        AppRun.await(() -> update.getString(R.string.user_updatepwd_success).equals(AppRun.dialogMessage()));
        AppRun.await(update::isFinishing);

        // Signing in with the new password is the final check that the change took effect.
        AppRun.signIn("yakherd2024");
    }
}
