/*
 * Turns a start and an end point into SDK navigation and reports each stage to the listener given
 * to the constructor. Walk navigation first initialises the walk engine on mContext. From the
 * engine's success callback it plans the route, and on success it opens GuideActivity with type
 * walk; the bike route-plan method does the same with type bike. startNavi stores its arguments
 * and calls initBaiduNavi only once initDirs has a folder under external storage. mContext is cast
 * to Activity for the engine, queried for permissions and used to start GuideActivity.
 */
package com.fennovel.map.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;
import com.fennovel.map.sdk.base.IBaseNavi;

import java.io.File;

public class BaiduNaviImpl implements IBaseNavi {

    /**
     * Must be an Activity for walk navigation, because initWalkNavi casts it; the same object also
     * launches GuideActivity.
     */
    private Context mContext;
    private boolean hasRequestComAuth = false;
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    private static final String TAG = BaiduNaviImpl.class.getSimpleName();
    /**
     * Storage root set by initDirs; stays null when external storage is not mounted.
     */
    private String mSDCardPath = null;
    /**
     * Folder name created under the storage root; startNavi replaces this default with its appName
     * argument before initDirs reads it.
     */
    private String mAppName = "baiduMap";
    private String mTtsId;
    private JMLatLng mStartLatlng;
    private JMLatLng mEndLatlng;
    /**
     * May be null; every forwarding call below checks it before use.
     */
    private JMRotuePlanListnerImpl mRotuePlanListner;
    WalkNavigateHelper mWalkNavigateHelper;

    public BaiduNaviImpl(Context context,JMRotuePlanListnerImpl rotuePlanListner){
        mContext = context;
        mRotuePlanListner = rotuePlanListner;
    }


    @Override
    public void startBikeNavi( JMLatLng start,JMLatLng end) {

       initBikeNavi(start,end);
    }

    @Override
    public void startWalkNavi( JMLatLng start,JMLatLng end) {

        // Returns before the engine is ready; route planning and the GuideActivity launch happen
        // later, inside the SDK callbacks.
        initWalkNavi(start,end);
    }
    /*
    * 开启地图导航
    * @param start  起点经纬度
    * @param end  终点经纬度
    * @param appName  存储目录名
    * @param ttsId  TTS id
    * */
    @Override
    public void startNavi(JMLatLng start,JMLatLng end,String appName,String ttsId){
        mStartLatlng = start;
        mEndLatlng = end;
        mAppName = appName;
        mTtsId = ttsId;
        // When storage is missing or the folder cannot be made, startNavi stops here without
        // telling the listener.
        if (initDirs()) {
            initBaiduNavi();
        }
    }


