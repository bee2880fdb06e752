/*
 * Loads all devices for the home map, draws a marker for each device with coordinates and reports
 * the result to a listener. startQueryAllYaks stores whether to refit the view and sends the
 * request. The callback drops the result if the fragment is detached, clears the previous data and
 * markers, and passes the beans to drawMarkers. Devices without coordinates are kept in mEmptyYaks
 * so saveAnimalToLoacl can cache them along with the drawn ones. Devices sharing a coordinate
 * string are grouped in mPointsMap for getPointsByKey.
 */
package com.fennovel.app.utils.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.entitys.bean.YakGpsBeanNew;
import com.fennovel.app.entitys.bean.YakGpsBeanSer;
import com.fennovel.app.entitys.resp.RespYakGpsDevices;
import com.fennovel.app.modules.home.fragment.base.BaseFragment;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.CacheUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeYaksHelper {

    private IBaseMap mMap;
    private Context mContext;
    private List<YakGpsBean> mAllYaks;
    private List<YakGpsBean> mEmptyYaks;
    private BaseFragment mFragment;
    private IReqYaksListener mListener;
    private boolean updateMapStatus = true; //是否使用最佳视图

    private List<IBaseMarker> myMarkerList;
    private List<JMLatLng> myAllYakPoints;
    private List<MyMarkerOptions> myAllMarkerOpts;
    /**
     * Groups drawn devices by their getLonLatStr key, so devices at the same spot can be listed
     * together.
     */
    private Map<String, List<YakGpsBean>> mPointsMap;

    public HomeYaksHelper(IBaseMap map, Context context, BaseFragment fragment, IReqYaksListener listener) {
        mMap = map;
        mContext = context;
        mFragment = fragment;
        mListener = listener;
        mAllYaks = new ArrayList<>();
        mEmptyYaks = new ArrayList<>();
        myMarkerList = new ArrayList<>();
        myAllYakPoints = new ArrayList<>();
        myAllMarkerOpts = new ArrayList<>();
        mPointsMap = new HashMap<>();
    }

    /**
     * 启动查询
     * @param updateMapStatus 是否更新地图视图（自适应视图）
     */
    public void startQueryAllYaks(boolean updateMapStatus) {
        this.updateMapStatus = updateMapStatus;
        queryAllDevice();
    }

    /**
     * query all device
     */
    private void queryAllDevice() {
        ServiceApi.getInstance().queryAllDeviceHomeMap(new ResponseListener<RespYakGpsDevices>() {
            @Override
            public void onResponse(ResponseObject<RespYakGpsDevices> responseObject) {
                // A response that arrives after the fragment is detached is ignored, so the map
                // and the listener are not touched.
                if (!mFragment.isAdded()) return;
                if (ResponseObject.isOk(responseObject)) {
                    /**
                     * 清除所有数据
                     */
                    clearOldData();
                    List<YakGpsBeanNew> yakList = responseObject.getResult().getYakList();
                    List<YakGpsBean> yakBeans = RespYakGpsDevices.getYakBeans(yakList);
                    drawMarkers(yakBeans);

                    if (mListener != null) {
                        // The listener receives mAllYaks itself, the same list that clearOldData
                        // empties on the next successful response.
                        mListener.onReqComplete(mAllYaks);
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void clearOldData() {
        mAllYaks.clear();
        mEmptyYaks.clear();
        myAllYakPoints.clear();
        mPointsMap.clear();
        // Everything is cleared first, so each response replaces the previous one instead of
        // adding to it; this includes the marker options, which are cleared inside
        // clearAllMarkers.
        clearAllMarkers();
    }

    /**
     * 设备数据（含无经纬度的设备）存入本地
     * @param drawList
     */
    public void saveAnimalToLoacl(List<YakGpsBean> drawList){
        List<YakGpsBean> allYaks = new ArrayList<>();
        allYaks.addAll(drawList);
        // Devices without coordinates are appended after the given list, so the cache also holds
        // them.
        allYaks.addAll(mEmptyYaks);
        CacheUtil.saveYakGpsBeanSubList(allYaks);
    }

    /**
     * clear all markers
     */
    private void clearAllMarkers() {

        for (int i = 0; i < myMarkerList.size(); i++) {
            myMarkerList.get(i).remove();
        }
        myMarkerList.clear();

        for (int i = 0; i < myAllMarkerOpts.size(); i++) {
            MyMarkerOptions options = myAllMarkerOpts.get(i);
            // Each icon bitmap is recycled before its options are dropped, so options cleared here
            // are not drawn again.
            options.bitmapDescriptor.recycle();
        }
        myAllMarkerOpts.clear();
    }

    public void showAllMarkers(boolean isShow) {
        // With isShow false no markers are added, but the view is still refitted to the stored
        // points.
        if (isShow) {
            if (myAllMarkerOpts.size() > 0) {
                for (int i = 0; i < myAllMarkerOpts.size(); i++) {
                    // Markers redrawn here have no bean, so they carry no extra info bundle.
                    myMarkerList.add(drawMarker(myAllMarkerOpts.get(i), null));
                }
            }
        }
        setAllinVisibleRange();
    }

    private void drawMarkers(List<YakGpsBean> beans) {
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                YakGpsBean yakGpsBean = beans.get(i);
                // Beans missing a coordinate go to mEmptyYaks instead of being drawn, and they
                // never enter mAllYaks or mPointsMap.
                if (isEmptyPoint(yakGpsBean)) {
                    mEmptyYaks.add(yakGpsBean);
                } else {
                    JMLatLng jmLatLng = new JMLatLng(yakGpsBean.latitudeAsDouble(), yakGpsBean.longitudeAsDouble());
                    // The marker, the fit list and the bean all use the converted point.
                    jmLatLng = Util.gpsConversion(jmLatLng);
                    yakGpsBean.setLatLng(jmLatLng);

                    MyMarkerOptions myMarkerOpts = initOptions(jmLatLng, yakGpsBean.getSourceId(), yakGpsBean.getPosType());
                    myMarkerList.add(drawMarker(myMarkerOpts, yakGpsBean));
                    myAllYakPoints.add(jmLatLng);

                    myAllMarkerOpts.add(myMarkerOpts);
                    mAllYaks.add(yakGpsBean);

                    /**
                     * 设置map数据
                     */
                    initYaksMap(yakGpsBean);
                }
            }
        }
        // The view is refitted only when the caller asked for it, so a call with false keeps the
        // user's current pan and zoom.
        if (updateMapStatus){
            setAllinVisibleRange();
        }
    }

    private MyMarkerOptions initOptions(JMLatLng jmLatLng, String imageId, String posType) {
        MarkerView markerView = new MarkerView(mContext);
        markerView.setIcon(imageId, posType);
        BaiduBitmapDescriptor myBitmapDescriptor = new BaiduBitmapDescriptor(markerView);
        return new MyMarkerOptions().position(jmLatLng).icon(myBitmapDescriptor);
    }

    private IBaseMarker drawMarker(MyMarkerOptions myMarkerOptions, YakGpsBean yakGpsBean) {
        IBaseMarker marker = mMap.addMarker(myMarkerOptions);
        if (yakGpsBean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("marker", yakGpsBean.getImei());
            /*鸭子id获取*/
            int yakId = yakGpsBean.getYakId() == null ? -1 : yakGpsBean.getYakId();
            bundle.putInt("id", yakId);
            marker.setExtraInfo(bundle);
            yakGpsBean.setMarker(marker);
        }
        return marker;
    }

    private void setAllinVisibleRange() {
        if (myAllYakPoints.size() > 0) {
            mMap.setCenter(myAllYakPoints);
            mMap.getLevel(myAllYakPoints);
        }
    }

    /**
     * 判断经纬度是否为空
     */
    private boolean isEmptyPoint(YakGpsBean yakGpsBean) {
        return TextUtils.isEmpty(yakGpsBean.getLatitude()) || TextUtils.isEmpty(yakGpsBean.getLongitude());
    }

    public interface IReqYaksListener {
        void onReqComplete(List<YakGpsBean> yaks);
    }

    /**
     * 根据key获取对应的设备列表
     * @param key
     * @return
     */
    public List<YakGpsBeanSer> getPointsByKey(String key){
        // Returns the devices that share the given coordinate key; for an unknown key,
        // mPointsMap.get yields null, and that null is what changeToGpsBeanSer receives.
        return YakGpsBeanSer.changeToGpsBeanSer(mPointsMap.get(key));
    }

    /**
     * 保存同一个地点的鸭子列表
     * @param yakGpsBean
     */
    private void initYaksMap(YakGpsBean yakGpsBean) {
        // The first bean at a key creates its list and later beans are appended. Example: three
        // beans, two with the same getLonLatStr, give two keys, one of them holding a list of two.
        if (mPointsMap.get(yakGpsBean.getLonLatStr()) == null){
            List<YakGpsBean> yakList = new ArrayList<>();
            yakList.add(yakGpsBean);
            mPointsMap.put(yakGpsBean.getLonLatStr(),yakList);
        }else{
            List<YakGpsBean> yakList = mPointsMap.get(yakGpsBean.getLonLatStr());
            yakList.add(yakGpsBean);
            mPointsMap.put(yakGpsBean.getLonLatStr(),yakList);
        }
    }
}
