/*
 * Shows one tracked device's latest position on a map screen and polls the presenter for a fresh
 * fix once a minute while the screen is resumed. Each fix arrives through showSingleGpsInfo, is
 * kept in mLatLng, and drives the native map marker, the address, time and distance texts, and a
 * web-based Google view that needs the point converted to WGS84 first. That web page calls back
 * through the JavaScript bridge methods, and positions are only pushed to it once it has reported
 * ready. Popups let the user open an external navigation app or a straight-line tracking screen. A
 * ring/flash button asks the presenter for permission, then sends a Bluetooth command through
 * TBTSendCmdUtil and reports success back to the presenter.
 */
package com.fennovel.app.modules.home.activity.track;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.adapter.NavigationAppAdapter;
import com.fennovel.app.common.MapUtil;
import com.fennovel.app.entitys.bean.MapAppEntity;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.entitys.resp.RespYakGpsDevices;
import com.fennovel.app.modules.home.activity.yak.SelectYakActivity;
import com.fennovel.app.modules.home.activity.yak.YakDetailsActivity;
import com.fennovel.app.mvp.base.BaseMvpActivity;
import com.fennovel.app.mvp.contract.DeviceTrackContract;
import com.fennovel.app.mvp.model.DeviceTrackModelImpl;
import com.fennovel.app.mvp.presenter.DeviceTrackPresenter;
import com.fennovel.app.protocol.ServerAddressUtil;
import com.fennovel.app.utils.MyRefreshHelper;
import com.fennovel.app.utils.TimeUtil;
import com.fennovel.app.utils.blue.IBleSendCmdCallback;
import com.fennovel.app.utils.blue.TBTSendCmdUtil;
import com.fennovel.app.views.map.MapControlView;
import com.fennovel.app.views.map.MarkerView;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.CustomMyAlertDialog;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.utils.ble.BlueScanUtil;
import com.fennovel.basesevice.view.ImageTextHeadView;
import com.fennovel.basesevice.view.MyAlertDialog;
import com.fennovel.basesevice.view.MyCommonPop;
import com.fennovel.basesevice.view.popupwindow.CommonPopupWindow;
import com.fennovel.map.sdk.BaiduBitmapDescriptor;
import com.fennovel.map.sdk.BaiduLocation;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.JMTextureMap;
import com.fennovel.map.sdk.MyMarkerOptions;
import com.fennovel.map.sdk.Util;
import com.fennovel.map.sdk.base.IBaseMap;
import com.fennovel.map.sdk.listener.IGetAddressCallback;
import com.fennovel.map.sdk.listener.ILocationListener;
import com.fennovel.map.sdk.listener.IMapInitCallback;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The activity is its own MVP view (createView returns this) and also receives the native map's
 * ready and loaded callbacks.
 */
