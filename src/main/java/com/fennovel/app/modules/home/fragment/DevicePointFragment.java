/*
 * Shows a device's track for a chosen time range, either on a native map (mMap) or on a Google map
 * page in a WebView that MapControlView drives. When the activity hands tracks to onSuccess,
 * drawTracksLines converts every non-(0,0) point, sums the distances, places start, end and
 * intermediate markers and builds polyline options, then sends message 2 to mHandler. The handler
 * moves the camera, adds the line on the Baidu map and shows the length. On Google, trackByTime
 * runs the page's track script, and the page reports back through the methods exposed to
 * JavaScript. The shared flags ifSyncTrack, initFinish and isRefreshGoogle decide whether a map
 * switch or page reload asks the activity for the track again; onChangeTime(true) must come before
 * new data, because drawing appends to mPoints and mPointsLine.
 */
package com.fennovel.app.modules.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.common.Functions;
import com.fennovel.app.common.MapUtil;
import com.fennovel.app.entitys.bean.Track;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.modules.home.activity.track.DevicePointActivity;
import com.fennovel.app.modules.home.fragment.base.BaseFragment;
import com.fennovel.app.protocol.ServerAddressUtil;
import com.fennovel.app.views.map.CustomMarkerView;
import com.fennovel.app.views.map.MapControlView;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.map.sdk.BaiduBitmapDescriptor;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.JMTextureMap;
import com.fennovel.map.sdk.MyMarkerOptions;
import com.fennovel.map.sdk.MyPolylineOptions;
import com.fennovel.map.sdk.Util;
import com.fennovel.map.sdk.base.IBaseMap;
import com.fennovel.map.sdk.base.IBaseMarker;
import com.fennovel.map.sdk.base.IBasePolyline;
import com.fennovel.map.sdk.listener.IMapInitCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @Description:轨迹
 */
public class DevicePointFragment extends BaseFragment implements IMapInitCallback{

    @BindView(R.id.rl_length_part)
    RelativeLayout mLengthPart;//轨迹路程部分

    /**
     * Its top edge is the reference height that resetControlViewBtnPosition moves the map control
     * buttons to.
     */
    @BindView(R.id.ll_length)
    RelativeLayout mLengthChildPart;

    @BindView(R.id.tv_sum_length)
    TextView mTxtSumLength;//路程总长度

    @BindView(R.id.tv_choose_time)
    TextView mBtnChooseTime;//时间选择button

    @BindView(R.id.control_view)
    MapControlView mMapControlView;

    @BindView(R.id.google_map)
    WebView mGoogleMap;

    private DevicePointActivity mActivity;

    /**
     * The three icons are created in onMapReady; getMarkerIcon chooses among them per track.
     */
    private BaiduBitmapDescriptor mNormalBitmap;//通用车坐标系
    private BaiduBitmapDescriptor mLbsBitmap;//lbs
    private BaiduBitmapDescriptor mBleBitmap;//ble

    /**
     * onSuccess replaces this reference with the caller's list instead of filling the existing
     * one.
     */
    private List<Track> mTracks = new ArrayList<>();//所有的原始轨迹点（逆解析之前的点）
    /**
     * Holds the same converted points as mPointsLine; this list is used for camera fitting, the
     * other for the polyline.
     */
    private List<JMLatLng> mPoints = new ArrayList<>();//查询回来的所有点集
    private List<JMLatLng> mPointsLine = new ArrayList<>();//所有点集（剔除跳过的点）
    private List<IBaseMarker> mMarkers = new ArrayList<>();//所有的标记
    private IBasePolyline mMyPolyline;//轨迹线
    /**
     * While true, message 2 fits the camera to all points; setAllinVisibleRange clears it, and
     * drawTracksLines and onChangeTime set it again.
     */
    private boolean isFirst = true;//初始化操作（轨迹线）
    private MyPolylineOptions mPolylineOptions;//画线的option

