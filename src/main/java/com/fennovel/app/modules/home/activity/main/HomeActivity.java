/*
 * Hosts a four-tab home screen (home, map, list, me) as fragments inside R.id.content. Tabs switch
 * by hiding the current fragment and then adding or showing the next one, so each tab keeps its
 * state after it is first shown. onCreate builds the fragments, clears any the manager restored,
 * and adds only the home fragment. It then starts an update check, registers for push callbacks,
 * loads the logged-in user and schedules a retry of saved BLE order uploads. Unread message and
 * device warning counts live in static fields; they are refreshed from the server on restart or
 * push and passed to whichever target mCurrentIdx selects.
 */
package com.fennovel.app.modules.home.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.GlobalData;
import com.fennovel.app.MainApplication;
import com.fennovel.app.R;
import com.fennovel.app.common.PermissionConfig;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.bean.UserInfo;
import com.fennovel.app.entitys.req.ReqSaveBleOrder;
import com.fennovel.app.entitys.resp.RespMsg;
import com.fennovel.app.listener.NewMsgListener;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.fragment.HomeFragment;
import com.fennovel.app.modules.home.fragment.ListFragment;
import com.fennovel.app.modules.home.fragment.MapFragment;
import com.fennovel.app.modules.home.fragment.MeFragment;
import com.fennovel.app.modules.jpush.PushReceiver;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.HomeRefreshTask;
import com.fennovel.app.views.HomeAnimationView;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.FileUtil;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.view.ImageTextHeadView;
import com.fennovel.basesevice.view.NavigationView;
import com.fennovel.version.update.UpdateManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeActivity extends BaseActivity implements NewMsgListener, MeFragment.IUpdateLanguageOnClick {

    @BindView(R.id.radio_home)
    RadioButton mRadioHome;
    @BindView(R.id.radio_map)
    RadioButton mRadioMap;
    @BindView(R.id.radio_list)
    RadioButton mRadioList;
    @BindView(R.id.radio_me)
    RadioButton mRadioMe;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.home_animation_view)
    HomeAnimationView mHomeAnimationView;
    @BindView(R.id.rl_guide)
    RelativeLayout rlGuide;
    @BindView(R.id.rl_list_guide)
    RelativeLayout rlListGuide;
    @BindView(R.id.head_view)
    ImageTextHeadView headView;


    /**
     * The fragment now shown in R.id.content. switchContent hides it before showing another, so it
     * must always be a fragment that has been added.
     */
    private Fragment mCurrentFragment;

    private HomeFragment mHomeFragment;
    private MapFragment mMapFragment;
    private ListFragment mListFragment;
    private MeFragment mMeFragment;

    /**
     * Holds the four tab fragments in tab order; recreate removes every fragment in this list.
     */
    private ArrayList<Fragment> mFragments;  //fragment的集合
    /**
     * Tab titles, in the same order as mFragments.
     */
    private List<String> mListTitles;

    private FragmentManager mFragmentManager;   //fragment管理
    private long mPressBackTime;

    /**
     * Unselected tab icons, indexed 0 to 3 as home, map, list, me. changeTabView uses a fixed
     * index per button, so this order must match.
     */
    private int[] tabIcons = {
            R.drawable.tab_ico_home_normal,
            R.drawable.tab_ico_map_normal, R.drawable.tab_ico_list_normal,
            R.drawable.tab_ico_mine_normal
    };

    /**
     * Selected tab icons, in the same index order as tabIcons.
     */
    private int[] tabIconsPressed = {
            R.drawable.tab_ico_home_click,
            R.drawable.tab_ico_map_click,
            R.drawable.tab_ico_list_click,
            R.drawable.tab_ico_mine_click
    };


    /**
     * Layout id of the selected tab's radio button, not a position. It drives nav bar visibility,
     * the right-button action, the badge target and the tab highlight.
     */
    private int mCurrentIdx = R.id.radio_home;

    /**
     * Static, so it outlives any one activity instance, and only the most recent registration is
     * kept.
     */
    private static IRefreshMsgNum iRefreshMsgNum;

    // 导航条
    NavigationView mNavBar;

    /**
     * Static counts are shared across instances and survive the activity being recreated.
     */
    private static int msgNums;
    private static int deviceNums;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initFragment, which opens transactions on it.
        mFragmentManager = getSupportFragmentManager();
        initFragment();
        initData();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_home2;
    }

    private void initFragment() {
        mFragments = new ArrayList<>();
        mHomeFragment = new HomeFragment();
        mMapFragment = new MapFragment();
        mListFragment = new ListFragment();
        mMeFragment = new MeFragment();
        mCurrentFragment = mHomeFragment;

        mFragments.add(mCurrentFragment);
        mFragments.add(mMapFragment);
        mFragments.add(mListFragment);
        mFragments.add(mMeFragment);


        mListTitles = new ArrayList<>();
        mListTitles.add(getResources().getString(R.string.common_first1));
        mListTitles.add(getResources().getString(R.string.home_bar_map));
        mListTitles.add(getResources().getString(R.string.home_bar_list));
        mListTitles.add(getString(R.string.my_page));

        /**
         * 默认显示页面
         */
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // On a restore, the manager brings back the old fragments. Removing them first stops stale
        // copies from sitting in R.id.content next to the new home fragment.
        List<Fragment> restoredFragments = mFragmentManager.getFragments();
        if (restoredFragments != null) {
            for (Fragment fg : restoredFragments) {
                if (fg != null) {
                    ft.remove(fg);
                }
            }
        }
        // Only home is added here; the other tabs are added lazily by switchContent the first time
        // they are selected.
        ft.add(R.id.content, mCurrentFragment);
        ft.commit();
        headView.setContent("","11");
    }

    private void initData() {
        //APP检测更新
        CheckAppUpdate();
        // Registers this activity so that a received push calls newMsgClick, which refreshes the
        // warning counts.
        PushReceiver.setNewMsgLisner(this);
        getLoginUser();
        checkSendBleFailData();

    }

    @Override
    public void initNavigationBar() {
        mNavBar = getNavigation();
        // The bar starts hidden when home or list is selected; checkOnTab later hides it for every
        // tab.
        if (mCurrentIdx == R.id.radio_home || mCurrentIdx == R.id.radio_list) {
            mNavBar.setVisibility(View.GONE);
        }
        mNavBar.getLeftMenu().setImageResource(R.drawable.nav_gray_ico_me);
        mNavBar.setShowRightButton(true);
        mNavBar.setShowBackButton(false);
        mNavBar.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The right button acts only while the map tab is current: it refreshes the badge, then
        // opens MyNewsActivity with type "warn".
        mNavBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentIdx == R.id.radio_map) {
                    updateRightButton();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "warn");
                    startActivity(MyNewsActivity.class, bundle);
                }
            }
        });
    }

    /**
     * 获取当前listFragment实例对象
     *
     * @return
     */
    public ListFragment getListFragment() {
        return mListFragment;
    }

    /**
     * Sends the counts to the current tab. The home fragment receives both counts. The map tab
     * shows only the message count as a badge on the nav bar's right button. The list and me tabs
     * get no update.
     */
    private void updateRightButton() {
        if (mCurrentIdx == R.id.radio_home) {
            if (mHomeFragment != null) {
                mHomeFragment.changeMsgNum(msgNums, deviceNums);
            }
        } else if (mCurrentIdx == R.id.radio_map) {
            mNavBar.getRightButton().setImageDrawable(getResources().getDrawable(R.drawable.nav_gray_ico_message_def));
            mNavBar.showRightMsgSize(msgNums);
        }

    }

    /**
     *
     * 应用检查更新
     *
     */
    private void CheckAppUpdate() {
        // If the permissions are refused, granted is false and no update request is sent at all.
        RxPermissions.getInstance(this).request(PermissionConfig.PERMISSION_CHECKUPDATE)//由于部分手机需要这些权限才可以获取到设备号
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            int versionCode = 36;
                            String imei = FileUtil.getIMEI(HomeActivity.this);
                            // Query parameters are the app name, platform, version number and the
                            // IMEI as identity, appended to the root address.
                            String url = com.fennovel.app.protocol.ServerAddressUtil.root("https://down.update.example//detectUpdate?") + "&appName=com.fennovel.app.herdsman.en&" + "plat=android&"
                                    + "versionNo=" + versionCode + "&" + "identity=" + imei;
                            new UpdateManager(HomeActivity.this).checkUpdat(url, 1);
                        }
                    }
                });

    }

    /**
     * Dismissing the map guide is saved, so switchContent will not show it again. The list guide
     * is only hidden, and showListGuide can bring it back.
     */
    @OnClick({R.id.btn_know, R.id.btn_know_list})
    public void onClickBottomMenu(View v) {
        switch (v.getId()) {
            case R.id.btn_know:
                rlGuide.setVisibility(View.GONE);
                SharedPre.getInstance(this).saveIsFirstHomeMap(false);
                break;
            case R.id.btn_know_list:
                rlListGuide.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Each tab swaps the fragment, hides the nav bar, shows the animation view only on home and
     * records mCurrentIdx.
     */
    @OnClick({R.id.radio_home, R.id.radio_map, R.id.radio_list, R.id.radio_me})
    public void checkOnTab(final View view) {
        switch (view.getId()) {
            case R.id.radio_home: {// 首页
                switchContent(mHomeFragment);
                mNavBar.setVisibility(View.GONE);
                mHomeAnimationView.setVisibility(View.VISIBLE);
                mCurrentIdx = R.id.radio_home;
                break;
            }
            case R.id.radio_list: {// 列表
                switchContent(mListFragment);
                mNavBar.setVisibility(View.GONE);
                mHomeAnimationView.setVisibility(View.GONE);
                mCurrentIdx = R.id.radio_list;
                break;
            }
            case R.id.radio_map: {// 地图
                switchContent(mMapFragment);
                mNavBar.setNavTitle(R.string.home_bar_map);
                mNavBar.setVisibility(View.GONE);
                mHomeAnimationView.setVisibility(View.GONE);
                mCurrentIdx = R.id.radio_map;
                break;
            }
            case R.id.radio_me: {// 我的
                switchContent(mMeFragment);
                mNavBar.setVisibility(View.GONE);
                mHomeAnimationView.setVisibility(View.GONE);
                mCurrentIdx = R.id.radio_me;
                break;
            }

        }
        // Both calls read mCurrentIdx, so they must run after the switch has updated it.
        updateRightButton();
        changeTabView(mCurrentIdx);
    }

    /**
     * Each button compares its own id with idx and uses a fixed column in the icon arrays. For
     * example, with idx = radio_map, the map button gets tabIconsPressed[1] and common_green, and
     * the others get tabIcons[0], [2], [3] and common_text_2.
     */
    private void changeTabView(int idx) {

        mRadioHome.setTextColor(getResources().getColor(getTextColor(R.id.radio_home, idx)));
        mRadioHome.setCompoundDrawablesWithIntrinsicBounds(0, getIcons(R.id.radio_home, idx)[0], 0, 0);

        mRadioMap.setTextColor(getResources().getColor(getTextColor(R.id.radio_map, idx)));
        mRadioMap.setCompoundDrawablesWithIntrinsicBounds(0, getIcons(R.id.radio_map, idx)[1], 0, 0);

        mRadioList.setTextColor(getResources().getColor(getTextColor(R.id.radio_list, idx)));
        mRadioList.setCompoundDrawablesWithIntrinsicBounds(0, getIcons(R.id.radio_list, idx)[2], 0, 0);

        mRadioMe.setTextColor(getResources().getColor(getTextColor(R.id.radio_me, idx)));
        mRadioMe.setCompoundDrawablesWithIntrinsicBounds(0, getIcons(R.id.radio_me, idx)[3], 0, 0);


    }

    /**
     * 获取字体颜色
     *
     * @param radioId
     * @param idx
     * @return
     */
    private int getTextColor(int radioId, int idx) {

        // Returns a color resource id, not a color value; callers resolve it with getColor.
        if (radioId == idx) {
            return R.color.common_green;
        } else {
            return R.color.common_text_2;
        }
    }

    /**
     * 获取字体图标
     *
     * @param radioId
     * @param idx
     * @return
     */
    private int[] getIcons(int radioId, int idx) {
        // Returns the whole array; the caller picks the column for its button.
        return radioId == idx ? tabIconsPressed : tabIcons;
    }

    public int getMsgNums() {
        return msgNums;
    }

    /**
     *
     * 切换fragment
     *
     * @param to
     *            要切换到的Fragment
     */
    private void switchContent(Fragment to) {
        // Selecting the current tab opens no transaction. Otherwise the old fragment is hidden
        // rather than removed, so its view and state stay alive for the next switch back.
        if (mCurrentFragment != to) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();

            if (!to.isAdded()) { // 先判断是否被add过
                ft.hide(mCurrentFragment).add(R.id.content, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                ft.hide(mCurrentFragment).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
            mCurrentFragment = to;
        }
        // This runs even when the map tab was already current, so a repeat tap checks the saved
        // first-visit flag again.
        if (mCurrentFragment == mMapFragment) {
            rlGuide.setVisibility(SharedPre.getInstance(this).getIsFirstHomeMap() ? View.VISIBLE : View.GONE);
        }
    }

    public void showListGuide() {
        rlListGuide.setVisibility(View.VISIBLE);
    }

    /**
     * 获取未读消息数
     */
    public void getDeviceAndMsgWarningNums() {
        // On success, both counts are stored, the badge is updated, the message count is saved and
        // the static listener is notified. A token error sends the user to login. Other failures
        // and onError change nothing, so the previous counts stay.
        ServiceApi.getInstance().getDeviceAndMsgWarningNums(new ResponseListener<RespMsg>() {
            @Override
            public void onResponse(ResponseObject<RespMsg> message) {
                if (message != null) {
                    // A null result counts as neither success nor token error, so nothing happens.
                    if (ResponseObject.isOk(message) && message.getResult() != null) {
                        deviceNums = message.getResult().getDeviceWarningNums();
                        msgNums = message.getResult().getMessageWarningNums();
                        updateRightButton();
                        SharedPre.getInstance(HomeActivity.this).saveNewMsgNums(msgNums);

                        if (iRefreshMsgNum != null){
                            iRefreshMsgNum.refreshMsgNumOnClick();
                        }

                    } else if (ResponseObject.isTokenError(message)) {
                        toLogin();
                    }

                }

            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    private void getLoginUser() {
        // On success, the user's fields are copied into SharedPre and GlobalData. A token error
        // sends the user to login, and any other failure shows the server's message.
        ServiceApi.getInstance().getLoginUser(new ResponseListener<UserInfo>() {
            @Override
            public void onResponse(ResponseObject<UserInfo> message) {
                if (message != null) {
                    if (ResponseObject.isOk(message)) {
                        UserInfo user = message.getResult();
                        SharedPre.getInstance(HomeActivity.this).saveAccount(user.userName);
                        SharedPre.getInstance(HomeActivity.this).saveName(user.name);
                        SharedPre.getInstance(HomeActivity.this).saveSex(user.gender);
                        SharedPre.getInstance(HomeActivity.this).saveUserHead(user.headerImage);
                        GlobalData.setUser(user);
                    } else if (ResponseObject.isTokenError(message)) {
                        toLogin();
                    } else {
                        showToast(message.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    @Override
    public void newMsgClick() {
        getDeviceAndMsgWarningNums();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this activity, for example from MyNewsActivity, fetches fresh counts.
        getDeviceAndMsgWarningNums();
    }

    @Override
    protected void onDestroy() {
        // Stops the singleton polling task before the activity is torn down.
        HomeRefreshTask.getInstance().cancel();
        super.onDestroy();
    }

    /**
     * 改变语言后finish
     */
    @Override
    public void updateLanguageClick() {
        // Finishes the activity when MeFragment reports a language change.
        finish();
    }

    /**
     * 重新创建主界面是移除所有fragment
     */
    @Override
    public void recreate() {
        // Every tab fragment is removed before super.recreate, so the new instance does not
        // restore them alongside the ones initFragment creates. commitAllowingStateLoss tolerates
        // state that is already saved. Any exception is only logged, and recreate still runs.
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fg : mFragments) {
                transaction.remove(fg);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            LogUtil.e("recreate", ex.getMessage());
        }
        super.recreate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in this order: close the animation view, dismiss the map popup, close
        // the list drawer, then require a second press within one second.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mHomeAnimationView.isShowing()) {
                    mHomeAnimationView.animationBtnProcess();
                    return true;
                }
                // The popup is dismissed, but the key press still goes on to the drawer and exit
                // checks.
                mMapFragment.dismissPop();
                if (mListFragment.closeDrawer()) {
                    return true;
                }
                // 两次返回键间隔在1秒以内才退出应用
                long currentTimeMillis = System.currentTimeMillis();
                // For example, a press at 5000 ms with mPressBackTime 0 gives 5000 >= 1000, so it
                // records 5000 and shows a toast. A press at 5600 gives 600, so the app exits. A
                // press at 6200 instead gives 1200, which shows the toast again and records 6200.
                if (currentTimeMillis - mPressBackTime >= 1000) {
                    mPressBackTime = currentTimeMillis;
                    showToast(R.string.common_tip_exit_app);
                    return true;
                }
                    /**
                     * 关闭轮询定时服务
                     */
                HomeRefreshTask.getInstance().cancel();
                // Clears the user and marks the app as not running before the process ends.
                // exit(0) does not return, so the super call below is only reached for other keys.
                GlobalData.setUser(null);
                SharedPre.getInstance(this).saveAppstatus(false);
                MainApplication.getInstance().exit();
                Runtime.getRuntime().exit(0);// 正常退出App
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passing null stops count notifications.
     */
    public static void setRefreshMsgNumListener(IRefreshMsgNum refreshMsgNum){
        iRefreshMsgNum = refreshMsgNum;
    }

    public interface IRefreshMsgNum{
        void refreshMsgNumOnClick();
    }

    /**
     * 检测是否有耳标蓝牙上传失败的数据
     */
    private void checkSendBleFailData(){
        // Waits three seconds, then on the main thread reads the saved failed uploads and
        // resubmits each one independently.
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        List<ReqSaveBleOrder> bleOrderReslutDatas = SharedPre.getInstance(HomeActivity.this).getBleOrderReslutData();
                        LogUtil.i("检测是否有耳标蓝牙上传失败的数据，重新上传");
                        if (bleOrderReslutDatas != null && bleOrderReslutDatas.size() > 0){
                            for (ReqSaveBleOrder req : bleOrderReslutDatas){
                                uploadSendBleFailData(req);
                            }
                        }
                    }
                });
    }

    /**
     * The saved entry is removed by yak id only after the server accepts it. Failures and errors
     * leave it stored for the next time checkSendBleFailData runs.
     */
    private void uploadSendBleFailData(final ReqSaveBleOrder req){
        ServiceApi.getInstance().getSaveInstructInfo(req, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> object) {
                if (ResponseObject.isOk(object)){
                    SharedPre.getInstance(HomeActivity.this).removeBleOrderReslutData(req.getYakId());
                }
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    /**
     * Passes the count to the map fragment, which always exists after initFragment.
     */
    public void setYakNum(int num){
        if (mMapFragment != null){
            mMapFragment.setYakNums(num);
        }
    }

}
