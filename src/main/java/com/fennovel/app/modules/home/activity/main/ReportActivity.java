/*
 * Drives an arrival roll-call screen: it loads the herd list from the server and hands that same
 * list to three ReportFragment pages in a ViewPager, which two tab bars share. It also scans for
 * Bluetooth LE advertisements. Each advertisement whose parsed IMEI has not been seen yet is
 * marked arrived in the first page, passed to the second page, counted in the RollCallView
 * progress, and queued as a log entry. Scanning stops after 60 seconds, on pause and on destroy.
 * On destroy the comma-joined arrived IMEIs and the queued logs are uploaded, while scroll
 * position decides which navigation bar and tab bar is visible.
 */
package com.fennovel.app.modules.home.activity.main;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.adapter.ReportYakAdapter;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.req.ReqUpLoad;
import com.fennovel.app.entitys.resp.RespYakListCall;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.fragment.ReportFragment;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.MyRefreshHelper;
import com.fennovel.app.utils.MyViewPager;
import com.fennovel.app.views.MyTabLayHelper2;
import com.fennovel.app.views.RollCallView;
import com.fennovel.basesevice.comm.HomePageViewAdapter;
import com.fennovel.basesevice.entitys.MacBean;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.utils.ble.BleDataUtil;
import com.fennovel.basesevice.utils.ble.BlueScanUtil;
import com.fennovel.basesevice.utils.ble.IBlueScanCallback;
import com.fennovel.basesevice.view.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("NewApi")
/**
 * 到岗上报
 */
public class ReportActivity extends BaseActivity implements IBlueScanCallback {

    @BindView(R.id.roll_call_view)
    RollCallView mRollCallView;

