package com.fennovel.app;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;

import com.fennovel.app.common.SharedPre;
import com.fennovel.app.modules.jpush.PushUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app: keeps the open activities so the app can close them all, and at start restores the
 * stored token, loads the figures font and the screen density, and starts push and analytics.
 */
public class MainApplication extends Application {
    private static MainApplication sInstance;

    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    public static MainApplication getInstance() {
        return sInstance;
    }

    public static Application getAppContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        SharedPre sharedPre = SharedPre.getInstance(this);
        GlobalData.setToken(sharedPre.getToken());
        // No DIN font ships with the app; the condensed system face stands for it in the figures.
        GlobalData.TF_DIN = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
        GlobalData.mScreenDensity = getResources().getDisplayMetrics().density;
        PushUtil.init();
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public void addActivity(Activity activity) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity a = mActivities.get(i).get();
            if (a == null || a.isFinishing()) {
                mActivities.remove(i);
            }
        }
        mActivities.add(new WeakReference<>(activity));
    }

    /** Finishes every open activity. */
    public void exit() {
        for (WeakReference<Activity> ref : mActivities) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        mActivities.clear();
    }
}
