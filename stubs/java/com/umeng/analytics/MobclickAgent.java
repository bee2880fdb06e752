/*
 * Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent): the members the app
 * calls, as no-ops. No analytics service is reached and nothing is recorded.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
