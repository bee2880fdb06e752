/*
 * Shows the latest known location of one device on a map, with its name, identifier, battery,
 * online state, address and fix time. Intent extras fill the header, then a map is created and a
 * request for the last GPS fix is sent. A successful response is converted into a map coordinate,
 * drawn as a single marker, and reverse-geocoded into an address. A separate WebView-based Google
 * layer is set up once the map reports ready; the page signals back through initFinish, after
 * which the position can be pushed to it. initView must run before getSingleGps, since it reads
 * the device id and creates the map that the lifecycle methods use.
 */
package com.fennovel.app.modules.home.activity.track;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.common.MapUtil;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.entitys.resp.RespYakGpsDevices;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.activity.yak.YakDetailsActivity;
import com.fennovel.app.protocol.ServerAddressUtil;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.MyRefreshHelper;
import com.fennovel.app.utils.TimeUtil;
import com.fennovel.app.views.BatteryViewIn;
import com.fennovel.app.views.map.MapControlView;
import com.fennovel.app.views.map.MarkerView;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.view.ImageTextHeadView;
import com.fennovel.map.sdk.BaiduBitmapDescriptor;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.JMTextureMap;
import com.fennovel.map.sdk.MyMarkerOptions;
import com.fennovel.map.sdk.Util;
import com.fennovel.map.sdk.base.IBaseMap;
import com.fennovel.map.sdk.listener.IGetAddressCallback;
import com.fennovel.map.sdk.listener.IMapInitCallback;

/**
 * 定位详情页
 */
public class LocationDetailActivity extends BaseActivity implements IMapInitCallback {

    /**
     * Filled in by the view binder after setContentView and set to null again by its unbind.
     */
    @BindView(R.id.txt_yak_imei)
    TextView mTxtYakImei;
    @BindView(R.id.txt_addr)
    TextView mTxtAddr;

    @BindView(R.id.google_map)
    WebView mGoogleMap;

    @BindView(R.id.txt_yak_name)
    TextView mTxtYakName;
    @BindView(R.id.head_view)
    ImageTextHeadView mHeadView;
    @BindView(R.id.my_battery_view)
    BatteryViewIn mBatteryView;
    @BindView(R.id.txt_yak_state)
    TextView mTxtYakState;
    @BindView(R.id.txt_time)
    TextView mTxtTime;
    @BindView(R.id.control_view)
    MapControlView mMapControlView;

    /**
     * -1 is the default when the intent has no id, and getSingleGps sends no request for it.
     */
    private int mYakId = -1;
    private String mImei = "";

