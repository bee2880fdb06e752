package com.fennovel.app.modules.home.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.modules.home.activity.enclo.FenceRun;
import com.fennovel.app.modules.user.activity.AdvertisementActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stand-in's effective ad is cached, shown on the next start, skipped or opened, and back leads on by token. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup().get();
    }

    private AdvertisementActivity openAd() {
        SplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_show_ad).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.rl_splash).getVisibility());
        // the ad's picture, fetched from the stand-in, shows
        AppRun.await(() -> ((android.widget.ImageView) splash.findViewById(R.id.iv_ad_img)).getDrawable() != null);
        splash.findViewById(R.id.iv_ad_img).performClick();
        AdvertisementActivity ad = AppRun.next(splash, AdvertisementActivity.class);
        assertEquals(run.server.url() + "/zhmc/app/problem.html",
                shadowOf((WebView) ad.findViewById(R.id.web_view)).getLastLoadedUrl());
        return ad;
    }

    private static void back(AdvertisementActivity ad) {
        ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void adIsCachedThenShownAndOpened() {
        // a fresh install: nothing stored yet (the preferences object outlives earlier tests)
        SharedPre.getInstance(RuntimeEnvironment.getApplication());
        SharedPre.getSP().edit().clear().commit();
        // first start: no ad yet, the logo shows while the effective ads are fetched and cached
        SplashActivity first = launch();
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_splash).getVisibility());
        AppRun.await(() -> SharedPre.getInstance(first).getAdvertisement() != null);
        run.advance(3);
        AppRun.next(first, LoginActivity.class);

        // the next start shows the ad; a tap on its Skip goes on at once, and the timer opens nothing more
        SplashActivity skipped = launch();
        assertEquals(View.VISIBLE, skipped.findViewById(R.id.rl_show_ad).getVisibility());
        FenceRun.fingerTap(skipped, skipped.findViewById(R.id.line_start));
        AppRun.next(skipped, LoginActivity.class);
        run.advance(3);
        assertNull(shadowOf(skipped).getNextStartedActivity());

        AdvertisementActivity ad = openAd();
        back(ad);
        AppRun.next(ad, LoginActivity.class);

        AppRun.signIn(AppRun.PASSWORD);
        ad = openAd();
        back(ad);
        AppRun.next(ad, HomeActivity.class);
    }
}
