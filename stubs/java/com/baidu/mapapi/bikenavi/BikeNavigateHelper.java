/*
 * Stand-in for the Baidu walk/bike navigation SDK (not served): the bike navigation helper. There
 * is no navigation engine here: a route "plans" when it has both ends, and guidance shows a blank
 * view and sends no updates.
 */
package com.baidu.mapapi.bikenavi;

import android.app.Activity;
import android.view.View;

import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.adapter.IBTTSPlayer;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;

public class BikeNavigateHelper {

    private static BikeNavigateHelper sInstance;

    private BikeNaviLaunchParam mRoute;

    public static synchronized BikeNavigateHelper getInstance() {
        if (sInstance == null) {
            sInstance = new BikeNavigateHelper();
        }
        return sInstance;
    }

    public void routePlanWithParams(BikeNaviLaunchParam param, IBRoutePlanListener listener) {
        listener.onRoutePlanStart();
        if (param.getStart() == null || param.getEnd() == null) {
            listener.onRoutePlanFail(new BikeRoutePlanError("start or end missing"));
            return;
        }
        mRoute = param;
        listener.onRoutePlanSuccess();
    }

    public View onCreate(Activity activity) {
        return new View(activity);
    }

    public void setTTsPlayer(IBTTSPlayer player) {
    }

    public void startBikeNavi(Activity activity) {
    }

    public void setRouteGuidanceListener(Activity activity, IBRouteGuidanceListener listener) {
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
