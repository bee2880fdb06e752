/*
 * Checks the About screen reached from the Me tab: its version label, two web pages, and the
 * update check. The FAQ and privacy screens are found through their loaded URLs. These come from a
 * depth-first WebView search over each window's decor view. The update check runs twice against
 * the test server's update record. The first run finds a newer release and offers it through a
 * dialog; accepting it starts an installer intent. Then the record is edited in place, and the
 * second run only shows a toast saying the app is up to date.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.common.PermissionConfig;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.user.activity.AboutActivity;
import com.fennovel.app.modules.user.activity.CommonProblemActivity;
import com.fennovel.app.modules.user.activity.PrivacyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Me → About: version, FAQ and privacy pages from the stand-in, update check. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    /**
     * Searches the view tree depth first and returns the first WebView found, or null if the tree
     * has none; the decor view is searched so the layout's nesting does not matter.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    @Test
    public void versionPagesAndUpdateCheck() {
        // The update check needs this permission, so it is granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConfig.PERMISSION_CHECKUPDATE);
        // MeTab.open signs in with AppRun's password and opens the Me tab.
        HomeActivity home = MeTab.open(AppRun.PASSWORD);
        MeTab.click(home, R.id.user_me_about);
        AboutActivity about = AppRun.next(home, AboutActivity.class);
        // The version label shows the app's own version name, not the server's.
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());

        about.findViewById(R.id.user_about_common_problem).performClick();
        CommonProblemActivity faq = AppRun.next(about, CommonProblemActivity.class);
        // Only the prefix is checked, so the query parameters the page adds after "?" can vary.
        assertTrue(shadowOf(webView(faq.getWindow().getDecorView())).getLastLoadedUrl()
                .startsWith(run.server.url() + "/zhmc/app/problem.html?"));
        about.findViewById(R.id.user_about_privacy).performClick();
        PrivacyActivity privacy = AppRun.next(about, PrivacyActivity.class);
        assertTrue(shadowOf(webView(privacy.getWindow().getDecorView())).getLastLoadedUrl()
                .startsWith(run.server.url() + "/zhmc/app/privacy.html?"));

        // the stand-in has 2.7.0 (versionNo 37); the app asks as 36
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shown before the tap is kept, so the wait below notices a new dialog rather
        // than an older one still on record.
        about.findViewById(R.id.user_about_check_update).performClick();
        AppRun.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals("New version 2.7.0", shadowOf(offer).getTitle().toString());
        assertEquals("Update now", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // the package is downloaded and handed to the installer
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The package download runs in the background, so the test waits until something is
        // started from the application context.
        AppRun.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The started intent carries the Android package MIME type, which is how it reaches the
        // installer.
        assertEquals("application/vnd.android.package-archive",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());

        // once 36 is the newest release, the check says the app is up to date
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // The server's update record is edited in place, so the next check finds versionNo 36, the
        // same version the app reports.
        run.server.records("update").get(0).addProperty("versionNo", 36);
        about.findViewById(R.id.user_about_check_update).performClick();
        AppRun.await(() -> about.getString(R.string.core_update_latest).equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is still the one kept before this check, so the up-to-date case shows
        // only a toast.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == last);
    }
}
