/*
 * Checks where the app goes on start and how sign-in behaves, using Robolectric activities and a
 * fresh AppRun for each test that is closed afterwards. The first test launches the splash and
 * asserts the screen it forwards to after its delay, first with no token and then with a stored
 * one. The second fills the login form step by step, checking when the button is enabled, what a
 * wrong password shows, and that a right one reaches Home with the token kept in memory and in
 * SharedPre.
 */
package com.fennovel.app.modules.home.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.fennovel.app.AppRun;
import com.fennovel.app.GlobalData;
import com.fennovel.app.MainApplication;
import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start and sign in, driven from the launcher as a user does. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    /**
     * The intent is the launch intent the package manager reports for this app, so the splash
     * starts as it would from the launcher; setup() takes it through create, start and resume.
     */
    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup().get();
    }

    @Test
    public void startGoesToLoginWithoutTokenAndHomeWithOne() {
        SplashActivity splash = launch();
        // After 2 units of advance nothing has been started, and after one more (3 in all) login
        // has been, which pins the splash delay between the two.
        run.advance(2);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        run.advance(1);
        AppRun.next(splash, LoginActivity.class);

        // a token stored by an earlier sign-in is picked up when the app starts again
        SharedPre.getInstance(RuntimeEnvironment.getApplication()).saveToken("stored-token");
        ((MainApplication) RuntimeEnvironment.getApplication()).onCreate();
        // Start-up ran again after the application's onCreate, so the token just saved is read;
        // the same 3 units of advance now lead to Home instead.
        splash = launch();
        run.advance(3);
        AppRun.next(splash, HomeActivity.class);
    }

    @Test
    public void signInChecksFieldsAndPasswordThenReachesHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = login.findViewById(R.id.user_enter_account);
        EditText password = login.findViewById(R.id.user_personal_phone);

        login.findViewById(R.id.user_button_login).performClick();
        // An empty form is refused: the click does nothing and the button stays disabled.
        assertFalse(login.findViewById(R.id.user_button_login).isEnabled());
        account.setText(AppRun.ACCOUNT);
        AppRun.idle();
        assertFalse("a password is needed too", login.findViewById(R.id.user_button_login).isEnabled());

        password.setText("wrong-password");
        AppRun.idle();
        login.findViewById(R.id.user_button_login).performClick();
        // The wait ends when the dialog shows anything other than the logging-in text, that is the
        // server's answer; asserting earlier could read the progress message.
        AppRun.await(() -> AppRun.dialogMessage() != null && !AppRun.dialogMessage().equals(login.getString(R.string.user_logining)));
        assertEquals("Wrong account or password", AppRun.dialogMessage());
        assertNull(shadowOf(login).peekNextStartedActivity());
        // A null token and an empty one both count as not signed in.
        assertTrue(GlobalData.getToken() == null || GlobalData.getToken().isEmpty());

        password.setText(AppRun.PASSWORD);
        AppRun.idle();
        login.findViewById(R.id.user_button_login).performClick();
        AppRun.awaitNext(login, HomeActivity.class);
        assertFalse(GlobalData.getToken().isEmpty());
        // The token in memory equals the one persisted, which is what the start test relies on
        // when it relaunches.
        assertEquals(GlobalData.getToken(), SharedPre.getInstance(login).getToken());
    }
}