    /**
     * Null until the first successful response; it can be set while mYakLatLng stays null, when
     * the response holds an empty point.
     */
    private YakGpsBean mDevice;
    private JMLatLng mYakLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView reads mYakId from the intent, and with the default -1 no request
        // would be sent.
        initView();
        getSingleGps(mYakId);
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.location_detail_title);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_location_detail;
    }

    private IBaseMap mMap;
    /**
     * Set only by the page's initFinish callback, and checked before pushing a position to the
     * Google layer when the map type changes.
     */
    private boolean initFinish;
    private View mMapView;

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards each lifecycle step to the map; mMap is created in initView, called from
        // onCreate, so it exists by now.
        mMap.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMap.onDestroy();
        // Removes the refresh listener that yakDetailOnClick registers under this class name.
        MyRefreshHelper.getInstance().removeRefreshYakListener(mClassName);
    }

    @OnClick(R.id.line_yak_info)
    public void yakDetailOnClick(View v) {
        // Before the first successful response there is no device to open, so the tap does
        // nothing.
        if (mDevice == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("id", mDevice.getYakId());
        startActivity(YakDetailsActivity.class, bundle);
        // While the details screen is open, name or icon changes for the same device are reflected
        // here; compareTo compares id values, not object identity.
        MyRefreshHelper.getInstance().addRefreshYakListener(mClassName, new MyRefreshHelper.RefreshYakListener() {
            @Override
            public void refreshYak(MyRefreshHelper.YakInfo yakInfo) {
                if (mDevice.getYakId().compareTo(yakInfo.getYakId()) == 0) {
                    showYakInfo(yakInfo.getName(), yakInfo.getHeadIcon());
                }
            }
        });
    }

    private void showYakInfo(String name, String icon) {
        mTxtYakName.setText(name);
        mHeadView.setContent(icon, name);
    }

    public void initView() {
        // Each extra falls back to a default when missing: -1 for ints, null for strings.
        mYakId = getIntent().getIntExtra("id", -1);
        mImei = getIntent().getStringExtra("imei");
        String icon = getIntent().getStringExtra("icon");
        String devicename = getIntent().getStringExtra("devicename");
        int deviceTypeId = getIntent().getIntExtra("deviceTypeId", -1);
        mTxtYakImei.setText(CommonUtils.getDeviceName(this, deviceTypeId, mImei));
        showYakInfo(devicename, icon);
        // Placeholder text stays until refreshView replaces it with the fix time.
        mTxtTime.setText(this.getString(R.string.track_time) + this.getString(R.string.get_info_failed));
        mBatteryView.setCapacity("");
        mMap = new JMTextureMap();
        mMapView = findViewById(R.id.map);
        // Passing this as the init callback leads the map to call onMapReady and onMapLoaded.
        mMap.initMap(this, mMapView, this);
        mMapControlView.setMapChangeCallback(new MapControlView.MapChangeCallback() {
            @Override
            public void baidu() {

            }

            @Override
            public void google() {
                // Pushes the position only after the page has reported that it finished loading.
                if (initFinish) {
                    googlePosition();
                }
            }
        });
    }

    @Override
    public void onMapReady() {
        initGoogleMap();
        // A manual refresh both refetches the last fix and reloads the Google layer.
        mMapControlView.setRefreshMapCalback(new MapControlView.RefreshMapCallBack() {
            @Override
            public void refreshMap() {
                getSingleGps(mYakId);
                initGoogleMap();
            }
        });
        mMapControlView.ifResetZoomOnGoogle(false);
        mMapControlView.locationMe(this, false);
    }

    private void initGoogleMap() {//google自定义地图
        // Connects the control view to the native map, its view and the WebView, then loads the
        // Google page from the server address, passing this activity along.
        mMapControlView.setMapOnCall(mMap, mMapView).setGoogleMap(mGoogleMap)
                .initGoogleMap(ServerAddressUtil.getGooglePositionUrl(), this, false);
    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * JavaScript interface methods run on a WebView background thread, so the flag and all view
     * work are posted to the UI thread.
     */
    @JavascriptInterface
    public void initFinish() {  //js调用
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initFinish = true;
                // Only pushes the position when the Google layer, not the Baidu map, is active.
                if (!mMapControlView.isBaiDuMap()) {
                    googlePosition();
                }
            }
        });
    }

    @JavascriptInterface
    public void showJsMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The concatenation makes a null message show as the text "null" instead of
                // failing.
                Toast.makeText(LocationDetailActivity.this, "" + msg,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void googlePosition() {
        //google要画出的坐标点
        if (mMapControlView.isLatLngLegal(mYakLatLng)) {
            mMapControlView.googleYakPosition(mYakLatLng, mDevice);
        }
    }


    private void getSingleGps(int deviceId) {
        // Ids of zero or below, including the default -1, skip the request entirely.
        if (deviceId <= 0){
            return;
        }
        ServiceApi.getInstance().queryLastGpsInfo(deviceId, new ResponseListener<RespYakGpsDevices>() {
            @Override
            public void onResponse(ResponseObject<RespYakGpsDevices> responseObject) {
                closeProgressDialog();
                if (responseObject != null) {
                    if (ResponseObject.isOk(responseObject)) {
                        // mDevice is replaced even when the point turns out empty, so the details
                        // tap still works without a position.
                        mDevice = RespYakGpsDevices.getYakBean(responseObject.getResult());
                        if (mDevice != null) {
                            if (RespYakGpsDevices.isEmptyPoint(mDevice)) {
                                mTxtAddr.setText(R.string.track_no_data_for_location);
                                return;
                            }
                            mYakLatLng = new JMLatLng(mDevice.latitudeAsDouble(), mDevice.longitudeAsDouble());
                            // The raw device fix is converted by Util.gpsConversion, and the
                            // converted value is what gets drawn and stored on the device bean.
                            mYakLatLng = Util.gpsConversion(mYakLatLng);
                            mDevice.setLatLng(mYakLatLng);
                            refreshView();
                        }
                    } else if (ResponseObject.isTokenError(responseObject)) {
                        // A token error sends the user to log in instead of showing the server
                        // message.
                        toLogin();
                    } else {
                        showToast(responseObject.getMessage());
                    }
                } else {
                    // A null response object gets a generic error toast.
                    showToast(getString(R.string.error_problem));
                }
            }

            @Override
            public void onError(Exception e) {
                showToast(getString(R.string.error_no_network));
            }
        });
    }

    /**
     * Needs mDevice and mYakLatLng to be set, as getSingleGps ensures before calling.
     */
    public void refreshView() {
        MarkerView markerView = new MarkerView(LocationDetailActivity.this);
        // The marker icon is chosen from the device's source id and position type.
        markerView.setIcon(mDevice.getSourceId(), mDevice.getPosType());
        BaiduBitmapDescriptor descriptor = new BaiduBitmapDescriptor(markerView);

        MyMarkerOptions option = new MyMarkerOptions().position(mYakLatLng).icon(descriptor);
        // Clearing first keeps exactly one marker on the map across refreshes.
        mMap.clearMap();
        mMap.addMarker(option);
        MapUtil.setLatLngBounds(mYakLatLng, mMap);
        // The address arrives asynchronously; on failure the same no-data text as for an empty
        // point is shown.
        Util.getAddress(LocationDetailActivity.this, mYakLatLng, new IGetAddressCallback() {
            @Override
            public void onGetAddress(String msg) {
                mTxtAddr.setText(msg);
            }

            @Override
            public void onGetFail() {
                mTxtAddr.setText(R.string.track_no_data_for_location);
            }
        });
        mBatteryView.setCapacity(mDevice.getElec());
        mTxtYakState.setText(getString(mDevice.isOnliSta() ? R.string.yak_online : R.string.yak_outline));
        mTxtTime.setText(this.getString(R.string.track_time) + TimeUtil.formtTimeZone(this, mDevice.getLocationTime()));
    }
}
