package com.fennovel.app.modules.home.fragment;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.main.HomeActivity;

/** Signed in on the Me tab, for the job tests that start there. */
public final class MeTab {
    private MeTab() {
    }

    public static HomeActivity open(String password) {
        HomeActivity home = AppRun.signIn(password);
        // Home asks for the phone-state permission (update check); the user dismisses the request
        android.content.Intent asked = org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity();
        if (asked != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.getAction()))
            org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.radio_me).performClick();
        AppRun.idle();
        return home;
    }

    /** Clicks a Me-tab row; the tab ignores taps closer than half a second (real time) apart. */
    public static void click(HomeActivity home, int id) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        home.findViewById(id).performClick();
        AppRun.idle();
    }
}
