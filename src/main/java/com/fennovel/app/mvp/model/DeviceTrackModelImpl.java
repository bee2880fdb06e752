/*
 * Model for the device track screen: it requests a device's or a yak's latest GPS data and the
 * flash ring limit from ServiceApi, and works out the phone's own position. The position is taken
 * from GlobalData when one is cached there; otherwise a BaiduLocation request is started, and its
 * callback fills both this object's field and GlobalData so that later calls can reuse it.
 */
package com.fennovel.app.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.fennovel.app.GlobalData;
import com.fennovel.app.entitys.resp.RespFlashRing;
import com.fennovel.app.entitys.resp.RespYakGpsDevices;
import com.fennovel.app.mvp.contract.DeviceTrackContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.map.sdk.BaiduLocation;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.listener.ILocationListener;

public class DeviceTrackModelImpl implements DeviceTrackContract.DeviceTrackModel {
    /**
     * Last position seen by this instance, either copied from GlobalData or written by the
     * location callback; getCurrenPostion returns it.
     */
    private JMLatLng mLaLngS;

    @Override
    public void getDeviceGps(String deviceId, ResponseListener<RespYakGpsDevices> listener) {
        // An empty or null device id returns at once without calling the listener, so the caller
        // gets neither onResponse nor onError.
        if (TextUtils.isEmpty(deviceId)) return;
        ServiceApi.getInstance().queryDeviceGpsInfo(deviceId, listener);
    }

    @Override
    public void getFlashRingLimit(ResponseListener<RespFlashRing> listener) {
        ServiceApi.getInstance().getFlashRingCount(listener);
    }

    @Override
    public JMLatLng getCurrenPostion(Context context) {
        // A position cached in GlobalData wins, and no new location request is made while one is
        // present.
        if (GlobalData.getLatLng() != null){
            mLaLngS = GlobalData.getLatLng();
        }else{
            // The callback stores the new position in the field and, when it is not null, in
            // GlobalData too; a non-null address is then set on the GlobalData position.
            BaiduLocation baiduLocation=new BaiduLocation(context, new ILocationListener() {
                @Override
                public void onLocationResult(JMLatLng lng, String address) {
                     mLaLngS=lng;
                     if (mLaLngS != null){
                         GlobalData.setLatLng(lng);
                     }
                     if (address != null){
                         GlobalData.getLatLng().address = address;
                     }
                }
            });
            baiduLocation.onLocation();
        }
        // The value returned is whatever mLaLngS holds at this point, so it can be null if the
        // location callback has not yet run.
        return  mLaLngS;
    }

    @Override
    public void getSingleGps(int yakId, ResponseListener<RespYakGpsDevices> listener) {
        // A yak id of zero or below returns without any request and without calling the listener.
        if (yakId <= 0) return;
        ServiceApi.getInstance().queryLastGpsInfo(yakId, listener);
    }

}