public class DeviceTrackActivity extends
        BaseMvpActivity<DeviceTrackContract.DeviceTrackModel, DeviceTrackContract.DeviceTrackView, DeviceTrackPresenter> implements DeviceTrackContract.DeviceTrackView, IMapInitCallback {
    @BindView(R.id.control_view)
    MapControlView mMapControlView;
    @BindView(R.id.google_map)
    WebView mGoogleMap;
    @BindView(R.id.head_view)
    ImageTextHeadView mHeadView;
    @BindView(R.id.txt_yak_name)
    TextView mTxtYakName;
    @BindView(R.id.txt_yak_imei)
    TextView mTxtYakImei;
    /**
     * Replaced in initView by the intent extra, so it becomes null if the launching screen sent no
     * "imei".
     */
    private String mImei = "";//设备imei
    private String mIcon = ""; // 设备图标路径
    private JMLatLng mLatLng;
    @BindView(R.id.home_track_address)
    TextView mAddressTv;
    @BindView(R.id.home_track_distance)
    TextView mDistanceTv;
    @BindView(R.id.home_track_time)
    TextView mTimeTv;
    @BindView(R.id.btn_flash)
    TextView mBtnFlash;
    private MyCommonPop mNavSelectPop;
    private MyCommonPop mPopupNaviMap;
    private String mYakName = "";//设备名字
    private Integer mDeviceTypeId;//设备类型ID
    private YakGpsBean mDevice;//Yak设备gps信息
    /**
     * Set true only when a fix with real coordinates arrives and cleared by resetYakInfo; the
     * external-navigation option refuses to open while it is false.
     */
    private boolean ifGetData = false;//是否获取到坐标
    /**
     * The first marker fits the map bounds around the point; every later update only recenters on
     * it.
     */
    private boolean isFirstShow = true;//是否是第一次显示Marker
    private IBaseMap mMap;
    private TBTSendCmdUtil mSendCmdUtil;
    private MyAlertDialog mRingAndFlightDialog;
    private MyAlertDialog mNotFindDeviceDialog;
    private View mMapView;
    /**
     * Holds -1 when no "id" extra or selected id is available.
     */
    private Integer mYakId;
    private final int REQURST_SELECT_YAK = 129;//选择设备
    /**
     * Set by the web page through the initFinish bridge call; until then googlePosition is not
     * called, because the page cannot take markers yet.
     */
    private boolean initFinish;

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.common_track);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
    }

    @Override
    public DeviceTrackContract.DeviceTrackView createView() {
        return this;
    }

    @Override
    public DeviceTrackContract.DeviceTrackModel createModel() {
        return new DeviceTrackModelImpl();
    }

    @Override
    public DeviceTrackPresenter createPresenter() {
        return new DeviceTrackPresenter(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.home_track;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initAllPopup();
    }

    /**
     * One handler for the four clickable views, dispatched on the view id.
     */
    @OnClick({R.id.btn_nav, R.id.btn_flash, R.id.line_yak_info, R.id.txt_select_yak})
    public void trackNavOnClick(View v) {
        switch (v.getId()) {
            case R.id.line_yak_info:
                // Details can only be opened once a GPS record has loaded, even though only mYakId
                // is passed on.
                if (mDevice == null) return;
                Bundle bundle = new Bundle();
                bundle.putInt("id", mYakId);
                startActivity(YakDetailsActivity.class, bundle);
                // Registered under mClassName on every click and removed in onDestroy; when the
                // edited yak matches mYakId, name and icon are updated, and showYakInfo also
                // resets the time, address and distance texts to their placeholders.
                MyRefreshHelper.getInstance().addRefreshYakListener(mClassName, new MyRefreshHelper.RefreshYakListener() {
                    @Override
                    public void refreshYak(MyRefreshHelper.YakInfo devInfo) {
                        if (mYakId.compareTo(devInfo.getYakId()) == 0) {
                            mYakName = devInfo.getName();
                            mIcon = devInfo.getHeadIcon();
                            showYakInfo();
                        }
                    }
                });
                break;
            case R.id.btn_nav:
                showNavPop();
                break;
            case R.id.btn_flash://闪光灯
                // Only the limit check happens here; the confirmation dialog that leads to sending
                // is opened from falshOnClick.
                this.presenter.checkRingFlashLimit();
                break;
            case R.id.txt_select_yak:
                Intent intent = new Intent(this, SelectYakActivity.class);
                // The chosen yak comes back in onActivityResult under REQURST_SELECT_YAK.
                intent.putExtra("imei", mImei);
                startActivityForResult(intent, REQURST_SELECT_YAK);
                break;
        }
    }


    /**
     * Must run after super.onCreate has bound the views, because showYakInfo writes to them; int
     * extras default to -1 when missing.
     */
    private void initView() {
        mYakId = getIntent().getIntExtra("id", -1);
        mImei = getIntent().getStringExtra("imei");
        mIcon = getIntent().getStringExtra("icon");
        mYakName = getIntent().getStringExtra("devicename");
        mDeviceTypeId = getIntent().getIntExtra("deviceTypeId", -1);
        // Created before anything can send a command; its callback object is bleSendCmdCallback
        // further down.
        mSendCmdUtil = new TBTSendCmdUtil(this, bleSendCmdCallback);
        showYakInfo();
        mMap = new JMTextureMap();
        mMapView = findViewById(R.id.map);
        // Passing this as the callback leads to onMapReady once the native map is usable.
        mMap.initMap(this, mMapView, this);
        mMapControlView.setMapChangeCallback(new MapControlView.MapChangeCallback() {
            @Override
            public void google() {
                // Switching to the Google view repositions only if the web page has already
                // reported ready; otherwise initFinish does it later.
                if (initFinish)
                    googlePosition();
            }

            @Override
            public void baidu() {
            }
        });
    }

    /**
     * Loads the Google web view once the native map exists; the refresh button reruns the same
     * setup.
     */
    @Override
    public void onMapReady() {
        initGoogleMap();
        mMapControlView.setRefreshMapCalback(new MapControlView.RefreshMapCallBack() {
            @Override
            public void refreshMap() {
                initGoogleMap();
            }
        });
        mMapControlView.ifResetZoomOnGoogle(false);
    }

    private void initGoogleMap() {
        // The activity itself is handed over here, and it is where the @JavascriptInterface
        // methods below live.
        this.mMapControlView.setMapOnCall(this.mMap, mMapView).setGoogleMap(mGoogleMap).initGoogleMap(ServerAddressUtil.getGooglePositionUrl(), this, false);
    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * WebView bridge calls run off the UI thread, so the flag update and any view work are posted
     * to the UI thread.
     */
    @JavascriptInterface
    public void initFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceTrackActivity.this.initFinish = true;
                // A fix that arrived before the page was ready is drawn now, but only when the
                // Google view is showing.
                if (!mMapControlView.isBaiDuMap())
                    googlePosition();
            }
        });
    }

    @JavascriptInterface
    public void showJsMsg(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Concatenating with "" shows a null message as the text "null" instead of
                // failing.
                Toast.makeText(DeviceTrackActivity.this, "" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void googlePosition() {
        // Guards against mLatLng being null or invalid before the first fix or after resetYakInfo.
        if (this.mMapControlView.isLatLngLegal(mLatLng)) {
            LogUtil.e("googlePosition----------:" + mLatLng.showLatLng());
            // 由百度坐标系转GCJ坐标系,再转WGS84坐标系
            LogUtil.e("mLat:" + mLatLng.longitude);
            // The stored point is treated as BD-09; it goes to GCJ-02 first, then to WGS84 for the
            // Google page. Note that these helpers take longitude before latitude.
            JMLatLng baiduLatLng = Util.bd09togcj02(mLatLng.longitude, mLatLng.latitude);
            LogUtil.e("baiduToGcj:" + baiduLatLng.showLatLng());
            JMLatLng wgs84LatLng = Util.gcj02towgs84(baiduLatLng.longitude, baiduLatLng.latitude);
            LogUtil.e("gcj02towgs84:" + wgs84LatLng.showLatLng());
            mMapControlView.googleYakPosition(wgs84LatLng, mDevice, "dsadsa");
        }
    }

    private void initAllPopup() {
        // When no map apps are found the navigation popup is never built, mPopupNaviMap stays
        // null, and showPopup falls back to an install hint.
        List<MapAppEntity> subList = MapUtil.getMapDatas(this);
        if (subList != null && subList.size() > 0) {
            initNaviMapPopup(subList);
        }
    }

    private void showNavPop() {
        // The popup is built lazily on first use and reused afterwards; both branches end by
        // showing it at the bottom.
        if (mNavSelectPop == null) {
            mNavSelectPop = new MyCommonPop(this, getContentView(), R.layout.pop_select_nav, false, new CommonPopupWindow.ViewInterface() {
                @Override
                public void onCreate(View view) {
                    view.findViewById(R.id.select_pop_nav).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mNavSelectPop.dismiss();
                            // External navigation needs a real fix, so it is refused until
                            // showSingleGpsInfo has set ifGetData.
                            if (!ifGetData) {
                                showToast(getString(R.string.track_no_data_for_location));
                                return;
                            }
                            showPopup();
                        }
                    });

                    view.findViewById(R.id.select_pop_straight).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mNavSelectPop.dismiss();
                            if (mMapControlView.isLatLngLegal(mLatLng)) {
                                Bundle bundle = new Bundle();
                                // Packed as latitude first, then longitude, which the receiving
                                // screen must read in the same order.
                                bundle.putDoubleArray("latLng", new double[]{mLatLng.latitude, mLatLng.longitude});
                                bundle.putString("yakName", mYakName);
                                bundle.putString("yakImei", mImei);
                                bundle.putSerializable("device", mDevice);
                                startActivity(StraightTrackActivity.class, bundle);
                            } else {
                                closeProgressDialog();
                                showToast(getString(R.string.track_no_data_for_location));
                            }
                        }
                    });

                    view.findViewById(R.id.select_pop_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mNavSelectPop.dismiss();
                        }
                    });
                }
            });
            mNavSelectPop.showAtBottom();
        } else {
            mNavSelectPop.showAtBottom();
        }
    }

    /**
     * mPopupNaviMap is null only when initAllPopup found no map apps.
     */
    private void showPopup() {
        if (mPopupNaviMap != null) {
            mPopupNaviMap.showAtCenter();
        } else
            showToast(R.string.install_map_app);
    }

    //初始化地图选择popup
    private void initNaviMapPopup(final List<MapAppEntity> vList) {
        // Built once from the app list found at onCreate, so apps installed later do not appear
        // until the screen is recreated.
        mPopupNaviMap = new MyCommonPop(this, getContentView(), R.layout.home_track_map_picker, true,
                new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void onCreate(View view) {
                        ((TextView) view.findViewById(R.id.popup_title)).setText(getString(R.string.track_select_nav_map));
                        ListView lv = view.findViewById(R.id.lv_map_list);
                        RelativeLayout layout = view.findViewById(R.id.popup_root);
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPopupNaviMap.dismiss();
                            }
                        });

                        NavigationAppAdapter adapter = new NavigationAppAdapter(DeviceTrackActivity.this);
                        adapter.setData(vList);

                        lv.setAdapter(adapter);
                        lv.setDivider(getResources().getDrawable(R.drawable.divider_list_comm));
                        lv.setDividerHeight(1);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The clicked row's entity id, not its position, selects the
                                // branch in selectMap.
                                selectMap(vList.get(position).id);
                                mPopupNaviMap.dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * 更具地图ID跳转至对于地图APP
     *
     * @param mapId 地图ID
     */
    private void selectMap(int mapId) {
        // Reached only through the navigation popup, which requires ifGetData, so mLatLng is set
        // here. Every app except the Baidu one gets the converted coordinates.
        double getLat;
        double getLng;
        getLat = Util.convertBaiduToHX(mLatLng).latitude;
        getLng = Util.convertBaiduToHX(mLatLng).longitude;
        switch (mapId) {
            case 0:
                // This helper takes longitude first.
                MapUtil.goToGoogleMapNavigation(getLng, getLat);
                showToast(getString(R.string.track_to_google_map));
                break;
            case 1:
                // The Baidu app gets the stored point unconverted, matching its own coordinate
                // system.
                MapUtil.goToBaiduMapNavigation(mLatLng.longitude, mLatLng.latitude, "", getString(R.string.track_navi));
                showToast(getString(R.string.track_to_baidu_map));
                break;
            case 2:
                MapUtil.goToGaodeMapNavigation(getString(R.string.app_name), "", getLat + "", getLng + "", "1", "2");
                showToast(getString(R.string.track_to_gaode_map));
                break;

            case 3:
                // Tencent needs a start point as well; with no stored user location the method
                // returns silently, without a toast.
                if (GlobalData.getLatLng() == null) return;
                MapUtil.goToTenXunMapNavigation(GlobalData.getLatLng().latitude, GlobalData.getLatLng().longitude, getLat, getLng);
                showToast(R.string.track_to_tencent_map);
                break;
        }
    }

    /**
     * Requires mDevice and mLatLng to be set, so it is only called at the end of showSingleGpsInfo
     * after a non-empty fix.
     */
    private void refreshMarkerView() {
        MarkerView markerView = new MarkerView(this);
        markerView.setIcon(mDevice.getSourceId(), mDevice.getPosType());
        BaiduBitmapDescriptor bitmapDescriptor = new BaiduBitmapDescriptor(markerView);
        MyMarkerOptions markerOptions = new MyMarkerOptions().position(mLatLng).icon(bitmapDescriptor);
        // Clearing first keeps exactly one device marker on the native map.
        mMap.clearMap();
        mMap.addMarker(markerOptions);
        if (isFirstShow) {
            MapUtil.setLatLngBounds(mLatLng, mMap);
            isFirstShow = false;
        } else {
            mMapControlView.locationYak(mLatLng);
        }
        // The address lookup is asynchronous; a failed lookup shows the no-data text instead of
        // leaving an old address.
        Util.getAddress(this, mLatLng, new IGetAddressCallback() {
            @Override
            public void onGetAddress(String address) {
                mAddressTv.setText(address);
            }

            @Override
            public void onGetFail() {
                mAddressTv.setText(R.string.track_no_data_for_location);
            }
        });

        //设置位置刷新时间
        mTimeTv.setText(getString(R.string.track_time) + TimeUtil.formtTimeZone(DeviceTrackActivity.this, mDevice.getLocationTime()));
    }

    /**
     * Called by the presenter after each poll. A null device is stored but nothing else changes.
     */
    @Override
    public void showSingleGpsInfo(YakGpsBean device) {
        mDevice = device;
        if (mDevice != null) {
            setFlashbtn(mDevice.getDeviceTypeId());
            //Yak没有gps信息
            if (RespYakGpsDevices.isEmptyPoint(mDevice)) {
                mTimeTv.setText(getString(R.string.track_time) + mDevice.getLocationTime2(this));
                mAddressTv.setText(R.string.track_no_data_for_location);
                mDistanceTv.setText(getString(R.string.track_distance) + getString(R.string.track_getting_distance_fail));
                return;
            }
            ifGetData = true;
            // Storing the point on the device object lets the Google view and the straight-track
            // screen receive it with mDevice.
            mLatLng = new JMLatLng(mDevice.latitudeAsDouble(), mDevice.longitudeAsDouble());
            mDevice.setLatLng(mLatLng);
            if (!mMapControlView.isBaiDuMap() && this.initFinish) googlePosition();
            // The callback captures this update's point, so a later fix or resetYakInfo clearing
            // mLatLng cannot change the distance it computes.
            JMLatLng finalVLatLng = mLatLng;
            new BaiduLocation(this, new ILocationListener() {
                @Override
                public void onLocationResult(JMLatLng latLng, String address) {
                    //获取距离(单位:米)
                    double distance = MapUtil.getDistance(latLng.longitude, latLng.latitude,
                            finalVLatLng.longitude, finalVLatLng.latitude);
                    // The distance is in metres and is shown in kilometres to three decimals, for
                    // example 1500 m becomes "1.500km".
                    mDistanceTv.setText(new StringBuffer(getString(R.string.track_distance)).append(new DecimalFormat("0.000").format(distance / 1000) + "km").toString());
                    // The phone's own fix and address are passed to the map control as well.
                    mMapControlView.saveLocation(latLng, address);
                }
            }).onLocation();
            refreshMarkerView();
        }
    }

    /**
     * LS10X devices hide the button. TBT100 shows the ring-and-flash label and TBT200 the flash
     * label; any other type shows the button with its current text.
     */
    private void setFlashbtn(int deviceTypeId) {
        if (CommonUtils.isLS10XDevice(deviceTypeId)) {
            mBtnFlash.setVisibility(View.GONE);
            return;
        } else {
            if (CommonUtils.isTBT100Device(deviceTypeId)) { //tbt100
                mBtnFlash.setText(getString(R.string.track_txt_ring_flash_open));
            } else if (CommonUtils.isTBT200Device(deviceTypeId)) {
                mBtnFlash.setText(getString(R.string.track_txt_flash));
            }
        }
        mBtnFlash.setVisibility(View.VISIBLE);
    }

    @Override
    public void toLoginPage() {
        toLogin();
    }

    /**
     * View callback named by the contract; it opens the confirmation dialog and does not send
     * anything itself.
     */
    @Override
    public void falshOnClick() {
        showSendCmdTipDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
        // Triggers an immediate poll, and mHandler then schedules every following poll itself.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
        // Removing pending messages stops polling while the screen is not in front.
        mHandler.removeMessages(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMap.onDestroy();
        // Stops any running Bluetooth scan or command before the callbacks can reach a destroyed
        // screen.
        mSendCmdUtil.stop();
        mHandler.removeMessages(0);
        // Matches the listener registered when the yak-info row is clicked.
        MyRefreshHelper.getInstance().removeRefreshYakListener(mClassName);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQURST_SELECT_YAK && resultCode == RESULT_OK) {
            YakGpsBean yakGpsBean = (YakGpsBean) data.getSerializableExtra("selectYak");
            // The old device's map and texts are cleared even when no bean came back. The new imei
            // is polled when onResume fires its immediate message.
            resetYakInfo();
            if (yakGpsBean != null) {
                Integer yakId = yakGpsBean.getYakId();
                // A missing id falls back to -1, the same default initView uses.
                mYakId = yakId != null ? yakId : -1;
                mImei = yakGpsBean.getImei();
                mYakName = yakGpsBean.getYakName();
                mIcon = yakGpsBean.getIcon();
                mDeviceTypeId = yakGpsBean.getDeviceTypeId();
                showYakInfo();
            }
        } else if (requestCode == BlueScanUtil.REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            // After the user turns Bluetooth on, the pending ring/flash command is sent again.
            sendRingOrFlashCmd();
        }
    }

    private void resetYakInfo() {
        mTimeTv.setText(R.string.track_getting_time_fail);
        mAddressTv.setText(R.string.track_no_data_for_location);
        mDistanceTv.setText(getString(R.string.track_distance) + getString(R.string.track_getting_distance_fail));
        mLatLng = null;
        ifGetData = false;
        mMap.clearMap();
        // Clears markers in the Google web view the same way mMap.clearMap clears the native map;
        // mDevice itself is kept.
        mMapControlView.loadUrl("javascript:removeAll()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back finishes the screen here, and the event still goes on to the default
                    // handling.
                    finish();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets identity fields from the current members and puts the status texts back to their
     * placeholders until the next fix.
     */
    private void showYakInfo() {
        mTimeTv.setText(getString(R.string.track_time) + getString(R.string.track_getting_time_fail));
        mAddressTv.setText(R.string.track_no_data_for_location);
        mDistanceTv.setText(getString(R.string.track_distance) + getString(R.string.track_getting_distance_fail));
        mTxtYakName.setText(mYakName);
        mHeadView.setContent(mIcon, mYakName);
        mTxtYakImei.setText(CommonUtils.getDeviceName(this, mDeviceTypeId, mImei));
        setFlashbtn(mDeviceTypeId);
    }

    private void showSendCmdTipDialog() {
        // The dialog is built once and reused. Confirm sends the command, and the left button
        // stops the Bluetooth work before dismissing.
        if (mRingAndFlightDialog == null) {
            String msg = getString(R.string.comoom_tip_power);
            mRingAndFlightDialog = new CustomMyAlertDialog(this, msg, new MyAlertDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    sendRingOrFlashCmd();
                }
            }).setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSendCmdUtil.stop();
                    mRingAndFlightDialog.dismiss();
                }
            });
        }

        if (!mRingAndFlightDialog.isShowing()) {
            mRingAndFlightDialog.show();
        }
    }

    private void showNotFindDeviceDialog() {
        if (mNotFindDeviceDialog == null) {
            mNotFindDeviceDialog = new CustomMyAlertDialog(this,
                    getString(R.string.common_not_found_yak, mYakName),
                    new MyAlertDialog.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            // Progress shows while the scan is retried; the Bluetooth callbacks
                            // close it.
                            showProgressDialog("");
                            sendRingOrFlashCmd();
                        }
                    }).setBtnRightText(getString(R.string.common_refresh_scan));
        }
        // The text is refreshed on every show, because mYakName can change after another yak is
        // selected.
        mNotFindDeviceDialog.setTxtMsg(getString(R.string.common_not_found_yak, mYakName));
        if (!mNotFindDeviceDialog.isShowing()) {
            mNotFindDeviceDialog.show();
        }
    }

    private void sendRingOrFlashCmd() {
        // TBT100 devices ring and flash, TBT200 devices only flash, and other types send nothing.
        if (CommonUtils.isTBT100Device(mDeviceTypeId)) {
            mSendCmdUtil.startRingAndFlash(mImei);
        } else if (CommonUtils.isTBT200Device(mDeviceTypeId)) {
            mSendCmdUtil.startFlash(mImei);
        }
    }

    /**
     * 60 * 1000 = 60000 ms between polls.
     */
    private final int INTERVAL_REQUEST_DEVICE = 60 * 1000;
    /**
     * Created during construction on the main thread, so messages run there. Every message,
     * whatever its content, polls once and schedules the next one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Stops the chain once the activity is finishing, so no new poll or reschedule is
            // queued.
            if (isFinishing()) return;
            presenter.getDeviceGps(mImei);
            sendEmptyMessageDelayed(0, INTERVAL_REQUEST_DEVICE);
        }
    };

    private IBleSendCmdCallback bleSendCmdCallback = new IBleSendCmdCallback() {
        @Override
        public void onScanSuccess() {
        }

        @Override
        public void onStartScan() {
            // A scan start shows progress; connection failure, success and timeout each close it.
            showProgressDialog("");
        }

        @Override
        public void onConnectionFail() {
            closeProgressDialog();
        }

        @Override
        public void onCmdSendSuccess() {
            closeProgressDialog();
            // Only a confirmed send is reported to the presenter for the ring/flash limit.
            presenter.setCmdFlashLimit();
        }

        @Override
        public void timeout() {
            closeProgressDialog();
            // A timeout means the device was not found nearby, so the user is offered a rescan.
            showNotFindDeviceDialog();
        }

        @Override
        public void onScanStop() {

        }
    };
}
