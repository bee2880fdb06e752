package com.fennovel.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.LoginActivity;
import com.fennovel.app.modules.home.activity.main.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stand-in server, points the app at it, launches the
 * launcher activity, lets the splash timer pass, signs in with the stand-in's herder account and
 * reaches Home with its four tabs, printing each screen and writing its screenshot to
 * target/screens/. Not a test of its own: run it with
 * {@code mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            show(splash);
            run.advance(3);
            LoginActivity login = AppRun.next(splash, LoginActivity.class);
            show(login);
            ((EditText) login.findViewById(R.id.user_enter_account)).setText(AppRun.ACCOUNT);
            ((EditText) login.findViewById(R.id.user_personal_phone)).setText(AppRun.PASSWORD);
            AppRun.idle();
            login.findViewById(R.id.user_button_login).performClick();
            HomeActivity home = AppRun.awaitNext(login, HomeActivity.class);
            int[] tabs = {R.id.radio_home, R.id.radio_map, R.id.radio_list, R.id.radio_me};
            String[] names = {"Home", "Map", "Herd", "Me"};
            for (int i = 0; i < tabs.length; i++) {
                home.findViewById(tabs[i]).performClick();
                AppRun.await(() -> false, 3000);
                show(home, "HomeActivity-" + names[i]);
            }
        } finally {
            run.close();
        }
    }

    private static void show(Activity activity) throws Exception {
        show(activity, activity.getClass().getSimpleName());
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("Showing: " + name);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        finishAnimations(root);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A frame drawn by hand keeps no drawing time, so the lists' slide-in would never advance: show its end. */
    private static void finishAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setLayoutAnimation(null);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) finishAnimations(((ViewGroup) view).getChildAt(i));
        }
    }
}
