/*
 * Declares how to start navigation between two points: by bike, on foot, or with an app name and
 * speech id.
 */
package com.fennovel.map.sdk.base;

import com.fennovel.map.sdk.JMLatLng;

/**
 * In-app navigation between two points.
 */
public interface IBaseNavi {

    void startBikeNavi(JMLatLng start, JMLatLng end);

    void startWalkNavi(JMLatLng start, JMLatLng end);

    void startNavi(JMLatLng start, JMLatLng end, String appName, String ttsId);
}
