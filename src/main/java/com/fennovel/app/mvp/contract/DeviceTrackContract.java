/*
 * Ties a device tracking screen to a data source that reads the refresh rate limit, the GPS data
 * of one device or of one list entry, and the current position.
 */
package com.fennovel.app.mvp.contract;

import android.content.Context;

import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.entitys.resp.RespFlashRing;
import com.fennovel.app.entitys.resp.RespYakGpsDevices;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.map.sdk.JMLatLng;

public interface DeviceTrackContract {
    interface DeviceTrackView extends View {
        void showSingleGpsInfo(YakGpsBean yakGpsBean);
        void falshOnClick();
        void closeProgressDialog();
        void toLoginPage();
    }

    /**
     * Unlike the other Model methods, the current position lookup returns its JMLatLng directly
     * and needs an Android Context; the rest report through a ResponseListener.
     */
    interface DeviceTrackModel extends Model {
        //获取刷新速率
        void getFlashRingLimit(ResponseListener<RespFlashRing> responseListener);
        //获取设备gps
        void getDeviceGps(String devId,ResponseListener<RespYakGpsDevices> responseListener);
        //获取单个gps
        void getSingleGps(int position, ResponseListener<RespYakGpsDevices> responseListener);
        //获取当前gps位置
        JMLatLng getCurrenPostion(Context context);
    }
}
