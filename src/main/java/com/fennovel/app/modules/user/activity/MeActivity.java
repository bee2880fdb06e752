/*
 * Shows the signed-in user's profile page: saved name, circular avatar, current cache size, an
 * unread-warning badge on the navigation bar's right button, and rows that open other screens.
 * Taps reach the two @OnClick handlers, which drop fast repeats and dispatch on view id. Each
 * onResume asks the presenter for the warning count, and msgWarningNumsSuccess stores it and
 * redraws the badge. Picking a language saves it and recreates the activity. When a language
 * listener is registered, it also sets GlobalData.mRecreateFlag so that goBackToHome starts
 * HomeActivity before finishing. Logging out clears the token and opens LoginActivity.
 */
package com.fennovel.app.modules.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.resp.RespMsg;
import com.fennovel.app.modules.home.activity.alarm.AlarmSettingActivity;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.LoginActivity;
import com.fennovel.app.modules.home.activity.main.MyNewsActivity;
import com.fennovel.app.modules.home.activity.order.OrderActivity;
import com.fennovel.app.modules.home.activity.quar.QuarantineListActivity;
import com.fennovel.app.modules.home.activity.repair.MyRepairActivity;
import com.fennovel.app.modules.jpush.PushUtil;
import com.fennovel.app.mvp.base.BaseMvpActivity;
import com.fennovel.app.mvp.contract.MeContract;
import com.fennovel.app.mvp.model.MeModeImpl;
import com.fennovel.app.mvp.presenter.MePresenter;
import com.fennovel.app.protocol.ServerAddressUtil;
import com.fennovel.app.utils.CacheUtil;
import com.fennovel.app.utils.HomeRefreshTask;
import com.fennovel.app.utils.LanguageUtils;
import com.fennovel.basesevice.utils.CleanMessageUtil;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.CustomMyAlertDialog;
import com.fennovel.basesevice.utils.GlideCircleTransform;
import com.fennovel.basesevice.utils.ServiceHotLineHelper;
import com.fennovel.basesevice.view.LinearItemView;
import com.fennovel.basesevice.view.MyAlertDialog;
import com.fennovel.basesevice.view.MySelectorPop;

public class MeActivity extends BaseMvpActivity<MeContract.MeModel, MeContract.MeView, MePresenter> implements MeContract.MeView {

    @BindView(R.id.user_me_account)
    TextView mUserMeAccount;
    @BindView(R.id.user_me_head)
    ImageView mUserMeHead;
    @BindView(R.id.user_me_clear)  //清除缓存
    LinearItemView mTxtClearCache;
    @BindView(R.id.line_language)
    LinearItemView mTxtLanguge;  //语言
    private ImageView mImgMessage;
    @BindView(R.id.txt_warn_setting)
    Button mWarn;

    /**
     * Both dialogs are built on first use and then reused, so the confirm callbacks are created
     * once per activity instance.
     */
    private MyAlertDialog mClearDialog;

    private MyAlertDialog mExitDialog;

    private MySelectorPop mySelectorPop;

    private ServiceHotLineHelper mHotLineHelper;

