package com.fennovel.app;

import android.app.Application;

/**
 * Bare placeholder so the beans compile on this branch (Track reads getAppContext); the app's full
 * MainApplication replaces it.
 */
public class MainApplication extends Application {
    private static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Application getAppContext() {
        return instance;
    }
}