    /**
     * Returns false when external storage is not mounted or mkdir throws, otherwise true; for a
     * storage root of /sdcard and mAppName baiduMap the folder is /sdcard/baiduMap.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, mAppName);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }
        return true;
    }

    private void initBaiduNavi() {
    }

    private String getSdcardDir() {
        // Only the exact MEDIA_MOUNTED state counts; a read-only mount reports a different state
        // string and yields null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    private static final String[] authComArr = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Asks PackageManager whether this package holds each permission in authComArr and returns
     * false at the first one not granted; with the single READ_PHONE_STATE entry the result is
     * just that permission's status.
     */
    private boolean hasCompletePhoneAuth() {
        PackageManager pm = mContext.getPackageManager();
        for (String auth : authComArr) {
            if (pm.checkPermission(auth, mContext.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void initBikeNavi(JMLatLng start,JMLatLng end){
        Log.d(TAG, "startBikeNavi");
    }
    /**
     * start and end are final so the engine callback can pass them to routePlanWithWalkParam,
     * since a route is planned only after the engine reports success.
     */
    private void initWalkNavi(final JMLatLng start, final JMLatLng end){
        Log.d(TAG, "startBikeNavi");
        try {
            // A ClassCastException from the cast, or any exception thrown synchronously by
            // initNaviEngine, falls into the catch below and is reported as engineInitFail.
            WalkNavigateHelper.getInstance().initNaviEngine((Activity) mContext, new IWEngineInitListener() {
                @Override
                public void engineInitSuccess() {
                    Log.d(TAG, "WalkNavi engineInitSuccess");
                    if(mRotuePlanListner != null){
                        mRotuePlanListner.engineInitSuccess();
                    }
                    // 开启步行导航算路接口调用
                    routePlanWithWalkParam(start,end);

                }

                @Override
                public void engineInitFail() {
                    if(mRotuePlanListner != null){
                        mRotuePlanListner.engineInitFail();
                    }
                    Log.d(TAG, "WalkNavi engineInitFail");
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "startBikeNavi Exception");
            if(mRotuePlanListner != null){
                mRotuePlanListner.engineInitFail();
            }
            e.printStackTrace();
        }
    }


    /**
     * Converts both points with Util.createLatLng and asks the bike helper to plan; an SDK failure
     * and an exception while starting both reach onRoutePlanFail, which the listener receives
     * without error details.
     */
    private void routePlanWithBikeParam(JMLatLng start,JMLatLng end){
        try {
            BikeNaviLaunchParam param = new BikeNaviLaunchParam().stPt(Util.createLatLng(start)).endPt(Util.createLatLng(end));
            BikeNavigateHelper.getInstance().routePlanWithParams(param, new IBRoutePlanListener() {
                @Override
                public void onRoutePlanStart() {
                    Log.d(TAG, "BikeNavi onRoutePlanStart");
                }

                @Override
                public void onRoutePlanSuccess() {
                    if(mRotuePlanListner != null){
                        mRotuePlanListner.onRoutePlanSuccess();
                    }
                    Log.d(TAG, "BikeNavi onRoutePlanSuccess");
                    // 算路成功，跳转至诱导页面
                    Intent intent = new Intent();
                    intent.putExtra("type","bike");
                    intent.setClass(mContext, GuideActivity.class);
                    mContext.startActivity(intent);
                }

                @Override
                public void onRoutePlanFail(BikeRoutePlanError error) {
                    if(mRotuePlanListner != null){
                        mRotuePlanListner.onRoutePlanFail();
                    }
                    Log.d(TAG, "BikeNavi onRoutePlanFail");
                }
            });
        }  catch (Exception e) {
            if(mRotuePlanListner != null){
                mRotuePlanListner.onRoutePlanFail();
            }
        }
    }
    /**
     * Walk counterpart of routePlanWithBikeParam, reached only from the engine success callback in
     * initWalkNavi.
     */
    private void routePlanWithWalkParam(JMLatLng start,JMLatLng end){
        try {
            WalkNaviLaunchParam param = new WalkNaviLaunchParam().stPt(Util.createLatLng(start)).endPt(Util.createLatLng(end));
            WalkNavigateHelper.getInstance().routePlanWithParams(param, new IWRoutePlanListener() {
                @Override
                public void onRoutePlanStart() {
                    Log.d(TAG, "WalkNavi onRoutePlanStart");
                }

                @Override
                public void onRoutePlanSuccess() {
                    Log.d("View",  "onRoutePlanSuccess");
                    if(mRotuePlanListner != null){
                        mRotuePlanListner.onRoutePlanSuccess();
                    }
                    // 算路成功，跳转至诱导页面
                    Intent intent = new Intent();
                    // walk makes GuideActivity run walk(), which takes its helper from
                    // WalkNavigateHelper.getInstance(), the same call used to plan this route.
                    intent.putExtra("type","walk");
                    intent.setClass(mContext, GuideActivity.class);
                    mContext.startActivity(intent);
                }

            @Override
            public void onRoutePlanFail(WalkRoutePlanError error) {
                if(mRotuePlanListner != null){
                    mRotuePlanListner.onRoutePlanFail();
                }
                Log.d(TAG, "WalkNavi onRoutePlanFail");
            }
            });
        } catch (Exception e) {
            // Failures thrown while building the params or starting the request skip
            // onRoutePlanStart and go straight to onRoutePlanFail.
            if(mRotuePlanListner != null){
                mRotuePlanListner.onRoutePlanFail();
            }
        }
    }
}
