/* Stand-in for the Baidu walk/bike navigation SDK (not served): walk guidance updates. */
package com.baidu.mapapi.walknavi.adapter;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.baidu.mapapi.walknavi.model.RouteGuideKind;

/**
 * The stub WalkNavigateHelper never calls these; the Baidu SDK calls them during guidance.
 */
public interface IWRouteGuidanceListener {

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

    void onIndoorEnd(Message msg);

    void onFinalEnd(Message msg);
}