    private IBaseMap mMap;
    private IBaseMarker mMarkerCar;

    /**
     * Sum of Util.getDistance between consecutive kept points; distanceOnBack overwrites it with
     * the value from the Google page.
     */
    private double mResultLength;//总路程


    /**
     * Set true by trackByTime; while true, a switch to Baidu or a Google reload calls
     * mActivity.requestTrackByTime again.
     */
    public boolean ifSyncTrack;//是否因为同步yak数据而通知控件去获取轨迹并同步百度轨迹

    /**
     * Set by the refresh callback and consumed by the next initFinish so a reload can restore the
     * previous view.
     */
    private boolean isRefreshGoogle;
    /**
     * Last device position from locationYak; isLatLngLegal on it gates every Google position draw
     * and the Baidu re-request.
     */
    private JMLatLng mLatLng;
    /**
     * Becomes true when the Google page calls initFinish; gates Google drawing and is passed along
     * with each track script.
     */
    private boolean initFinish;
    /**
     * Five-second fallback that closes the progress dialog; cancelled when the track script
     * returns or the fragment is destroyed.
     */
    private Subscription mTimer;

    private YakGpsBean mDevice;

    /**
     * Constant false, so initShowPlayOrLength always shows the length panel.
     */
    private final boolean ifShowPlayPoints = false;

    /**
    * @Description 初始化轨迹控制部分（路程或者播放控制）
    */
    private void initShowPlayOrLength() {
        mLengthPart.setVisibility(ifShowPlayPoints ? View.GONE : View.VISIBLE);
    }

