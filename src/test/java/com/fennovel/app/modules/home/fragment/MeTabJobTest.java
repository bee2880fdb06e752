/*
 * Exercises Me-tab flows under Robolectric, each test starting from MeTab.open signed in with the
 * test password. The language test picks the popup's first row, then checks that the choice is
 * saved, applied to the configuration, shown by a recreated Home and stored on the server's user
 * record. The other test clears the cache, dials the hotline and logs out, each step confirmed
 * through confirmLatestDialog. That helper checks the dialog's message before pressing its right
 * button.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.fennovel.app.AppRun;
import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab's language popup, clear cache, hotline and log out. */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    /**
     * Fails unless the most recent dialog is showing with exactly this message, then presses the
     * right button and idles so the confirmed action has run before the caller asserts.
     */
    private static void confirmLatestDialog(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(message, ((TextView) d.findViewById(R.id.txt_msg)).getText().toString());
        d.findViewById(R.id.btn_right).performClick();
        AppRun.idle();
    }

    @Test
    public void languageIsSavedSentAndApplied() {
        HomeActivity home = MeTab.open(AppRun.PASSWORD);
        MeTab.click(home, R.id.line_language);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // the first row is Chinese
        pop.getContentView().findViewById(R.id.all).performClick();
        AppRun.idle();
        assertFalse(pop.isShowing());
        // Home is recreated in the new language: this instance gives way to a new one
        assertTrue(home.isDestroyed());
        assertFalse(home.isFinishing());
        assertEquals("zh", SharedPre.getInstance(home).getLanguage());
        assertEquals("zh", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
        // the new Home shows the app's own texts in Chinese
        Activity again = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .filter(a -> a instanceof HomeActivity).findFirst().get();
        assertEquals("我的", ((TextView) again.findViewById(R.id.radio_me)).getText().toString());
        // The language reaches the server asynchronously, so the test waits for the field; the
        // server stores the value as zh_CN while the local setting is zh.
        AppRun.await(() -> run.server.records("users").get(0).has("i18nLanguage"));
        assertEquals("zh_CN", run.server.records("users").get(0).get("i18nLanguage").getAsString());
    }

    @Test
    public void clearCacheHotlineAndLogOut() throws Exception {
        HomeActivity home = MeTab.open(AppRun.PASSWORD);
        // A 4096-byte file in the cache dir gives the clear action something to delete.
        File cached = new File(home.getCacheDir(), "tiles.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        MeTab.click(home, R.id.user_me_clear);
        confirmLatestDialog(home.getString(R.string.user_me_clear_msg));
        // Once the confirm has been idled through, the file must already be deleted and a success
        // message shown.
        assertFalse(cached.exists());
        assertEquals(home.getString(R.string.clear_success), AppRun.dialogMessage());

        // the hotline was fetched from the stand-in when the tab opened
        MeTab.click(home, R.id.customer_service);
        // The confirm dialog shows the hotline number, and confirming starts an ACTION_DIAL intent
        // that carries the same number as a tel: URI.
        confirmLatestDialog("400-820-1234");
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-1234", dial.getDataString());

        MeTab.click(home, R.id.txt_exsit);
        confirmLatestDialog(home.getString(R.string.str_logout_tips));
        // Logging out empties the token both in memory and in shared preferences, and Home
        // finishes.
        assertEquals("", GlobalData.getToken());
        assertEquals("", SharedPre.getInstance(home).getToken());
        assertTrue(home.isFinishing());
        // the user signed in without ticking "remember password": the sign-in screen comes back empty
        LoginActivity login = AppRun.next(home, LoginActivity.class);
        // With remember-password off, the box is unticked and the phone field is empty.
        assertFalse(((CheckBox) login.findViewById(R.id.user_login_pwd_cb)).isChecked());
        assertEquals("", ((TextView) login.findViewById(R.id.user_personal_phone)).getText().toString());
    }
}
