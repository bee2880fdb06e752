/*
 * Callbacks for device track playback: switching device, receiving a Track point list and toggling
 * playability.
 */
package com.fennovel.app.listener;

import com.fennovel.app.entitys.bean.Track;

import java.util.List;

public interface IDevicePointCallBack {
    void onChangeDevice(String imeiOrYakId, String name);
    void onSuccess(List<Track> trackPoints);
    void onChangeTime(boolean playEnable);
}
