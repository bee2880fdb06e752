/*
 * Guides the user along a straight line from their own location to a target device's coordinates
 * and, once close enough, scans Bluetooth LE advertisements for that device to send a recovery
 * request. Intent extras supply the target coordinates, device bean, IMEI and name; the map calls
 * back onMapReady, which asks for location permission and then starts location updates. Each
 * location result redraws a two-point polyline, updates the distance label, and pushes a trace or
 * position to the web-based Google map once its JavaScript has called initFinish. When the
 * distance is 0.1 or less, a 60-second scan starts, and the isFind flag lets only the first
 * matching IMEI send a request.
 */
package com.fennovel.app.modules.home.activity.track;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.common.PermissionConfig;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServerAddressUtil;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.views.map.MapControlView;
import com.fennovel.app.views.map.MarkerView;
import com.fennovel.basesevice.entitys.MacBean;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.utils.ble.BleDataUtil;
import com.fennovel.basesevice.utils.ble.BlueScanUtil;
import com.fennovel.basesevice.utils.ble.IBlueScanCallback;
import com.fennovel.map.sdk.BaiduBitmapDescriptor;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.JMTextureMap;
import com.fennovel.map.sdk.MyMarkerOptions;
import com.fennovel.map.sdk.MyPolylineOptions;
import com.fennovel.map.sdk.Util;
import com.fennovel.map.sdk.base.IBaseMap;
import com.fennovel.map.sdk.base.IBasePolyline;
import com.fennovel.map.sdk.listener.ILocationListener;
import com.fennovel.map.sdk.listener.IMapInitCallback;
import com.fennovel.map.sdk.listener.IMapOrientationListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("NewApi")
public class StraightTrackActivity extends BaseActivity implements ILocationListener,
        IMapInitCallback, IBlueScanCallback {

    @BindView(R.id.control_view)
    MapControlView mMapControlView;
    @BindView(R.id.txt_yak_name)
    TextView mTxtYakName;
    @BindView(R.id.google_map)
    WebView mGoogleMap;
    private View mMapView;
    private IBaseMap mMap;
    /**
     * Target coordinates from the intent as latitude then longitude; initMyMarker reads both
     * indices, so the extra must hold at least two values.
     */
    private double[] mYLaLng;
    private JMLatLng mYLaLngE;
    private YakGpsBean mDevice;
    /**
     * Latest heading from the map orientation listener, passed on to the web map's location and
     * trace calls.
     */
    private int mOrientation;
    private String mYakImei;
    private BleDataUtil mBleDataUtil;
    private BlueScanUtil mBlueScanUtil;
    /**
     * True while a BLE scan runs, so onLocationResult does not start a second scan over one
     * already in progress.
     */
    private boolean mScanning = false;
    /**
     * Set on the first IMEI match and never reset here, so after that no further scans start and
     * no further recovery requests are sent.
     */
    private boolean isFind = false;
    private String mYakName;
    private IBasePolyline mMyPolyline;
    /**
     * Two-slot path: index 0 is the target and index 1 the latest own position, which is null
     * until the first fix.
     */
    private List<JMLatLng> myLatLngs = new ArrayList<>(2);
    /**
     * Makes the view fit both points once on the first fix, and again after a map refresh resets
     * it.
     */
    private boolean isFirstShow = true;
    private Subscription mTimer;
    /**
     * False until the full trace has been sent to the web map; after that, fixes only update the
     * position and heading.
     */
    private boolean isShownTrace = false;
    /**
     * Set on the UI thread when the page's JavaScript calls initFinish; every Google-map update
     * waits for it.
     */
    private boolean initFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.straight_title);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
    }

    /**
     * Intent extras are read before initMyMarker because it dereferences mYLaLng; the scan helper
     * gets this activity as callback, so results arrive in onLeScanData.
     */
    private void initView() {
        mBleDataUtil = new BleDataUtil();
        mBlueScanUtil = new BlueScanUtil(this, this);
        mDevice = (YakGpsBean) getIntent().getSerializableExtra("device");
        mYLaLng = getIntent().getDoubleArrayExtra("latLng");
        mYakImei = getIntent().getStringExtra("yakImei");
        mYakName = getIntent().getStringExtra("yakName");
        mTxtYakName.setText(mYakName == null ? "" : mYakName);
        mMap = new JMTextureMap();
        mMapView = findViewById(R.id.map);
        mMap.initMap(this, mMapView, this);
        initMyMarker();
        mMapControlView.setLocationCallback(new MapControlView.LocationCallback() {
            @Override
            public void location() {
                mMapControlView.locationMeOnClick(StraightTrackActivity.this, mOrientation, initFinish);
            }
        });
        mMapControlView.setMapChangeCallback(new MapControlView.MapChangeCallback() {
            @Override
            public void google() {
                if (initFinish) {
                    mMapControlView.googleMyLocation(mOrientation);
                }
            }

            @Override
            public void baidu() {

            }
        });
    }

    /**
     * Slot 1 gets a null placeholder so showMyLine can call set(1, ...) rather than add; the
     * marker is drawn only when a device bean was passed.
     */
    private void initMyMarker() {
        mYLaLngE = new JMLatLng(mYLaLng[0], mYLaLng[1]);
        myLatLngs.add(mYLaLngE);
        myLatLngs.add(null);
        if (mDevice != null) {
            MarkerView markerView = new MarkerView(this);
            markerView.setIcon(mDevice.getSourceId(), mDevice.getPosType());
            BaiduBitmapDescriptor mBtMap = new BaiduBitmapDescriptor(markerView);
            MyMarkerOptions options = new MyMarkerOptions().position(mYLaLngE).icon(mBtMap).offset(0.48f, 0.96f);
            mMap.addMarker(options);
        }
    }

    @Override
    public void onMapReady() {
        initGoogleMap();
        mMapControlView.setRefreshMapCalback(new MapControlView.RefreshMapCallBack() {
            @Override
            public void refreshMap() {
                // Resetting both flags makes the next fix re-fit the view and resend the full
                // trace to the reloaded web map.
                isFirstShow = true;
                isShownTrace = false;
                initGoogleMap();
            }
        });
        mMapControlView.ifResetZoomOnGoogle(false);
        RxPermissions.getInstance(getActivity()).request(PermissionConfig.LOCATION_PERMISSION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    mMapControlView.locationMe(getActivity(), false);
                    mMap.startLocation(StraightTrackActivity.this, 8000);
                }
            }
        });
        mMap.setOnMapOrientationListener(new IMapOrientationListener() {
            @Override
            public void OrientationChanged(int orientation) {
                mOrientation = orientation;
                // Orientation reaches the web map only once its JavaScript is ready and the Google
                // layer is active.
                if (initFinish && !mMapControlView.isBaiDuMap())
                    mMapControlView.googleMyLocation(mOrientation);
            }
        });

    }

    @Override
    public void onMapLoaded() {

    }

    private void initGoogleMap() {
        mMapControlView.setMapOnCall(mMap, mMapView).setGoogleMap(mGoogleMap).initGoogleMap(ServerAddressUtil.getGoogleTraceUrl(), this, false);
    }

    /**
     * The old polyline is removed first, so only one line joins target and current fix; the camera
     * then recentres on the fix.
     */
    private void showMyLine(JMLatLng latLng) {
        if (mMyPolyline != null)
            mMyPolyline.remove();
        myLatLngs.set(1, latLng);
        MyPolylineOptions polylineOptions = new MyPolylineOptions();
        polylineOptions.color(getResources().getColor(R.color.color_enclo_line));
        polylineOptions.addAll(myLatLngs);
        mMyPolyline = mMap.addPolyline(polylineOptions);
        mMap.moveCamera(latLng.latitude, latLng.longitude);
    }

    /**
     * 谷歌地图轨迹
     */
    private void showGoogleTrace(JMLatLng jmLatLng) {
        isShownTrace = true;
        // All values go to the page as quoted strings: own latitude and longitude, target latitude
        // and longitude, heading, position type and source id. isShownTrace is set even when no
        // device bean exists.
        if (mDevice != null)
            mMapControlView.loadUrl("javascript:trace('" + jmLatLng.latitude + "','" + jmLatLng.longitude + "','" + mYLaLng[0] + "','" + mYLaLng[1] + "','" + mOrientation + "','" + mDevice.getPosType() + "','" + mDevice.getSourceId() + "')");
    }

    /**
     * Called by page JavaScript on a WebView thread, so state and view changes are posted to the
     * UI thread.
     */
    @JavascriptInterface
    public void initFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initFinish = true;
                if (!mMapControlView.isBaiDuMap()) {
                    mMapControlView.googleMyLocation(mOrientation);
                }
            }
        });
    }

    /**
     * Lets page JavaScript show a toast; the empty-string concatenation turns a null message into
     * the text "null".
     */
    @JavascriptInterface
    public void showJsMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(StraightTrackActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
    }

    /**
     * Stopping on pause keeps scans to the visible screen; a later fix restarts one only if still
     * in range and nothing has matched yet.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
        stopScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending scan timer so it cannot call stopScan after the activity is gone.
        if (mTimer != null) {
            mTimer.unsubscribe();
        }
        mMap.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_straight_track;
    }

    /**
     * 移除追回
     */
    private void sendRecoveryReq(String imei) {
        // Shows the server message only for a non-null response that is not OK; success and
        // network errors show nothing.
        ServiceApi.getInstance().sendRecoveryReq(imei, new ResponseListener<Object>() {
            @Override
            public void onResponse(final ResponseObject<Object> response) {
                if (response != null && !ResponseObject.isOk(response)) {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        mScanning = true;
        mBlueScanUtil.startscan();
        // Any earlier timer is cancelled so each scan gets a fresh 60-second limit. When it fires
        // on the main thread, stopScan clears mScanning, so the next fix in range can start a new
        // scan.
        if (mTimer != null) {
            mTimer.unsubscribe();
        }
        mTimer = Observable.timer(60, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (!mTimer.isUnsubscribed())
                    stopScan();
            }
        });
    }

    /**
     * 结束扫描
     */
    private void stopScan() {
        mScanning = false;
        mBlueScanUtil.stopscan();
    }


    /**
     * 设置地图视野范围
     */
    private void setAllinVisibleRange() {
        if (myLatLngs.size() > 0) {
            // Runs after showMyLine has filled slot 1, so both points passed to getLevel are
            // non-null.
            mMap.getLevel(myLatLngs);
        }
    }

    @Override
    public void onLocationResult(JMLatLng jmLatLng, String locationMode) {
        // Order matters: showMyLine must fill slot 1 before setAllinVisibleRange reads the list.
        mMapControlView.saveLocation(jmLatLng, locationMode);
        showMyLine(jmLatLng);
        if (isFirstShow) {
            setAllinVisibleRange();
            isFirstShow = false;
        }
        if (initFinish && !mMapControlView.isBaiDuMap()) {
            if (!isShownTrace) {
                showGoogleTrace(jmLatLng);
            } else {
                mMapControlView.googleMyLocation(mOrientation);
            }
        }
        // Example: a distance of 0.08 shows as 0.080 and, with no scan running and no match yet,
        // starts a scan; 0.25 only updates the label.
        double length = Util.getDistance(mYLaLngE, jmLatLng);
        setInformationText(length);
        if (length <= 0.1 && !mScanning && !isFind) {
            startScan();
        }
    }

    /**
     * Replaces the name label with the distance, but only when a name extra was given; without one
     * the label stays blank.
     */
    private void setInformationText(double length) {
        if (mYakName == null)
            return;
        DecimalFormat myformat = new DecimalFormat("0.000");
        String infoText = myformat.format(length);
        mTxtYakName.setText(infoText);
    }

    @Override
    public void onLeScanData(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Each advertisement is decoded by BleDataUtil. A match means the IMEI equals the intent's
        // yakImei, and the scan keeps running after it until the timer or onPause stops it.
        MacBean macBean = mBleDataUtil.spliteScanData(scanRecord, rssi);
        if (macBean != null && macBean.getImei() != null) {
            String scaImei = macBean.getImei();
            if (scaImei.equals(mYakImei) && !isFind) {
                isFind = true;
                sendRecoveryReq(scaImei);
                LogUtil.i("sendRecoveryReq", "imei=" + scaImei);
            }
        }
    }

}