    /**
     * Static, so it is shared by every MeActivity instance and outlives them; the setter ignores
     * null, so once set it stays until replaced by another listener.
     */
    private static IUpdateLanguageOnClick iUpdateLanguageOnClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent navigation bar with a white back icon and a white title and no divider line,
        // drawn over the page's own header.
        getNavigation().setNavBackgroundColor(getResources().getColor(R.color.transparent_all));
        getNavigation().setBackImgRes(R.drawable.nav_white_ico_back);
        getNavigation().getNavTitleView().setTextColor(getResources().getColor(R.color.common_white));
        getNavigation().setLineIsVisible(false);
        initView();
        // Lets HomeActivity push message-count changes into this page's badge while it is alive;
        // onDestroy unregisters it.
        HomeActivity.setRefreshMsgNumListener(new HomeActivity.IRefreshMsgNum() {
            @Override
            public void refreshMsgNumOnClick() {
                updateRightButton();
            }
        });
        // The hotline is fetched at creation so that the customer_service row can show it later
        // through showPhoneAlert.
        mHotLineHelper = new ServiceHotLineHelper(this, SharedPre.getSP());
        mHotLineHelper.getServiceHotLine(GlobalData.getToken(), ServerAddressUtil.getHostName());
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setHiddenSysLeftButton();
        getNavigation().setShowRightButton(true);
        mImgMessage = getNavigation().getRightButton();
        mImgMessage.setImageResource(R.drawable.comm_navbar_white_ico_message);
        mImgMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "type" = "warn" extra is what MyNewsActivity receives from this button.
                Bundle bundle = new Bundle();
                bundle.putString("type", "warn");
                startActivity(MyNewsActivity.class, bundle);
            }
        });
        getNavigation().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackToHome();
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBackToHome();
    }

    /**
     * 返回首页
     */
    private void goBackToHome(){
        // The flag is set only after a language change with a registered listener; in that case
        // HomeActivity is started first and the flag is reset, so later back presses just finish
        // this page.
        if (GlobalData.mRecreateFlag) {
            startActivity(HomeActivity.class);
            GlobalData.mRecreateFlag = false;
        }
        finish();
    }


    private void showClearDialog(){
        if (mClearDialog == null) {
            mClearDialog = new CustomMyAlertDialog(this, getString(R.string.user_me_clear_msg), new MyAlertDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    // Clears the cache and then re-reads the total so the row shows the new size;
                    // if reading the size throws, the trace is printed and the row keeps its old
                    // text.
                    CleanMessageUtil.clearAllCache(MeActivity.this);
                    try {
                        mTxtClearCache.setRightText(CleanMessageUtil.getTotalCacheSize(MeActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mClearDialog.show();
    }

    /**
     * 退出登录提示框
     */
    private void showExitTipsDialog(){
        if (mExitDialog == null) {
            mExitDialog = new CustomMyAlertDialog(this, getString(R.string.str_logout_tips), new MyAlertDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    logoutProcess();
                }
            });
        }
        mExitDialog.show();
    }

    @OnClick({R.id.user_me_head, R.id.user_me_clear, R.id.txt_warn_setting, R.id.user_me_about})
    public void onClick(View view) {
        // Rapid repeat taps are ignored here, on top of the debouncing listener installed by the
        // view binding.
        if (CommonUtils.isFastClick()) return;
        int id = view.getId();
        switch (id) {
            case R.id.user_me_head: //我的信息
                startActivity(MeInfoActivity.class);
                break;
            case R.id.user_me_clear: //清除缓存
                showClearDialog();
                break;

            case R.id.txt_warn_setting:  //警告设置
                startActivity(AlarmSettingActivity.class);
                break;

            case R.id.user_me_about:  //关于
                startActivity(AboutActivity.class);
                break;

        }
    }

    @OnClick({R.id.txt_quarantine,R.id.line_language, R.id.user_security_center, R.id.txt_order, R.id.txt_exsit, R.id.user_feedback,R.id.my_repair_btn,R.id.customer_service})
    public void quarantineOnClick(View view) {
        if (CommonUtils.isFastClick()) return;
        int id = view.getId();
        switch (id) {
            case R.id.txt_quarantine:   //我的检查隔离
                startActivity(QuarantineListActivity.class);
                break;

            case R.id.line_language: //语言
                // mySelectorPop is created in initLanguage, which runs from initView in onCreate,
                // so it is set before any click can arrive.
                mySelectorPop.showSelector();
                break;

            case R.id.user_security_center:   //安全中心
                startActivity(SecurityCenterActivity.class);
                break;

            case R.id.txt_order:
                startActivity(OrderActivity.class);
                break;

            case R.id.txt_exsit:
                showExitTipsDialog();
                break;

            case R.id.user_feedback:  //意见反馈
                startActivity(FeedbackActivity.class);
                break;

            case R.id.my_repair_btn:   //我的报修
                startActivity(MyRepairActivity.class);
                break;

            case R.id.customer_service:   //联系客服
                mHotLineHelper.showPhoneAlert();
                break;
        }

    }

    /**
     * 退出登录的处理
     */
    private void logoutProcess() {
        // The home refresh task is cancelled before the token is cleared, both in SharedPre and in
        // GlobalData. Then login is opened, pushed notifications and the recent sub list are
        // cleared, and this page is finished.
        HomeRefreshTask.getInstance().cancel();
        SharedPre.getInstance(this).saveToken("");
        GlobalData.setToken("");
        startActivity(LoginActivity.class);
        PushUtil.clearNotifications();
        CacheUtil.saveRecentSubList(null);
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen re-reads the name, avatar and cache size, since onCreate
        // does not run again.
        refreshUI();
    }

    private void initView() {
        refreshUI();
        updateRightButton();
        initLanguage();
    }

    /**
     * 语言切换
     */
    private void initLanguage() {
        // The item order fixes the positions used below: 0 is "zh", 1 is "bo", 2 is "en", both for
        // the saved-language index and for the confirm switch.
        String[] popItems = new String[]{
                getString(R.string.user_chinese),
                getString(R.string.user_bo),
                getString(R.string.user_english),
        };

        String originLanguage = SharedPre.getInstance(this).getLanguage();
        // A saved language other than the three codes, including null, leaves index at 0 and the
        // row's right text unset; for example, a saved "en" shows the English label and preselects
        // position 2.
        int index = 0;
        if ("zh".equals(originLanguage)) {
            mTxtLanguge.setRightText(getString(R.string.user_chinese));
            index = 0;
        } else if ("en".equals(originLanguage)) {
            mTxtLanguge.setRightText(getString(R.string.user_english));
            index = 2;
        } else if("bo".equals(originLanguage)){
            mTxtLanguge.setRightText(getString(R.string.user_bo));
            index = 1;
        }
        mySelectorPop = new MySelectorPop(this, getContentView(), popItems, new MySelectorPop.OnActionListener() {
            @Override
            public void confirm(int position) {
                String language;
                switch (position) {
                    case 0:
                        language = "zh";
                        break;

                    case 1:
                        language = "bo";
                        break;

                    case 2:
                        language = "en";
                        break;

                    default: //0
                        language = "zh";
                        break;
                }
                // The presenter is told first, then the app locale is applied and saved, and
                // recreate rebuilds this page with the new resources.
                mTxtLanguge.setRightText(popItems[position]);
                presenter.changeLanauage(language);
                LanguageUtils.setApplicationLanguage(MeActivity.this, language);
                SharedPre.getInstance(MeActivity.this).setLanguage(language);
                recreate();
                // mRecreateFlag is set only when a listener exists, which is what makes
                // goBackToHome restart HomeActivity.
                if (iUpdateLanguageOnClick != null){
                    GlobalData.mRecreateFlag = true;
                    iUpdateLanguageOnClick.updateLanguageClick();
                }
            }

            @Override
            public void dismiss() {

            }
        });
        // Preselects the saved language so the popup opens on the current choice.
        mySelectorPop.setDefaultIndex1(index);
    }

    public void refreshUI() {
        mUserMeAccount.setText(SharedPre.getInstance(this).getName());
        // Loads the saved avatar into a circle; the default user image is shown both while loading
        // and when the load fails.
        Glide.with(this)
                .load(SharedPre.getInstance(this).getUserHead())
                .apply(new RequestOptions().placeholder(R.drawable.img_user_default).error(R.drawable.img_user_default).transform(new GlideCircleTransform(this)))
                .into(mUserMeHead);
        try {
            // Computing the cache size can throw; the exception is printed and the row keeps its
            // previous text.
            mTxtClearCache.setRightText(CleanMessageUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新右按钮状态
     */
    private void updateRightButton() {
        // Reads the stored count, which msgWarningNumsSuccess keeps current, and passes it to the
        // navigation bar badge.
        int msgNums = SharedPre.getInstance(this).getNewMsgNums();
        mImgMessage.setImageResource(R.drawable.comm_navbar_white_ico_message);
        getNavigation().showRightMsgSize(msgNums);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is fetched again on each resume, so the badge follows changes made on other
        // screens.
        presenter.getDeviceAndMsgWarningNums();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the HomeActivity listener, whose anonymous class refers to this activity, so
        // HomeActivity no longer calls back into a destroyed page.
        HomeActivity.setRefreshMsgNumListener(null);
    }

    /**
     * 获取数据回调
     */
    @Override
    public void msgWarningNumsSuccess(RespMsg respMsg) {
        // The count is saved before updateRightButton runs, because that method reads it back from
        // SharedPre.
        int number = respMsg.getMessageWarningNums();
        SharedPre.getInstance(this).saveNewMsgNums(number);
        updateRightButton();
    }

    public interface IUpdateLanguageOnClick{
        void updateLanguageClick();
    }

    /**
     * A null argument is ignored rather than clearing the current listener.
     */
    public static void setUpdateLanguageListener(IUpdateLanguageOnClick iUpdateLanguageOnClick) {
        if (iUpdateLanguageOnClick != null) {
            MeActivity.iUpdateLanguageOnClick = iUpdateLanguageOnClick;
        }
    }

    @Override
    public MeContract.MeView createView() {
        return this;
    }

    @Override
    public MeContract.MeModel createModel() {
        return new MeModeImpl();
    }

    @Override
    public MePresenter createPresenter() {
        return new MePresenter();
    }

    @Override
    public int getContentViewId() {
        return R.layout.user_me;
    }

    @Override
    public void networkError() {

    }
}
