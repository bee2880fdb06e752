/*
 * Shows one device's latest position on a map and plays back its track for a chosen time range,
 * with a DevicePointFragment doing the map work. On create it reads the device id, IMEI, name,
 * icon and trip flag from the Intent. It seeds the range from DataString and asks the server for
 * the last GPS fix, which becomes a marker placed through the fragment. The bottom time picker
 * reports a range to requestTrackByTime, which checks it, stores it as the submitted range and
 * asks both the fragment and ServiceApi for the track. Another screen's result can switch the
 * device, which clears the map.
 */
package com.fennovel.app.modules.home.activity.track;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.common.DataString;
import com.fennovel.app.common.Functions;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.entitys.resp.RespTrackByTime;
import com.fennovel.app.entitys.resp.RespYakGpsDevices;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.fragment.DevicePointFragment;
import com.fennovel.app.modules.home.fragment.base.BaseFragment;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.views.map.MapPointBottomView;
import com.fennovel.app.views.map.MarkerView;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.DateToStringUtils;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.map.sdk.BaiduBitmapDescriptor;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.MyMarkerOptions;
import com.fennovel.map.sdk.Util;

public class DevicePointActivity extends BaseActivity {
    @BindView(R.id.change_time)
    TextView textChangeTime;
    /**
     * Public static fields, so every instance of this activity and any other class see the same
     * values; they are written in initParams and again in onActivityResult.
     */
    public static String mImei = "";
    public static String mIcon = "";
    public static String mDeviceName = "";
    private DataString mDataString;
    private DevicePointFragment pointFragment;
    @BindView(R.id.track_hint)
    TextView mTrackHint;
    @BindView(R.id.track_hint_device_name)
    TextView mNameHint;
    @BindView(R.id.select_time_view)
    MapPointBottomView mSelectTimeView;
    private JMLatLng mLatLng;                // 单点坐标
    private YakGpsBean mDevice;
    private int mYakId = -1;
    private String mTripFlag = "";
    /**
     * The range shown in the picker hint, in minutes; being static, it outlives a single instance.
     */
    private static String mStartTime = ""; //开始时间
    private static String mEndTime = "";   //结束时间
    /**
     * Updated only after requestTrackByTime accepts a range, and getTrackByTime needs both to be
     * non-empty, so no track request goes out before the first accepted range.
     */
    private static String mRealStartTime = ""; //提交服务器的时间
    private static String mRealEndTime = "";
    private YakGpsBean mSelectYak = new YakGpsBean();
    /**
     * Largest allowed span of the range, in whole days.
     */
    private int mDays = 60;
    private boolean isFirstIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams must run first because initView builds the hint text from mStartTime,
        // mEndTime and the device name.
        initParams();
        initView();
        // On a fresh start the fragment is created and added; after recreation the fragment
        // manager restores it, and it is found by the class-name tag that pushRootFragment uses.
        if (savedInstanceState == null) {
            // A trip flag of "0" means no fragment is created here, so pointFragment stays null.
            if (!isTrueTripFlag()) {
                pointFragment = new DevicePointFragment();
                pushRootFragment(pointFragment);
            }
        } else {
            pointFragment = (DevicePointFragment) getSupportFragmentManager()
                    .findFragmentByTag(DevicePointFragment.class.getName());
        }
    }

    private void initView() {
        textChangeTime.setText(getString(R.string.check_select_date));
        mTrackHint.setText(String.format(getString(R.string.check_fence_playback_hint), mStartTime, mEndTime));
        // A null device name falls back to the IMEI.
        mNameHint.setText(mDeviceName == null ? mImei : mDeviceName);

        mSelectTimeView.setEnventListener(new MapPointBottomView.IEventListener() {
            @Override
            public void selectTime(String startTime, String endTime) {
                mStartTime = startTime;
                mEndTime = endTime;
                requestTrackByTime();
            }

            @Override
            public void onTimeViewGone() {
                // Puts the fragment's control buttons back when the picker hides.
                pointFragment.resetControlViewBtnPosition();
            }
        });
        // Starts the last-fix request; its callback hands the marker to pointFragment.
        getSingleGps();
    }

    private void initParams() {
        mDataString = new DataString(this);
        mStartTime = mDataString.getYesDate(0) + " 00:00";
        mEndTime = mDataString.getTodayData();
        mYakId = getIntent().getIntExtra("id", -1);
        mImei = getIntent().getStringExtra("imei");
        mIcon = getIntent().getStringExtra("icon");
        mDeviceName = getIntent().getStringExtra("devicename");
        mTripFlag = getIntent().getStringExtra("tripflag");
        mSelectTimeView.setDeviceName(mImei, mDeviceName);
    }

    @Override
    public int getContentViewId() {
        return R.layout.device_point_activity;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowRightButton(false);
        getNavigation().setNavTitle(getString(R.string.common_trace));
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
    }

    private boolean isTrueTripFlag() {
        if (mTripFlag.equalsIgnoreCase("0")) {
            return true;
        }
        return false;
    }

    private void getTrackByTime() {
        // A network state of 0 counts as no connection, and nothing is requested.
        if (Functions.getNetworkState(DevicePointActivity.this) == 0) {
            showToast(getString(R.string.protocol_network_none));
            return;
        }
        if (!TextUtils.isEmpty(mImei)
                && !TextUtils.isEmpty(mRealStartTime)
                && !TextUtils.isEmpty(mRealEndTime)
                && pointFragment != null) {
            LogUtil.e("trackByTime", mRealStartTime + "-" + mRealEndTime);
            showProgressDialog(getString(R.string.hint_message));
            // Seconds are added so the end minute is included, e.g. 08:30 to 09:15 is sent as
            // 08:30:00 to 09:15:59. The fragment and this activity each send their own request;
            // only this activity's callback closes the dialog and hides the picker.
            pointFragment.trackByTime(mImei, mRealStartTime + ":00", mRealEndTime + ":59");
            trackByTime(mImei, mRealStartTime + ":00", mRealEndTime + ":59");
        }
    }

    public void showDateView() {
        mSelectTimeView.setVisibility(View.VISIBLE);
        // The fragment's buttons are placed above the picker, using the picker's top minus the
        // navigation bar height. This needs laid-out views, which is why the first call waits for
        // window focus.
        pointFragment.setControlViewBtnPosition(mSelectTimeView.getTop() - getNavigation().getHeight());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // isFirstIn makes the picker open automatically only on the first focus gain.
        if (hasFocus && isFirstIn) {
            isFirstIn = false;
            showDateView();
        }
    }

    public void requestTrackByTime() {
        long startTime = DateToStringUtils.dateStr2LongNos(mStartTime);
        long endTime = DateToStringUtils.dateStr2LongNos(mEndTime);
        // Integer division drops partial days: 60 days and 23 hours gives 60, which passes the
        // check below, while 61 days is rejected.
        long diffDay = (endTime - startTime) / (1000 * 60 * 60 * 24);
        int day = mDays;

        if (startTime > endTime) {
            showToast(getString(R.string.date_start_cant_after_end));
            return;
        }
        if (diffDay > day) {
            showToast(String.format(getString(R.string.date_days_too_much), mDays));
            return;
        }
        // The range is committed to the submitted fields only after both checks pass.
        pointFragment.onChangeTime(true);
        mRealStartTime = mStartTime;
        mRealEndTime = mEndTime;
        mTrackHint.setText(String.format(getString(R.string.check_fence_playback_hint), mStartTime, mEndTime));
        getTrackByTime();
    }

    private void trackByTime(String imei, String startTime, String endTime) {
        ServiceApi.getInstance().trackByTime(imei, startTime, endTime, new ResponseListener<RespTrackByTime>() {
            @Override
            public void onResponse(ResponseObject<RespTrackByTime> responseObject) {
                closeProgressDialog();
                if (responseObject != null) {
                    if (ResponseObject.isOk(responseObject)) {
                        // With an empty or null list the picker stays open so another range can be
                        // chosen, but the fragment is still given the list.
                        if (responseObject.getResult().getTrackList() != null
                                && responseObject.getResult().getTrackList().size() > 0) {
                            mSelectTimeView.setVisibility(View.GONE);
                            pointFragment.resetControlViewBtnPosition();
                        }
                        pointFragment.onSuccess(responseObject.getResult().getTrackList());
                        if (responseObject.getResult().getTrackList() != null) {
                            LogUtil.i("DevicePointActivity", "-->" + responseObject.getResult().getTrackList().size());
                        }
                    } else {
                        // A token error sends the user to log in instead of showing the server
                        // message.
                        if (ResponseObject.isTokenError(responseObject)) {
                            toLogin();
                        } else {
                            showToast(responseObject.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                // The dialog is closed on the error path too, so it never stays open after a
                // failed call.
                closeProgressDialog();
                showToast(getString(R.string.error_no_network));
            }
        });

    }

    public void getSingleGps() {
        ServiceApi.getInstance().queryLastGpsInfo(mYakId, new ResponseListener<RespYakGpsDevices>() {
            @Override
            public void onResponse(ResponseObject<RespYakGpsDevices> yakBeanResponseObject) {
                if (ResponseObject.isOk(yakBeanResponseObject)) {
                    mDevice = RespYakGpsDevices.getYakBean(yakBeanResponseObject.getResult());
                    // No device or an empty position ends quietly, with no marker and no message.
                    if (mDevice == null) {
                        return;
                    }
                    if (RespYakGpsDevices.isEmptyPoint(mDevice)){
                        return;
                    }
                    mLatLng = new JMLatLng(mDevice.latitudeAsDouble(), mDevice.longitudeAsDouble());
                    // The raw fix is converted with Util.gpsConversion before it is used, and the
                    // converted point is stored back on the device for the fragment.
                    mLatLng = Util.gpsConversion(mLatLng);
                    mDevice.setLatLng(mLatLng);
                    MarkerView markerView = new MarkerView(DevicePointActivity.this);
                    markerView.setIcon(mDevice.getSourceId(), mDevice.getPosType());

                    BaiduBitmapDescriptor baiduBitmapDescriptor = new BaiduBitmapDescriptor(markerView);
                    MyMarkerOptions myMarkerOptions = new MyMarkerOptions().position(mLatLng).icon(baiduBitmapDescriptor);
                    pointFragment.locationYak(mDevice, mLatLng, myMarkerOptions);
                } else {
                    if (ResponseObject.isTokenError(yakBeanResponseObject)) {
                        toLogin();
                    } else {
                        showToast(yakBeanResponseObject.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                showToast(getString(R.string.error_no_network));
            }
        });
    }


    public synchronized void pushRootFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace drops any fragment already in the container, and the class-name tag is the one
        // onCreate searches for after recreation.
        ft.replace(R.id.device_point_fragment_container, fragment, fragment.getClass().getName());
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the device changes here; the chosen time range is kept. The map is cleared so the
        // next track request draws only the new device.
        if (resultCode == RESULT_OK) {
            mSelectYak = (YakGpsBean) data.getSerializableExtra("selectYak");
            if (mSelectYak != null) {
                mYakId = mSelectYak.getYakId();
                mImei = mSelectYak.getImei();
                mDeviceName = mSelectYak.getYakName();
                mIcon = mSelectYak.getIcon();
                mSelectTimeView.setDeviceName(mImei, mDeviceName);
                pointFragment.clearMapAndResetLength();
            }
        }

    }
}
