/*
 * Stand-in for the Baidu walk/bike navigation SDK (not served): the walk navigation helper. There
 * is no navigation engine here: the engine starts for any Activity, a route "plans" when it has
 * both ends, and guidance shows a blank view and sends no updates.
 */
package com.baidu.mapapi.walknavi;

import android.app.Activity;
import android.view.View;

import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWNaviStatusListener;
import com.baidu.mapapi.walknavi.adapter.IWRouteGuidanceListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.adapter.IWTTSPlayer;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;
import com.baidu.platform.comapi.walknavi.WalkNaviModeSwitchListener;

public class WalkNavigateHelper {

    private static WalkNavigateHelper sInstance;

    private WalkNaviLaunchParam mRoute;

    public static synchronized WalkNavigateHelper getInstance() {
        if (sInstance == null) {
            sInstance = new WalkNavigateHelper();
        }
        return sInstance;
    }

    public void initNaviEngine(Activity activity, IWEngineInitListener listener) {
        if (activity != null) {
            listener.engineInitSuccess();
        } else {
            listener.engineInitFail();
        }
    }

    public void routePlanWithParams(WalkNaviLaunchParam param, IWRoutePlanListener listener) {
        listener.onRoutePlanStart();
        if (param.getStart() == null || param.getEnd() == null) {
            listener.onRoutePlanFail(new WalkRoutePlanError("start or end missing"));
            return;
        }
        mRoute = param;
        listener.onRoutePlanSuccess();
    }

    public View onCreate(Activity activity) {
        return new View(activity);
    }

    public void setWalkNaviStatusListener(IWNaviStatusListener listener) {
    }

    public void switchWalkNaviMode(Activity activity, int mode, WalkNaviModeSwitchListener listener) {
    }

    public void setTTsPlayer(IWTTSPlayer player) {
    }

    /** 0 when a planned route is there to follow, else -1. */
    public int startWalkNavi(Activity activity) {
        return mRoute != null ? 0 : -1;
    }

    public void setRouteGuidanceListener(Activity activity, IWRouteGuidanceListener listener) {
    }

    public void resume() {
    }

    public void pause() {
    }

    /** Ends the session: the planned route is dropped. */
    public void quit() {
        mRoute = null;
    }
}
