/*
 * Shows the user's devices on a native map (JMTextureMap) and, when switched, on a web-view map
 * driven by JavaScript calls. onActivityCreated builds the native map, the two helpers and the
 * refresh listeners. onMapReady sets up location and the web map, and onMapLoaded starts loadData,
 * whose device list comes back through mYaklistener into mAllDevices. Taps on native markers and
 * the page's showYakInfo callback both look a device up by id in mAllDevices and open the detail
 * panel. Calls into the web page wait until the page reports initFinish, and the flags
 * isYaksShowing, ifShowEncShowing and isRefresh carry the toggle state between callbacks.
 */
package com.fennovel.app.modules.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.common.PermissionConfig;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.entitys.bean.YakGpsBeanNew;
import com.fennovel.app.entitys.event.EnclosureRefreshEvent;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.MyNewsActivity;
import com.fennovel.app.modules.home.activity.main.ReportActivity;
import com.fennovel.app.modules.home.activity.yak.MapOverlayYakActivity;
import com.fennovel.app.modules.home.fragment.base.BaseFragment;
import com.fennovel.app.protocol.ServerAddressUtil;
import com.fennovel.app.utils.HomeRefreshTask;
import com.fennovel.app.utils.MyRefreshHelper;
import com.fennovel.app.utils.map.HomeEncHelper;
import com.fennovel.app.utils.map.HomeYaksHelper;
import com.fennovel.app.views.MyWebView;
import com.fennovel.app.views.map.MapControlBtn;
import com.fennovel.app.views.map.MapControlView;
import com.fennovel.app.views.map.MapMarkerDetailView;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.view.LoadingView;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.JMMapEventImpl;
import com.fennovel.map.sdk.JMTextureMap;
import com.fennovel.map.sdk.Util;
import com.fennovel.map.sdk.base.IBaseMap;
import com.fennovel.map.sdk.base.IBaseMarker;
import com.fennovel.map.sdk.base.IBaseProjection;
import com.fennovel.map.sdk.listener.ILocationListener;
import com.fennovel.map.sdk.listener.IMapInitCallback;
import com.fennovel.map.sdk.listener.IMapOrientationListener;
import com.fennovel.map.sdk.listener.IMarkerClickListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class MapFragment extends BaseFragment implements IMapInitCallback, ILocationListener, View.OnClickListener, LoadingView.onNetworkRetryListener {

    /**
     * These view fields are filled by the MapFragment_ViewBinding constructor and set back to null
     * by its unbind, so they are only usable while bound.
     */
    @BindView(R.id.control_view)
    MapControlView mMapControlView;
    @BindView(R.id.line_shadow)
    View mLineShadow;
    @BindView(R.id.google_map)
    MyWebView mGoogleMap;
    @BindView(R.id.marker_detail_view)
    MapMarkerDetailView mMapMarkerDetailView;

    private View mMapView;
    private IBaseMap mMap;
    /**
     * Latest heading from the orientation listener; it is handed to googleMyLocation so the web
     * map's own-position marker points the right way.
     */
    private int mOrientation;

    /**
     * Stays null until the first device query completes; loadData and onResume read null as
     * "nothing loaded yet".
     */
    private List<YakGpsBean> mAllDevices;
    private HomeYaksHelper mHomeYaksHelper;
    /**
     * Decides what the next press of the location button does: true means devices are on screen,
     * so the next press shows the user's own position instead.
     */
    private boolean isYaksShowing = false;

    private HomeEncHelper mHomeEncHelper;
    /**
     * Mirrors the enclosure toggle; showGoogleMap re-draws fences only while it is true, and
     * onRefreshEnclosure redraws only while it is true.
     */
    private boolean ifShowEncShowing = false;

    /**
     * Set only from the page's initFinish callback; until then showGoogleMap and showGoogleEnc
     * return without calling into the web view.
     */
    private boolean initFinish;

    /**
     * Written as 0 by the location button and by turning enclosures off, and as 1 by turning
     * enclosures on.
     */
    private int showingState = 0;
    private YakGpsBean mCurrentDevice;//上一次点击的Marker
    private boolean isRefresh = false;//是否是点击了底部刷新按钮
    private int mYakNums = 0;
    /**
     * Only the first switch to the web map loads devices into it; later switches just close the
     * detail panel.
     */
    private boolean isFirstClickGoogle = true;

    /**
     * Opens MapOverlayYakActivity for the device in the detail panel; its choice returns through
     * onActivityResult under REQ_SEL_CODE. Rapid repeat taps are dropped by isFastClick.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View view) {
            if (CommonUtils.isFastClick()) {
                return;
            }
            Intent it = new Intent(mActivity, MapOverlayYakActivity.class);
            it.putExtra("imei", mMapMarkerDetailView.getCurrYakImei());
            startActivityForResult(it, REQ_SEL_CODE);
        }
    };

    public final static int REQ_SEL_CODE = 77;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout params are not resolved
        // against the container.
        return inflater.inflate(R.layout.home_map, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        // Both helpers take mMap, so they must be built after initView has created it.
        mHomeEncHelper = new HomeEncHelper(mMap, mMapControlView, mActivity);
        mHomeYaksHelper = new HomeYaksHelper(mMap, mActivity, this, mYaklistener);
        // Shows all device markers after a 2000 ms delay; the helper is assigned just above, so it
        // is not null when this runs.
        mMapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHomeYaksHelper.showAllMarkers(false);
            }
        }, 2000);
        // Registered under mClassName so onDestroy can remove exactly this listener; each update
        // goes to updateYaksItem.
        MyRefreshHelper.getInstance().addRefreshYakListener(mClassName, new MyRefreshHelper.RefreshYakListener() {
            @Override
            public void refreshYak(MyRefreshHelper.YakInfo yakInfo) {
                updateYaksItem(yakInfo);
            }
        });
    }

    private void initView() {
        // The fragment passes itself as the IMapInitCallback, which receives the map's readiness
        // callbacks.
        mMap = new JMTextureMap();
        mMapView = findViewById(R.id.map);
        mMap.initMap(mActivity, mMapView, this);
        mMapControlView.setLocationCallback(new MapControlView.LocationCallback() {
            @Override
            public void location() {
                // Nothing happens if the location permission is refused. Once it is granted, each
                // press alternates between the two views.
                RxPermissions.getInstance(getActivity()).request(PermissionConfig.LOCATION_PERMISSION).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            // Example: with isYaksShowing true, a press centres on the user and
                            // clears the flag; the next press shows all markers again and sets it
                            // back to true.
                            if (isYaksShowing) {
                                mMapControlView.locationMe(mContext, false);
                                showGoogleMap(true);
                                isYaksShowing = false;
                            } else {
                                mHomeYaksHelper.showAllMarkers(false);
                                showGoogleMap(false);
                                isYaksShowing = true;
                            }
                            showingState = 0;
                        }
                    }
                });

            }
        });
        mMapControlView.setMapChangeCallback(new MapControlView.MapChangeCallback() {
            @Override
            public void baidu() {
                dismissPop();
            }

            @Override
            public void google() {
                dismissPop();
                // The flag is cleared before showGoogleMap, so later switches skip the device load
                // even if the page was not ready the first time.
                if (isFirstClickGoogle) {
                    isFirstClickGoogle = false;
                    showGoogleMap(false);
                }
            }
        });
        mMapControlView.showBtnEnc(true, new MapControlBtn.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Turning the toggle on requests the fences and shows them in real-time mode.
                // Turning it off clears them, brings the device markers back and hides the fences
                // on the page.
                if (isChecked) {
                    ifShowEncShowing = true;
                    showingState = 1;
                    mHomeEncHelper.startReqAllYaks();
                    showGoogleEnc(true, true);
                } else {
                    isYaksShowing = true;
                    ifShowEncShowing = false;
                    showingState = 0;
                    mHomeEncHelper.clearEnclosures();
                    mHomeYaksHelper.showAllMarkers(false);
                    showGoogleEnc(false, true);
                }
            }
        });
        mMapControlView.setMessageClick(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "warn");
                startActivity(MyNewsActivity.class, bundle);
            }
        });
        // The listener is set through a static method on HomeActivity, and each call re-reads the
        // unread count for the message badge.
        HomeActivity.setRefreshMsgNumListener(new HomeActivity.IRefreshMsgNum() {
            @Override
            public void refreshMsgNumOnClick() {
                showMessagePoint();
            }
        });
    }

    @Override
    public void loadData() {
        // The first call queries with true and registers a timer listener that calls loadData
        // again each time it fires. Later calls pass isRefresh, which is true only after the
        // refresh button was pressed.
        if (mAllDevices == null) {
            LogUtil.e("map First Loadddddddd");
            mHomeYaksHelper.startQueryAllYaks(true);
            HomeRefreshTask.getInstance().addOnTimeCountListener(mClassName, new HomeRefreshTask.OnTimeCountListener() {
                @Override
                public void onTimeReached() {
                    loadData();
                }
            });
        } else {
            mHomeYaksHelper.startQueryAllYaks(isRefresh);
        }
    }


    /**
     * Updates the badge and prepares the web map before locating the user. It then starts location
     * updates with an interval argument of 5000 and wires the map listeners.
     */
    public void onMapReady() {
        showMessagePoint();
        initGoogleMap();
        mMapControlView.locationMe(mContext, false);
        mMap.startLocation(locationListener, 5000);
        setListener();
    }

    public void showMessagePoint() {
        // Casts the host to HomeActivity, so this fragment must be attached to one or the cast
        // throws ClassCastException.
        int num = ((HomeActivity) mActivity).getMsgNums();
        mMapControlView.showMessagePoint(num > 0);
    }

    private void setListener() {
        mMapControlView.setRefreshMapCalback(new MapControlView.RefreshMapCallBack() {
            @Override
            public void refreshMap() {
                // mYaklistener clears isRefresh when the query completes, so the next timed
                // loadData queries with false again.
                isRefresh = true;
                loadData();
                initGoogleMap();
            }
        });
        mMap.setOnMapOrientationListener(new IMapOrientationListener() {
            @Override
            public void OrientationChanged(int orientation) {
                mOrientation = orientation;
                // Orientation is always stored, but it reaches the web map only after the page has
                // reported initFinish and while the Baidu map is not active.
                if (initFinish && !mMapControlView.isBaiDuMap()) {
                    mMapControlView.googleMyLocation(mOrientation);
                }
            }
        });
        mMap.setOnMarkerClickListener(new IMarkerClickListener() {
            @Override
            public void onMarkerClick(IBaseMarker marker) {
                // A marker counts only if its extra bundle holds a "marker" string. Its "id" is
                // matched against each device's yakId and the first match is shown; a missing id
                // reads as 0 (the Bundle default), and no match does nothing.
                Bundle markerInfo = marker.getExtraInfo();
                if (markerInfo == null) {
                    return;
                }
                String markerYak = markerInfo.getString("marker");
                int id = markerInfo.getInt("id");
                if (markerYak == null) {
                    return;
                }
                if (isYaksEmpty()) {
                    return;
                }
                for (YakGpsBean gpsBean : mAllDevices) {
                    if (id == gpsBean.getYakId()) {
                        showDeviceInfo(gpsBean);
                        return;
                    }
                }
            }
        });

        mMap.setMapEventListener(new JMMapEventImpl() {
            @Override
            public void setOnMapClickListener(JMLatLng latLng) {
                super.setOnMapClickListener(latLng);
                dismissPop();
            }
        });

        mGoogleMap.setOnWebTouchListener(new MyWebView.OnWebTouchListener() {
            @Override
            public void onWebTouch() {
                dismissPop();
            }
        });
    }

    private void initGoogleMap() {
        // Hands the control view the native map, its view and the web view, then loads the
        // position URL into the web map with this fragment as the callback target.
        mMapControlView.setMapOnCall(mMap, mMapView).setGoogleMap(mGoogleMap).initGoogleMap(ServerAddressUtil.getGooglePositionUrl(), this, true);
    }

    @Override
    public void onMapLoaded() {
        // The first data load waits until the native map reports it has loaded.
        loadData();
    }

    private void showDeviceInfo(YakGpsBean yakBean) {
        // changeMarkerTop runs before mCurrentDevice is replaced, because it needs the previous
        // device to lower its marker.
        setMarkerCenter(yakBean.getLatLng());
        changeMarkerTop(yakBean);
        mCurrentDevice = yakBean;
        mLineShadow.setVisibility(View.VISIBLE);
        mMapMarkerDetailView.setVisibility(View.VISIBLE);
        mMapMarkerDetailView.setBottomText(yakBean);
        mMapMarkerDetailView.setChooseYakListener(listener);
        mMapMarkerDetailView.showOverlayYaks(yakBean);
    }

    public void dismissPop() {
        //隐藏弹框
        if (mMapMarkerDetailView != null && mMapControlView != null) {
            mMapMarkerDetailView.setVisibility(View.GONE);
            mLineShadow.setVisibility(View.GONE);
        }

    }

    private void setMarkerCenter(JMLatLng mMarkerLatlng) {
        // The marker position goes to screen space and back, then the camera moves only if it is
        // more than 0.001 degrees off in either axis. Example: target (30.0, 90.0) and marker
        // (30.0005, 90.002) give a longitude gap of 0.002, so the camera animates.
        IBaseProjection projection = mMap.getProjection();
        if (mMarkerLatlng != null) {
            JMLatLng mapLatLng = projection.fromScreenLocation(projection.toScreenLocation(mMarkerLatlng));
            JMLatLng latLng = mMap.getTarget();
            double distance = Math.abs(mapLatLng.longitude - latLng.longitude);
            double distanceY = Math.abs(mapLatLng.latitude - latLng.latitude);
            if (distance > 0.001 || distanceY > 0.001) {
                mMap.animateCamera(mapLatLng.latitude, mapLatLng.longitude);
                mMap.location(mMarkerLatlng);
            }
        }
    }

    private void changeMarkerTop(YakGpsBean markerInfo) {
        // The previous marker is lowered and the new one raised, so only the selected marker is
        // drawn on top.
        if (mCurrentDevice != null && mCurrentDevice.getMarker() != null)
            mCurrentDevice.getMarker().removeToTop();
        if (markerInfo.getMarker() != null)
            markerInfo.getMarker().setToTop();
    }

    private void showGoogleMap(boolean isMyLocation) {
        if (!initFinish) {
            return;
        }
        if (isMyLocation) {
            mMapControlView.googleMyLocation(mOrientation);
        } else {
            // Passes the login token to the page's showMyYaks; if enclosures are on, the fences
            // are redrawn in non-real-time mode.
            mMapControlView.loadUrl("javascript:showMyYaks('" + GlobalData.getToken() + "')");
            if (ifShowEncShowing) {
                showGoogleEnc(true, false);
            }
        }
    }

    private void showGoogleEnc(boolean isShow, boolean isRealTime) {
        if (!initFinish) {
            return;
        }
        String funcName;
        if (isShow) {
            // The boolean is concatenated as a quoted string, so token T gives
            // javascript:showFencePoint('T','true').
            funcName = "javascript:showFencePoint('" + GlobalData.getToken() + "','" + isRealTime + "')";
        } else {
            funcName = "javascript:hideFencePoint('" + GlobalData.getToken() + "')";
        }
        mMapControlView.loadUrl(funcName);
    }

    /**
     * Methods exposed to JavaScript are called on a background thread, so each bridge method posts
     * its work to the UI thread.
     */
    @JavascriptInterface
    public void initFinish() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page is ready; if the web map is active, the devices are drawn at once.
                initFinish = true;
                LogUtil.e("GoogleMap_initFinish...");
                if (!mMapControlView.isBaiDuMap()) {
                    showGoogleMap(false);
                }
            }
        });
    }

    @JavascriptInterface
    public void showJsMsg(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The empty-string prefix turns a null message into the text "null" rather than
                // passing null to Toast.
                Toast.makeText(mActivity, "" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @JavascriptInterface
    public void showYakInfo(final String msg) {
        LogUtil.i(msg);
        // Expects JSON with an integer "id" and uses the same lookup as a native marker tap.
        // Malformed JSON is printed and ignored, and an unknown id is only logged.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isYaksEmpty()) {
                    return;
                }
                try {
                    JSONObject o = new JSONObject(msg);
                    int id = o.getInt("id");
                    boolean isFind = false;
                    for (int i = 0; i < mAllDevices.size(); i++) {
                        YakGpsBean bean = mAllDevices.get(i);
                        if (bean.getYakId() == id) {
                            showDeviceInfo(bean);
                            isFind = true;
                            break;
                        }
                    }
                    if (!isFind) {
                        LogUtil.e("cant find this yak id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Created as a field initializer, so it already exists when onActivityCreated passes it to
     * HomeYaksHelper. Each completed query replaces the whole list.
     */
    private HomeYaksHelper.IReqYaksListener mYaklistener = new HomeYaksHelper.IReqYaksListener() {
        @Override
        public void onReqComplete(List<YakGpsBean> yakBaiduBeanList) {
            mAllDevices = yakBaiduBeanList;
            isYaksShowing = true;
            isRefresh = false;
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEnclosure(EnclosureRefreshEvent refreshEvent) {
        // mHomeEncHelper is assigned after register() in onActivityCreated, hence the null check.
        // Fences shown are cleared and drawn again; with the toggle off nothing is drawn.
        if (mHomeEncHelper != null && ifShowEncShowing) {
            mHomeEncHelper.clearEnclosures();
            mHomeEncHelper.queryAllEnclosure();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMap.onResume();
        // Loads data on resume only while the Baidu map is active and no list has arrived yet.
        if (mMapControlView.isBaiDuMap() && mAllDevices == null) {
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMap.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMap.onDestroy();
        // Removes the listeners registered under mClassName and undoes the EventBus registration
        // from onActivityCreated.
        MyRefreshHelper.getInstance().removeRefreshYakListener(mClassName);
        HomeRefreshTask.getInstance().removeOnTimeCountListener(mClassName);
        EventBus.getDefault().unregister(this);
    }


    @OnClick(R.id.home_map_yak)
    public void onClick(View view) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.home_map_yak:
                LogUtil.e("home_map_yak_click");
                // mYakNums comes only from setYakNums; at 0 the report screen is not opened and a
                // toast is shown instead.
                if (mYakNums > 0) {
                    startActivity(ReportActivity.class);
                } else {
                    showToast(R.string.have_no_yaks);
                }
                break;
            case R.id.txt_location_address:
                // Expects a selected device. Its raw coordinates are converted once with
                // Util.gpsConversion and stored on the bean for later reads.
                if (mCurrentDevice.getLatLng() == null) {
                    JMLatLng jmLatLngSource = new JMLatLng(mCurrentDevice.latitudeAsDouble(), mCurrentDevice.longitudeAsDouble());
                    JMLatLng jmLatLngDest = Util.gpsConversion(jmLatLngSource);
                    mCurrentDevice.setLatLng(jmLatLngDest);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The raw coordinates are converted only when both latitude and longitude strings are
        // non-empty; otherwise the bean keeps no converted position.
        if (requestCode == REQ_SEL_CODE && resultCode == Activity.RESULT_OK) {
            YakGpsBeanNew yakGpsBeanNew = (YakGpsBeanNew) data.getSerializableExtra("selectYak");
            YakGpsBean currBean = YakGpsBean.yakGpsBeanNewToGpsBean(yakGpsBeanNew);
            if (!TextUtils.isEmpty(yakGpsBeanNew.getLatitude()) && !TextUtils.isEmpty(yakGpsBeanNew.getLongitude())) {
                JMLatLng source = new JMLatLng(Double.valueOf(yakGpsBeanNew.getLatitude()), Double.valueOf(yakGpsBeanNew.getLongitude()));
                JMLatLng conversionPoint = Util.gpsConversion(source);
                currBean.setLatLng(conversionPoint);
            }
            mMapMarkerDetailView.setBottomText(currBean);
        }
    }

    private boolean isYaksEmpty() {
        // A null list and an empty list both count as empty.
        if (mAllDevices == null || mAllDevices.size() <= 0) {
            return true;
        }
        return false;
    }

    @Override
    public void initNavigationBar() {

    }

    @Override
    public void onNetworkRetryEvent() {

    }

    /**
     * Copies the new name and icon onto the first device with the same id. If that device is open
     * in the detail panel, the panel and mCurrentDevice are updated too.
     */
    private void updateYaksItem(MyRefreshHelper.YakInfo yakInfo) {
        if (mAllDevices == null) {
            return;
        }
        Integer yakId = yakInfo.getYakId();
        for (int i = 0; i < mAllDevices.size(); i++) {
            YakGpsBean bean = mAllDevices.get(i);
            Integer beanYakId = bean.getYakId();
            if (yakId.compareTo(beanYakId) == 0) {
                bean.setYakName(yakInfo.getName());
                bean.setIcon(yakInfo.getHeadIcon());
                if (mMapMarkerDetailView.mCurrentDevice != null && mMapMarkerDetailView.mCurrentDevice.getYakId().compareTo(yakId) == 0) {
                    mMapMarkerDetailView.showYakInfo(yakInfo.getName(), yakInfo.getHeadIcon());
                    mCurrentDevice = bean;
                }
                return;
            }
        }
    }

    public void setYakNums(int yakNums) {
        mYakNums = yakNums;
    }

    /**
     * Passed to startLocation in onMapReady; it stores each fix in the control view, just as the
     * fragment's own onLocationResult does.
     */
    private ILocationListener locationListener = new ILocationListener() {
        @Override
        public void onLocationResult(JMLatLng jmLatLng, String address) {
            mMapControlView.saveLocation(jmLatLng, address);
        }
    };

    @Override
    public void onLocationResult(JMLatLng jmLatLng, String address) {
        mMapControlView.saveLocation(jmLatLng, address);
    }
}