    @BindView(R.id.tab_layout)
    TabLayout mLayoutTab;
    @BindView(R.id.view_pager)
    MyViewPager mViewPager;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.nav_bar)
    NavigationView mNavBar;
    @BindView(R.id.nav_bar2)
    NavigationView mNavBar2;
    @BindView(R.id.tab_layout2_layout)
    LinearLayout mTabLyaout2Layout;
    @BindView(R.id.tab_layout2)
    TabLayout mLayoutTab2;
    @BindView(R.id.rl_guide)
    RelativeLayout rlGuide;
    /**
     * Header block whose measured height sets the scroll point where the pinned tab bar appears.
     */
    View mHeaderView;
    ImageView mImgTitle;
    private List<ReqUpLoad.UpLoadData> mUpLoadDatas;
    private List<RespYakListCall.YakDetailsCall> mYakGpsBeanList;
    private ReportYakAdapter mReportYakAdapter;
    /**
     * Filled by the global-layout listener in initView; until the first layout pass all three stay
     * 0, so the scroll thresholds compare against 0.
     */
    private int holderH1;
    private int mNavHeight = 0;
    private int mTabHeight = 0;

    private ReportFragment currFragment;
    private MyTabLayHelper2 mMyTabLayHelper;
    private MyTabLayHelper2 mMyTabLayHelper2;
    private ArrayList<Fragment> mFragments;
    private int mCureenIndex = 0;
    /**
     * Pending 60-second auto-stop for the current scan; startScan replaces it and onDestroy
     * cancels it.
     */
    private Subscription mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: it creates mReportYakAdapter, which the listener below calls,
        // and mFragments, which queryCollRollYaks fills. The listener is keyed by mClassName and
        // removed with the same key in onDestroy.
        initView();
        //接收更新牲畜通知
        MyRefreshHelper.getInstance().addRefreshYakListener(mClassName, new MyRefreshHelper.RefreshYakListener() {
            @Override
            public void refreshYak(MyRefreshHelper.YakInfo yakInfo) {
                mReportYakAdapter.updateListItem(yakInfo);
            }
        });
        // Scanning has already started in initView, so any scan result handled before this reply
        // finds mYakGpsBeanList empty and gets no yak id.
        queryCollRollYaks();
    }

    private void initView() {

        mHeaderView = findViewById(R.id.header_view);
        mImgTitle = mHeaderView.findViewById(R.id.iv_bg);
        mUpLoadDatas = new ArrayList<>();
        mYakGpsBeanList = new ArrayList<>();
        mReportYakAdapter = new ReportYakAdapter(this);

        // The guide shows only while the saved first-visit flag is true; pressing btn_know clears
        // that flag.
        rlGuide.setVisibility(SharedPre.getInstance(this).getIsFirstReportDetail() ? View.VISIBLE : View.GONE);

        String[] titles = new String[]{
                getString(R.string.homeyak_tobe_actual_num),
                getString(R.string.homeyak_state_no_report),
                getString(R.string.home_yak_to_be_num3)
        };
        // All three pages are the same class, told apart by the "type" argument 0, 1 or 2, and
        // each receives the pager together with its own index.
        ReportFragment fragment1 = new ReportFragment();
        ReportFragment fragment2 = new ReportFragment();
        ReportFragment fragment3 = new ReportFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 0);
        fragment1.setArguments(bundle1);
        fragment1.setViewPager(mViewPager, 0);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 1);
        fragment2.setArguments(bundle2);
        fragment2.setViewPager(mViewPager, 1);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 2);
        fragment3.setArguments(bundle3);
        fragment3.setViewPager(mViewPager, 2);
        mFragments = new ArrayList<>();
        mFragments.add(fragment1);
        mFragments.add(fragment2);
        mFragments.add(fragment3);

        HomePageViewAdapter mHomePageViewAdapter = new HomePageViewAdapter(getSupportFragmentManager(), mFragments);
        mHomePageViewAdapter.setTitles(titles);
        mViewPager.setAdapter(mHomePageViewAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mLayoutTab.setTabMode(TabLayout.MODE_FIXED);
        // Both tab bars follow the same pager, so picking a tab in either one moves the pager and
        // updates both indicators.
        mLayoutTab.setupWithViewPager(mViewPager);
        mLayoutTab2.setTabMode(TabLayout.MODE_FIXED);
        mLayoutTab2.setupWithViewPager(mViewPager);
        //保存屏幕不在缓存范围内的碎片
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);

        mMyTabLayHelper = new MyTabLayHelper2(this, mLayoutTab, mViewPager);
        mMyTabLayHelper.getNewTabLayout(titles, 0);
        mMyTabLayHelper2 = new MyTabLayHelper2(this, mLayoutTab2, mViewPager);
        mMyTabLayHelper2.getNewTabLayout(titles, 0);

        currFragment = (ReportFragment) mFragments.get(0);

        // The activity is passed as both owner and callback, so every scan result is routed to
        // onLeScanData.
        mBlueScanUtil = new BlueScanUtil(this, this);
        startScan();

        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Between 1 and 10 pixels neither branch runs, so the bars keep their previous
                // state until the view is back at exactly 0 or past 10.
                if (scrollY > 10) {
                    mNavBar.setVisibility(View.GONE);
                    mNavBar2.setVisibility(View.VISIBLE);
                } else if (scrollY == 0) {
                    mNavBar.setVisibility(View.VISIBLE);
                    mNavBar2.setVisibility(View.GONE);
                }
                // With a 600-pixel header and a 100-pixel bar, the pinned tabs appear from scrollY
                // 501 onward. Before the first layout every height is 0, so any positive scroll
                // shows them.
                if (scrollY > (holderH1 - mNavHeight)) {
                    mTabLyaout2Layout.setVisibility(View.VISIBLE);
                } else if (Math.abs(scrollY) <= (holderH1 + mTabHeight)) {
                    mTabLyaout2Layout.setVisibility(View.GONE);
                }
            }
        });

        mNavBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Re-reads the heights on each layout pass until the header reports a nonzero
                // height, then unregisters so later layouts leave the values alone.
                holderH1 = mHeaderView.getHeight();
                mNavHeight = mNavBar.getHeight();
                mTabHeight = mLayoutTab.getHeight();
                if (holderH1 > 0) {
                    mNavBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * 刷新点进度
     * isReceiverWave 如果检测到手环后需要设置进度
     */
    private void setProgress(boolean isReceiverWave) {
        // The arrived count comes from the first page's list, which onLeScanData feeds.
        currFragment = (ReportFragment) mFragments.get(0);
        int arrivedNum = currFragment.getArrivedData().size();
        if (isReceiverWave) {

            // Adds only the difference: at progress 3 with 5 arrived, it adds 2. Both callers in
            // this class pass false.
            mRollCallView.addProgress(arrivedNum - mRollCallView.getProgress());
        } else {
            // Total is the herd size, shown against the arrived count under the first tab's title.
            mRollCallView.setProgress(mYakGpsBeanList.size(), arrivedNum, getString(R.string.homeyak_tobe_actual_num));
        }
    }

    private BlueScanUtil mBlueScanUtil;

    /**
     * Any earlier timer is cancelled before the new one is made, so repeated calls leave only one
     * pending stop.
     */
    private void startScan() {
        mBlueScanUtil.startscan();
        if (mTimer != null) {
            mTimer.unsubscribe();
        }
        mTimer = Observable.timer(60, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Skips the stop if the timer was cancelled in the meantime.
                        if (!mTimer.isUnsubscribed()) {
                            mBlueScanUtil.stopscan();
                        }
                    }
                });

    }

    private void queryCollRollYaks() {
        // onError below is empty, so a failed request leaves the page lists and progress as they
        // were.
        ServiceApi.getInstance().queryCollRollYaks(null, null, 0, 0, new ResponseListener<RespYakListCall>() {
            @Override
            public void onResponse(ResponseObject<RespYakListCall> responseObject) {
                if (ResponseObject.isOk(responseObject)) {
                    List<RespYakListCall.YakDetailsCall> data = responseObject.getResult().getData();
                    if (data != null) {
                        // One list instance goes to all three pages and is kept here for yak-id
                        // lookup in onLeScanData. A null data list changes nothing.
                        mYakGpsBeanList = data;
                        ((ReportFragment) (mFragments.get(0))).setData(mYakGpsBeanList);
                        ((ReportFragment) (mFragments.get(1))).setData(mYakGpsBeanList);
                        ((ReportFragment) (mFragments.get(2))).setData(mYakGpsBeanList);
                        setProgress(false);
                    }

                } else {
                    // A token error sends the user to login; any other failure shows the server
                    // message.
                    if (ResponseObject.isTokenError(responseObject)) {
                        toLogin();
                    } else {
                        showToast(responseObject.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_report;
    }

    @Override
    public void initNavigationBar() {
        // The first bar is transparent with white title and back icon so it sits over the header.
        // The second is opaque white with dark text for the scrolled state.
        mNavBar.getNavTitleView().setTextColor(getResources().getColor(R.color.common_white));
        mNavBar.setBackImgRes(R.drawable.comm_navbar_white_back);
        mNavBar.setNavBackgroundColor(getResources().getColor(R.color.transparent_all));

        mNavBar.setNavTitle(R.string.home_map_yak);
        mNavBar.setShowBackButton(true);
        mNavBar.setLineIsVisible(false);

        mNavBar2.getNavTitleView().setTextColor(getResources().getColor(R.color.common_text_1));
        mNavBar2.setBackImgRes(R.drawable.comm_navbar_black_back);
        mNavBar2.setNavTitle(R.string.home_map_yak);
        mNavBar2.setNavBackgroundColor(getResources().getColor(R.color.common_white));
        mNavBar2.setShowBackButton(true);
        mNavBar2.setLineIsVisible(false);
        // Of the two bars, only the second is given a back handler in this method; it closes the
        // screen.
        mNavBar2.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * IMEIs already handled in onLeScanData, so each IMEI is processed once per screen instance.
     */
    ArrayList<String> mList = new ArrayList<>();

    @OnClick({R.id.btn_know})

    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_know:
                // Saving the flag as false keeps the guide hidden when initView runs on later
                // visits.
                rlGuide.setVisibility(View.GONE);
                SharedPre.getInstance(this).saveIsFirstReportDetail(false);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes scanning without the 60-second stop timer, so this scan runs until onPause or
        // onDestroy.
        mBlueScanUtil.startscan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBlueScanUtil.stopscan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBlueScanUtil.stopscan();
        if (mTimer != null) {
            mTimer.unsubscribe();
        }
        // The pending uploads are sent only here, when the screen is destroyed, and their
        // responses are only logged.
        if (!mUploadYakImeis.isEmpty())
            uploadCallYaks(mUploadYakImeis);
        if (mUpLoadDatas.size() > 0) {
            upLoadLogs(mUpLoadDatas);
        }
        MyRefreshHelper.getInstance().removeRefreshYakListener(mClassName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK restarts the scan together with its 60-second stop timer.
        if (requestCode == BlueScanUtil.REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            startScan();
        }
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mCureenIndex = position;
            // Records the selected page and passes its index to the pager's resetHeight.
            mViewPager.resetHeight(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Comma-joined IMEIs of arrived animals, rebuilt after every new IMEI and uploaded in
     * onDestroy if not empty.
     */
    private String mUploadYakImeis = "";
    /**
     * Used only to produce fresh UpLoadData entries in onLeScanData.
     */
    private ReqUpLoad reqUpLoad = new ReqUpLoad();
    /**
     * MAC addresses already queued for the log upload, so each device address is logged once.
     */
    private List<String> mLogMacAddr = new ArrayList<>();

    /**
     * Fire-and-forget: success and failure are only logged, and nothing is retried.
     */
    private void upLoadLogs(List<ReqUpLoad.UpLoadData> yakGpsBeans) {
        ServiceApi.getInstance().upLoadLogs(yakGpsBeans, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> responseObject) {
                LogUtil.e("日志上传操作完毕", responseObject.getMessage());
            }

            @Override
            public void onError(Exception error) {
                LogUtil.e("日志上传失败");
                error.printStackTrace();
            }
        });
    }

    /**
     * Sends the comma-joined IMEI string built by getUploadYaksByCall; the outcome is only logged.
     */
    private void uploadCallYaks(String yakImeis) {
        ServiceApi.getInstance().uploadCallYaksUrl(yakImeis, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> responseObject) {
                LogUtil.e("已到牦牛上传完毕", responseObject.getMessage());
            }

            @Override
            public void onError(Exception error) {
                LogUtil.e("已到牦牛上传失败");
                error.printStackTrace();
            }
        });
    }

    private void getUploadYaksByCall() {
        StringBuilder imeis = new StringBuilder();
        List<RespYakListCall.YakDetailsCall> yakDetails = ((ReportFragment) (mFragments.get(0))).getArrivedData();
        for (RespYakListCall.YakDetailsCall yak : yakDetails) {
            // The separator goes only between entries: arrived IMEIs A and B give "A,B", one gives
            // "A", and none gives an empty string.
            imeis.append(imeis.length() == 0 ? "" : ",").append(yak.getImei());
        }
        mUploadYakImeis = imeis.toString();
    }

    @Override
    public void onLeScanData(BluetoothDevice device, int rssi, byte[] bytes) {
        BleDataUtil mBleDataUtil = new BleDataUtil();
        // Parses the raw advertisement together with its signal strength; a null result or a
        // missing IMEI ends the call.
        MacBean mIbeacon = mBleDataUtil.spliteScanData(bytes, rssi);
        if (mIbeacon == null || mIbeacon.getImei() == null) {
            return;
        }
        String imei = mIbeacon.getImei();
        // Empty IMEIs and IMEIs already in mList are skipped, so repeated advertisements from the
        // same tag do nothing.
        if (!TextUtils.isEmpty(imei) && !mList.contains(imei)) {
            ((ReportFragment) (mFragments.get(0))).setArrivedData(imei);
            ((ReportFragment) (mFragments.get(1))).setUnArrivedData(imei);
            setProgress(false);

            // Log entry with the IMEI upper-cased, the device MAC, the parsed broadcast and
            // heading fields, the RSSI as text, and type "android".
            ReqUpLoad.UpLoadData upLoadData = reqUpLoad.getNullUpLoadData();
            upLoadData.setImei(imei.toUpperCase());
            upLoadData.setMac(device.getAddress());
            upLoadData.setBroadcast(mIbeacon.getBroadcast());
            upLoadData.setHeadingCode(mIbeacon.getHeadingCode());
            upLoadData.setSignal(rssi + "");
            upLoadData.setType("android");

            for (int j = 0; j < mYakGpsBeanList.size(); j++) {
                RespYakListCall.YakDetailsCall bean = mYakGpsBeanList.get(j);
                // Case-insensitive match takes the first herd entry with this IMEI. With no match,
                // or before the herd list has loaded, the entry gets no yak id.
                if (bean.getImei().toUpperCase().equals(imei.toUpperCase())) {
                    upLoadData.setYakId(bean.getId());
                    break;
                }
            }
            // The IMEI is recorded first, then the upload string is rebuilt from the first page's
            // arrived list.
            mList.add(imei);
            getUploadYaksByCall();
            //蓝牙日志上传
            if (!device.getAddress().isEmpty() && !mLogMacAddr.contains(device.getAddress())) {
                mUpLoadDatas.add(upLoadData);
                mLogMacAddr.add(upLoadData.getMac());
            }
        }
    }
}