    private View mMapView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DevicePointActivity) {
            mActivity = (DevicePointActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_points_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = (DevicePointActivity) getActivity();
        mBtnChooseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.showDateView();
            }
        });

        // initView creates mMap and starts its asynchronous init, which later calls onMapReady on
        // this fragment.
        initView();
        initShowPlayOrLength();

    }

    /**
     * Sets ifSyncTrack, starts the dialog timeout and queues the script on the WebView's thread;
     * for example it runs track('token','imei','start','end') with the arguments inserted as
     * quoted strings.
     */
    public void trackByTime(final String imei, final String startTime, final String endTime) {
        ifSyncTrack = true;
        delayDismissDialog();
        mGoogleMap.post(new Runnable() {
            @Override
            public void run() {
                mMapControlView.evaluateJavascript("track('" + GlobalData.getToken() + "','" + imei + "','" + startTime + "','" + endTime + "')", initFinish, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtil.e("onReceiveValue", "google track complete");
                        // A return from the script closes the dialog before the timer would, so
                        // the timer is cancelled.
                        mActivity.closeProgressDialog();
                        if (mTimer != null) mTimer.unsubscribe();
                    }
                });
            }
        });
    }

    /**
     * The fragment is its own IMapInitCallback, so onMapReady and onMapLoaded arrive once mMap has
     * loaded.
     */
    private void initView() {
        mMap = new JMTextureMap();
        mMapView = findViewById(R.id.map);
        mMap.initMap(mActivity, mMapView, this);
        mMapControlView.setMapChangeCallback(new MapControlView.MapChangeCallback() {
            @Override
            public void baidu() {
                // Switching back to Baidu re-requests the track only when a legal device position
                // is known and a track was already asked for.
                if (mMapControlView.isLatLngLegal(mLatLng) && ifSyncTrack)
                    mActivity.requestTrackByTime();
            }

            @Override
            public void google() {
                if (initFinish)
                    googleTrackPosition(true);
            }
        });
    }

    /**
     * Runs once mMap is ready: it loads the Google page, registers the reload callback, locates
     * the user and creates the marker icons.
     */
    @Override
    public void onMapReady() {
        //加载百度/谷歌
        initGoogleMap();
        mMapControlView.setRefreshMapCalback(new MapControlView.RefreshMapCallBack() {
            @Override
            public void refreshMap() {
                isRefreshGoogle = true;
                initGoogleMap();
            }
        });
        mMapControlView.locationMe(mContext, false);
        mBleBitmap = new BaiduBitmapDescriptor(R.drawable.map_ico_location_ble);
        mNormalBitmap = new BaiduBitmapDescriptor(R.drawable.map_ico_location_green);
        mLbsBitmap = new BaiduBitmapDescriptor(R.drawable.map_ico_location_lbs);
    }

    /**
     * Wires the native map and the WebView into MapControlView and loads the Google position page,
     * giving it this fragment.
     */
    private void initGoogleMap() {
        mMapControlView.setMapOnCall(mMap, mMapView).setGoogleMap(mGoogleMap)
                .initGoogleMap(ServerAddressUtil.getGooglePositionUrl(), this, false);

    }




    /**
     * @Description: 谷歌地图加载完毕
     */
    @JavascriptInterface
    public void initFinish() {
        // Called from the page's JavaScript thread, so all state changes are moved onto the UI
        // thread. After a reload the track is re-requested if one was shown, otherwise only the
        // position is redrawn; on a first load the position is drawn only when Google is the
        // current map.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initFinish = true;
                if (isRefreshGoogle) {
                    if (ifSyncTrack)
                        mActivity.requestTrackByTime();
                    else
                        googleTrackPosition(true);
                    isRefreshGoogle = false;
                } else {
                    if (!isBaiDuMap())
                        googleTrackPosition(true);
                }
            }
        });
    }

    /**
     * @Description: 谷歌js调试
     */
    @JavascriptInterface
    public void showJsMsg(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appending an empty string turns a null message into the text "null" instead of
                // failing.
                Toast.makeText(mActivity, msg + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Draws nothing unless mLatLng is legal; message 1 passes false so it only redraws the
     * position without asking for the track again.
     */
    private void googleTrackPosition(boolean ifTrackByTime) {
        if (mMapControlView.isLatLngLegal(mLatLng)) {
            mMapControlView.googleYakPosition(mLatLng, mDevice);
            if (ifTrackByTime && ifSyncTrack)
                mActivity.requestTrackByTime();
        }
    }

    /**
     * The car marker is created once and afterwards only gets a new icon and position; code that
     * clears the map sets mMarkerCar to null so the next call creates it again.
     */
    private void moveDeviceMarker(JMLatLng latlng, Track track) {
        if (mMarkerCar == null) {
            MyMarkerOptions markerOptions = new MyMarkerOptions().position(latlng)
                    .icon(getMarkerIcon(track));
            mMarkerCar = mMap.addMarker(markerOptions);
            mMarkerCar.setToTop();
        } else {
            mMarkerCar.setIcon(getMarkerIcon(track));
        }
        mMarkerCar.setPosition(latlng);
    }

    /**
     * Precedence: a non-empty sourceId gives the BLE icon, else posType 2 gives LBS, else the
     * normal icon; for example sourceId "" with posType 2 gives LBS.
     */
    private BaiduBitmapDescriptor getMarkerIcon(Track track) {
        return !TextUtils.isEmpty(track.sourceId) ? mBleBitmap : track.posType == 2 ? mLbsBitmap : mNormalBitmap;
    }

    /**
     * Same precedence as getMarkerIcon but returns drawable ids for CustomMarkerView; the two must
     * stay in step.
     */
    private int getMarkerIconId(Track track) {
        return !TextUtils.isEmpty(track.sourceId) ? R.drawable.map_ico_location_ble : track.posType == 2 ? R.drawable.map_ico_location_lbs : R.drawable.map_ico_location_green;
    }

    /**
     * 画轨迹线路
     */
    private void drawTracksLines() {
        // The length is reset before summing, and the previous line is removed so it is not drawn
        // twice.
        mResultLength = 0;
        if(mMyPolyline!=null)
            mMyPolyline.remove();
        isFirst = true;
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                JMLatLng lastLatlng = null;
                // This runs on the main thread. Points at exactly (0,0) are skipped.
                for (int i = 0; i < mTracks.size(); i++) {
                    Track track = mTracks.get(i);
                    //剔除坐标为（0,0）的点
                    if (track.lat != 0 || track.lng != 0) {
                        //gps坐标转换
                        JMLatLng point = Util.gpsConversion(new JMLatLng(track.lat, track.lng));
                        mPoints.add(point);
                        mPointsLine.add(point);
                        if (lastLatlng != null) {
                            // Each distance is measured from the last kept point, so skipped
                            // points add nothing: kept points A, B, C with 1.2 between A and B and
                            // 0.8 between B and C give 2.0.
                            mResultLength += Util.getDistance(lastLatlng, point);
                        }
                        lastLatlng = point;
                    }
                }
                // Markers come from the raw track list, so their bundle indices match mTracks
                // positions, including points left out of the line.
                addMarkerToMap(mTracks);
                //只要点数大于一个点，就可以画出最基本的布点点线路
                if (mPointsLine.size() > 1) {
                    // Options are built only with at least two kept points; they are added to the
                    // map later in message 2.
                    mPolylineOptions = new MyPolylineOptions();
                    mPolylineOptions.color(getResources().getColor(R.color.color_enclo_line));
                    mPolylineOptions.width(8);
                    mPolylineOptions.addAll(mPointsLine);
                }

                // The single emission hands camera, polyline and text updates to the handler as
                // message 2.
                subscriber.onNext(new Object());
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mHandler.sendEmptyMessage(2);
                    }
                });
    }

    /**
     * Handles 1 (Google position), 2 (finish a track draw) and 7 (show the length); each message
     * is ignored while the fragment is hidden.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isHidden())
                return;
            switch (msg.what) {
                case 1:
                    if (!isBaiDuMap()) {
                        googleTrackPosition(false);
                        LogUtil.e("show google last gps");
                    }
                    break;
                case 2:
                    // Centers only when the map projection is available.
                    if (mMap.getProjection().getProject() != null) {
                        mMap.setCenter(mPoints);
                    }
                    // A single track gets no markers from addMarkerToMap, so the camera zooms to
                    // level 20 on its point instead.
                    if (mTracks.size() == 1 && mPoints.size() > 0) {
                        mMap.moveCamera(mPoints.get(0).latitude, mPoints.get(0).longitude, 20);
                    }
                    if (isFirst) {
                        if (mPoints != null && mPoints.size() > 0 && mMap != null)
                            setAllinVisibleRange();
                    }
                    // On the Google map the options are built but not added here.
                    if (isBaiDuMap()) {
                        if (mPolylineOptions != null) {
                            mMyPolyline = mMap.addPolyline(mPolylineOptions);
                        }
                    }
                    // Three decimals, for example 2.0 shows as "2.000" and 1.23456 as "1.235".
                    mTxtSumLength.setText(new DecimalFormat("0.000").format(mResultLength));
                    break;
                // Message 7: the length was reset (no points) or given by the Google page.
                case 7:
                    mTxtSumLength.setText(new DecimalFormat("0.000").format(mResultLength));
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        // 在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        super.onResume();
        // Forwards the lifecycle to the map, which needs onResume and onPause to manage its own
        // rendering.
        mMap.onResume();
    }

    @Override
    public void onPause() {
        // 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        super.onPause();
        mMap.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed messages would otherwise reach views after destroy.
        mHandler.removeMessages(1);
        mHandler.removeMessages(7);
        // isNull guards against calling into a map that never finished creating its native view.
        if (mMap != null && !mMap.isNull()) {
            mMap.clearMap();
            mMap.onDestroy();
        }
        if (mTimer != null) mTimer.unsubscribe();
    }
    @Override
    public void initNavigationBar() {
    }

    /**
     * 添加标点
     */
    private void addMarkerToMap(List<Track> trackPoints) {
        // Fewer than two tracks draw nothing. With four tracks, indices 1 and 2 get ordinary
        // markers, then the end marker at 3 and the start marker at 0 are added and raised to the
        // top.
        if (trackPoints == null || trackPoints.size() <= 1) {
            return;
        }
        if (trackPoints.size() > 2) {
            for (int i = 1; i < (trackPoints.size() - 1); i++) {
                drawMarker(trackPoints.get(i), i);
            }
        }
        if (trackPoints.size() >= 2) {
            drawHeadFootMarker(trackPoints.get(trackPoints.size() - 1), false);
        }
        drawHeadFootMarker(trackPoints.get(0), true);
    }

    /**
     * 描绘行程节点标点
     */
    private void drawMarker(Track point, int i) {
        // Each marker converts its raw point again, so it lands where the matching line vertex
        // does.
        JMLatLng latlng = Util.gpsConversion(new JMLatLng(point.lat, point.lng));
        MyMarkerOptions markerOptions = new MyMarkerOptions().position(latlng).icon(getMarkerIcon(point));
        IBaseMarker marker = mMap.addMarker(markerOptions);
        Bundle bundle = new Bundle();
        // The extra info holds the track index as text, for example "2", so a marker can be mapped
        // back to its track.
        bundle.putString("marker", i + "");
        marker.setExtraInfo(bundle);
        mMarkers.add(marker);
    }

    /**
     * 首尾节点
     */
    private void drawHeadFootMarker(Track point, boolean isStart) {
        // 起点或终点图标
        JMLatLng latlng = Util.gpsConversion(new JMLatLng(point.lat, point.lng));
        // Start and end markers get labelled custom views instead of the plain type icons.
        MyMarkerOptions markerOptionsStart = isStart ? getMyMarkerOptions(latlng, true, point) : getMyMarkerOptions(latlng, false, point);
        IBaseMarker markerStart = mMap.addMarker(markerOptionsStart);
        Bundle bundle = new Bundle();
        markerStart.setToTop();
        // The end index is taken from mTracks, which is the same list addMarkerToMap receives from
        // drawTracksLines.
        bundle.putString("marker", (!isStart ? (mTracks.size() - 1) : 0) + "");
        markerStart.setExtraInfo(bundle);
        mMarkers.add(markerStart);
    }

    /**
     * 创建点
     */
    private MyMarkerOptions getMyMarkerOptions(JMLatLng latlng, boolean isStart, Track track) {
        // A new labelled view and bitmap descriptor are built on each call, using the same type
        // icon as the other markers.
        CustomMarkerView dynamicTimeMarker = isStart ? new CustomMarkerView(mContext, getString(R.string.str_point_start), getMarkerIconId(track)) : new CustomMarkerView(mContext, getString(R.string.str_point_end), getMarkerIconId(track));
        BaiduBitmapDescriptor descriptorsp = new BaiduBitmapDescriptor(dynamicTimeMarker);
        return new MyMarkerOptions().position(latlng).icon(descriptorsp);
    }

    /**
     * With true, it empties the track, point and marker lists and the map so the next onSuccess
     * starts clean; with false it does nothing.
     */
    public void onChangeTime(boolean ifChangeTime) {
        if (ifChangeTime) {
            isFirst = true;
            mTracks.clear();
            if (mMap != null && !mMap.isNull()) {
                mMap.clearMap();
            }
            if (mMarkers != null && mMarkers.size() > 0) {
                mMarkers.clear();
            }
            if (mPointsLine != null && mPointsLine.size() > 0) {
                mPointsLine.clear();
            }
            if (mPoints != null && mPoints.size() > 0) {
                mPoints.clear();
            }
            mMarkerCar = null;
        }
    }

    /**
     * Non-empty data is drawn and the car marker moves to the last track's converted position;
     * null or empty data clears the map and shows a no-data toast.
     */
    public void onSuccess(List<Track> tracks) {
        if (tracks != null && tracks.size() > 0) {
            mTracks = tracks;
            drawTracksLines();
            if (mTracks.size() > 0) {
                Track track = mTracks.get(mTracks.size() - 1);
                moveDeviceMarker(Util.gpsConversion(new JMLatLng(track.lat, track.lng)), track);
            }
            if (mTracks.size() <= 0) mActivity.getSingleGps();
        } else {
            clearMapAndResetLength();
            showToast(R.string.common_not_data);
        }
    }

    /**
     * Message 7 after one second shows the reset length as 0.000, and the activity is asked for a
     * single current GPS fix.
     */
    public void clearMapAndResetLength() {
        mMap.clearMap();
        mMarkerCar = null;
        if (mMyPolyline != null)
            mMyPolyline.remove();
        mPolylineOptions = null;
        mResultLength = 0;
        mHandler.sendEmptyMessageDelayed(7, 1000);
        mActivity.getSingleGps();
    }

    /**
     * Stores the device and position later used for Google drawing, replaces the map contents with
     * one marker and fits the view to it. On a loaded Google page with a legal position, message 1
     * redraws there after 500 ms.
     */
    public void locationYak(YakGpsBean yakGpsBean, JMLatLng latLng, MyMarkerOptions markerOptions) {
        mDevice = yakGpsBean;
        mLatLng = latLng;
        mMap.clearMap();
        mMap.addMarker(markerOptions);
        MapUtil.setLatLngBounds(mLatLng, mMap);
        if (!isBaiDuMap() && initFinish && mMapControlView.isLatLngLegal(mLatLng))
            mHandler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * @Description: 谷歌js回调路程
     */
    @JavascriptInterface
    public void distanceOnBack(String distance) {
        // Called from the page's JavaScript thread. Negative values become 0, so "-1" gives 0 and
        // "3.5" shows as 3.500 after a second; a string that cannot be parsed is only logged and
        // leaves the length unchanged.
        LogUtil.e("distanceOnBack", distance);
        try {
            double resultDistance = Double.parseDouble(distance);
            mResultLength = resultDistance < 0 ? 0 : resultDistance;
            mHandler.sendEmptyMessageDelayed(7, 1000);
        } catch (Exception e) {
            LogUtil.e("distanceOnBack", e.getMessage());
        }
    }

    public boolean isBaiDuMap() {
        return mMapControlView.isBaiDuMap();
    }

    /**
    * @Description 轨迹里程部分显示，地图控制按钮也跟着动
    */
    public void setControlViewBtnPosition(float height) {
        // The control buttons sit 16 dp above the given height.
        mMapControlView.moveRefreshPosition(height - Functions.dip2px(16.0F));
    }

    public void resetControlViewBtnPosition() {
        mMapControlView.moveRefreshPosition(mLengthChildPart.getTop() - Functions.dip2px(16.0F));
    }

    //初始化地图到可视范围及地图中心点
    private void setAllinVisibleRange() {
        // The flag is cleared first so that only the first message 2 after a draw fits the bounds.
        isFirst = false;
        if (mPoints.size() > 0) {
            MapUtil.setLatLngBounds(mPoints, mMap, false);
        }
    }

    /**
     * Any earlier timer is cancelled first, so only the most recent request can close the dialog;
     * it closes only while the fragment is still attached.
     */
    private void delayDismissDialog() {
        if (mTimer != null) {
            mTimer.unsubscribe();
        }
        mTimer = Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isAdded() && !mTimer.isUnsubscribed()) {
                            mActivity.closeProgressDialog();
                        }
                    }
                });
    }

    /**
     * Required by IMapInitCallback; setup happens in onMapReady instead.
     */
    @Override
    public void onMapLoaded() {

    }
}
