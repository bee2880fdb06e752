/*
 * Loads the devices of one enclosure from the server and puts a marker on the map for each device
 * that has coordinates. startReqAllYaks resets all state and removes earlier markers, then
 * getEnclosureYaks sends the request. Its callback passes the parsed beans to drawMarkers, which
 * converts each point, builds the icon with initOptions and adds the marker with drawMarker.
 * drawMarkers appends each device's marker, point, options and bean to four lists together.
 */
package com.fennovel.app.utils.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.entitys.resp.RespYakGpsDevices;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.views.map.MarkerView;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.map.sdk.BaiduBitmapDescriptor;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.MyMarkerOptions;
import com.fennovel.map.sdk.Util;
import com.fennovel.map.sdk.base.IBaseMap;
import com.fennovel.map.sdk.base.IBaseMarker;

import java.util.ArrayList;
import java.util.List;

public class EncDetailYaksHelper {

    private IBaseMap mMap;
    private Context mContext;
    private List<YakGpsBean> mAllYaks;
    /**
     * Index given to the last marker drawn; drawMarkers shows how it is derived.
     */
    private int mDataIndex;
    /**
     * Id of the latest requested enclosure; responses for any other id are ignored.
     */
    private int mReqEncId;

    private List<IBaseMarker> myMarkerList;
    private List<JMLatLng> myAllYakPoints;
    private List<MyMarkerOptions> myAllMarkerOpts;

    public EncDetailYaksHelper(IBaseMap map, Context context) {
        mMap = map;
        mContext = context;
        mAllYaks = new ArrayList<>();

        myMarkerList = new ArrayList<>();
        myAllYakPoints = new ArrayList<>();
        myAllMarkerOpts = new ArrayList<>();
    }

    /**
     * start request all devices data
     */
    public void startReqAllYaks(int encId) {
        // The lists and old markers are cleared before the request, so markers from a previously
        // shown enclosure never mix with the new ones. mDataIndex is reset here so the numbering
        // restarts together with mAllYaks.
        mReqEncId = encId;
        mDataIndex = 0;
        mAllYaks.clear();
        myAllYakPoints.clear();
        myAllMarkerOpts.clear();
        clearAllMarkers();
        getEnclosureYaks(mReqEncId);
    }

    private void getEnclosureYaks(final int encId) {
        ServiceApi.getInstance().queryFenceDetailYaksById(encId, new ResponseListener<RespYakGpsDevices>() {
            @Override
            public void onResponse(ResponseObject<RespYakGpsDevices> responseObject) {
                // The encId check drops a response that arrives after a newer startReqAllYaks
                // call, so a slow earlier reply cannot draw markers for the wrong enclosure.
                if (encId == mReqEncId && responseObject != null && ResponseObject.isOk(responseObject)) {
                    List<YakGpsBean> yakBeans = RespYakGpsDevices.getYakBeans(responseObject.getResult().getYakList());
                    drawMarkers(yakBeans);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * clear all markers
     */
    private void clearAllMarkers() {
        // Each marker is removed from the map before the list is emptied; clearing only the list
        // would leave the markers drawn.
        for (int i = 0; i < myMarkerList.size(); i++) {
            myMarkerList.get(i).remove();
        }
        myMarkerList.clear();
    }

    private void showAllMarkers() {
        if (myAllMarkerOpts.size() > 0) {
            for (int i = 0; i < myAllMarkerOpts.size(); i++) {
                // Markers are redrawn from the stored options with no bean and index -1, so they
                // get no extra info bundle.
                myMarkerList.add(drawMarker(myAllMarkerOpts.get(i), null, -1));
            }
        }
    }

    private void drawMarkers(List<YakGpsBean> beans) {
        int indexTemp;
        // Starting at -1 when mDataIndex is 0 makes the first marker index 0; otherwise numbering
        // continues after mDataIndex. Example: fresh start with three beans that have points gives
        // indices 0, 1, 2 and sets mDataIndex to 2; a later call would give 3, 4 and so on. If no
        // bean has a point, markerIndex stays 0 and mDataIndex is set to 0.
        indexTemp = mDataIndex > 0 ? 0 : -1;
        // index passed to each marker; becomes the new mDataIndex afterwards
        int markerIndex = 0;
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                YakGpsBean yakGpsBean = beans.get(i);
                // Beans without a latitude or longitude are skipped entirely and use up no index.
                if (!isEmptyPoint(yakGpsBean)) {
                    indexTemp++;
                    markerIndex = mDataIndex + indexTemp;
                    JMLatLng jmLatLng = new JMLatLng(yakGpsBean.latitudeAsDouble(), yakGpsBean.longitudeAsDouble());
                    // The converted point, not the raw one, is stored on the bean and used for the
                    // marker.
                    jmLatLng = Util.gpsConversion(jmLatLng);
                    yakGpsBean.setLatLng(jmLatLng);
                    MyMarkerOptions myMarkerOpts = initOptions(jmLatLng, yakGpsBean.getSourceId(), yakGpsBean.getPosType());
                    myMarkerList.add(drawMarker(myMarkerOpts, yakGpsBean, markerIndex));
                    myAllYakPoints.add(jmLatLng);
                    myAllMarkerOpts.add(myMarkerOpts);
                    mAllYaks.add(yakGpsBean);
                }
            }
        }
        mDataIndex = markerIndex;
    }

    private MyMarkerOptions initOptions(JMLatLng jmLatLng, String imageId, String posType) {
        // The icon is a MarkerView set up from the source id and position type, wrapped in a
        // BaiduBitmapDescriptor.
        MarkerView markerView = new MarkerView(mContext);
        markerView.setIcon(imageId, posType);
        BaiduBitmapDescriptor myBitmapDescriptor = new BaiduBitmapDescriptor(markerView);
        return new MyMarkerOptions().position(jmLatLng).icon(myBitmapDescriptor);
    }

    private IBaseMarker drawMarker(MyMarkerOptions myMarkerOptions, YakGpsBean yakGpsBean, int index) {
        IBaseMarker marker = mMap.addMarker(myMarkerOptions);
        if (yakGpsBean != null) {
            Bundle bundle = new Bundle();
            // The bundle lets a tapped marker be traced back to its device by IMEI under "marker"
            // and to its draw order under "index"; the bean also keeps a reference to its marker.
            bundle.putString("marker", yakGpsBean.getImei());
            bundle.putInt("index", index);
            marker.setExtraInfo(bundle);
            yakGpsBean.setMarker(marker);
        }
        return marker;
    }

    /**
     * 判断经纬度是否为空
     */
    private boolean isEmptyPoint(YakGpsBean yakGpsBean) {
        // TextUtils.isEmpty is true for null or empty strings, so a missing value for either
        // coordinate counts as empty.
        return TextUtils.isEmpty(yakGpsBean.getLatitude()) || TextUtils.isEmpty(yakGpsBean.getLongitude());
    }
}
