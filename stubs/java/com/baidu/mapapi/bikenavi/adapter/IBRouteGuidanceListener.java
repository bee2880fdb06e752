/* Stand-in for the Baidu walk/bike navigation SDK (not served): bike guidance updates. */
package com.baidu.mapapi.bikenavi.adapter;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

/**
 * The stub BikeNavigateHelper never calls these; the Baidu SDK calls them during guidance.
 */
public interface IBRouteGuidanceListener {

    void onRouteGuideIconUpdate(Drawable icon);

    void onRouteGuideKind(RouteGuideKind kind);

    void onRoadGuideTextUpdate(CharSequence roadName, CharSequence guideText);

    void onRemainDistanceUpdate(CharSequence distance);

    void onRemainTimeUpdate(CharSequence time);

    void onGpsStatusChange(CharSequence text, Drawable icon);

    void onRoutePlanYawing(CharSequence text, Drawable icon);

    void onReRouteComplete();

    void onArriveDest();

    void onVibrate();

    void onRouteFarAway(CharSequence text, Drawable icon);

    void onGetRouteDetailInfo(BikeRouteDetailInfo info);
}
