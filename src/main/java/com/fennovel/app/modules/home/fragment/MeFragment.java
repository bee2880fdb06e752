/*
 * Shows the signed-in user's profile screen: the name, an avatar or a two-character name badge,
 * the cache size, the current language and an unread-message count in the navigation bar, plus
 * entries that open other screens. Views are bound through ButterKnife. Two click handlers route
 * taps by view id after dropping taps that come too fast. The message count comes from the
 * presenter, is saved in SharedPre and is then drawn by updateRightButton, which HomeActivity's
 * refresh listener can also trigger. Language changes and logout update SharedPre, GlobalData and
 * the host activity, which the code casts to HomeActivity, so it must be hosted by one.
 */
package com.fennovel.app.modules.home.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.resp.RespMsg;
import com.fennovel.app.modules.home.activity.alarm.AlarmSettingActivity;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.LoginActivity;
import com.fennovel.app.modules.home.activity.main.MyNewsActivity;
import com.fennovel.app.modules.home.activity.order.OrderActivity;
import com.fennovel.app.modules.home.activity.quar.QuarantineListActivity;
import com.fennovel.app.modules.home.activity.repair.MyRepairActivity;
import com.fennovel.app.modules.jpush.PushUtil;
import com.fennovel.app.modules.user.activity.AboutActivity;
import com.fennovel.app.modules.user.activity.FeedbackActivity;
import com.fennovel.app.modules.user.activity.MeInfoActivity;
import com.fennovel.app.modules.user.activity.SecurityCenterActivity;
import com.fennovel.app.mvp.base.BaseMvpFragment;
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
import com.fennovel.basesevice.view.MyCommonPop;
import com.fennovel.basesevice.view.popupwindow.CommonPopupWindow;

public class MeFragment extends BaseMvpFragment<MeContract.MeModel, MeContract.MeView, MePresenter> implements MeContract.MeView {

    /**
     * Static, so it outlives any single fragment instance. It is set through
     * setUpdateLanguageListener and called only at the end of setLanguge.
     */
    private static IUpdateLanguageOnClick iUpdateLanguageOnClick;

    @BindView(R.id.user_me_account)
    TextView mUserMeAccount;

    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.user_me_head)
    ImageView mUserMeHead;

    @BindView(R.id.user_me_clear)
    LinearItemView mTxtClearCache;

    @BindView(R.id.line_language)
    LinearItemView mTxtLanguge;

    @BindView(R.id.txt_warn_setting)
    Button mWarn;

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;


    /**
     * Created lazily on first use and reused on later taps, as is mExitDialog.
     */
    private MyAlertDialog mClearDialog;

    private MyAlertDialog mExitDialog;
    private MyCommonPop mySelectorPop;
    private ServiceHotLineHelper mHotLineHelper;


    /**
     * Set in initNavigationBar and swapped between white and black icons by the scroll listener
     * and updateRightButton.
     */
    private ImageView mImgMessage; //顶部消息角标

    /**
     * True while the scroll view is within 10 px of the top. updateRightButton reads it so a badge
     * refresh keeps the icon colour that matches the current bar background.
     */
    private boolean isScrollTop = true;

    /**
     * Sets the at-top look, which the scroll listener restores at scrollY <= 10: transparent
     * background, hidden white title, white message icon, no divider and no system back button.
     */
    @Override
    public void initNavigationBar() {
        getNavigation().setNavBackgroundColor(getResources().getColor(R.color.transparent_all));
        getNavigation().setBackImgRes(R.drawable.nav_white_ico_back);
        getNavigation().setNavTitle(R.string.my_page);
        getNavigation().getNavTitleView().setVisibility(View.GONE);
        getNavigation().getNavTitleView().setTextColor(getResources().getColor(R.color.common_white));
        getNavigation().setLineIsVisible(false);
        getNavigation().setHiddenSysLeftButton();   //去掉系统的返回图标
        getNavigation().setShowRightButton(true);
        mImgMessage = getNavigation().getRightButton();
        mImgMessage.setImageResource(R.drawable.comm_navbar_white_ico_message);
        // Opens the message list with type "warn" in the Bundle.
        mImgMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle trans = new Bundle();
                trans.putString("type", "warn");
                startActivity(MyNewsActivity.class,trans);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.user_me, container, false);
        return rootView;
    }

    /**
     * Both initView and the listener below depend on the views ButterKnife has bound to this
     * fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        // Lets HomeActivity ask this fragment to redraw the badge. onDestroy sets it to null
        // again.
        HomeActivity.setRefreshMsgNumListener(new HomeActivity.IRefreshMsgNum() {
            @Override
            public void refreshMsgNumOnClick() {
                updateRightButton();
            }
        });
        // Must exist before the customer-service entry is tapped, because quarantineOnClick calls
        // showPhoneAlert on it without a null check.
        mHotLineHelper = new ServiceHotLineHelper(mContext,SharedPre.getSP());
        mHotLineHelper.getServiceHotLine(GlobalData.getToken(), ServerAddressUtil.getHostName());
    }

    private void showClearDialog() {
        if (mClearDialog == null)
            mClearDialog = new CustomMyAlertDialog(mContext, getString(R.string.user_me_clear_msg), new MyAlertDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    CleanMessageUtil.clearAllCache(mContext);
                    try {
                        // Reads the size again after clearing so the row shows what is left. If
                        // this throws, the stack trace is printed and the success message is not
                        // shown.
                        mTxtClearCache.setRightText(CleanMessageUtil.getTotalCacheSize(mContext));
                        showSuccessMessage(R.string.clear_success);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        mClearDialog.show();
    }

    private void showExitTipsDialog() {
        if (mExitDialog == null) {
            mExitDialog = new CustomMyAlertDialog(mContext, mContext.getString(R.string.str_logout_tips), new MyAlertDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    logoutProcess();
                }
            });
        }
        mExitDialog.show();
    }

    /**
     * Handles four of the twelve clickable ids; quarantineOnClick handles the other eight. Both
     * share the same fast-click guard.
     */
    @OnClick({R.id.rl_user_info, R.id.user_me_clear, R.id.txt_warn_setting, R.id.user_me_about})
    public void onClick(View view) {
        // Drops the tap when CommonUtils reports it too soon after the previous one, so a double
        // tap cannot open a screen twice.
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_user_info:     //个人信息
                startActivity(MeInfoActivity.class);
                break;
            case R.id.user_me_clear:    //清除缓存
                showClearDialog();
                break;
            case R.id.txt_warn_setting:     //消息提醒
                startActivity(AlarmSettingActivity.class);
                break;
            case R.id.user_me_about:    //关于
                startActivity(AboutActivity.class);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.my_repair_btn, R.id.user_feedback, R.id.txt_exsit, R.id.line_language, R.id.txt_order, R.id.txt_quarantine, R.id.user_security_center, R.id.customer_service})
    public void quarantineOnClick(View view) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.my_repair_btn: //维修列表
                startActivity(MyRepairActivity.class);
                break;
            case R.id.customer_service: //客服热线
                mHotLineHelper.showPhoneAlert();
                break;
            case R.id.user_feedback: //意见反馈
                startActivity(FeedbackActivity.class);
                break;
            case R.id.txt_quarantine://隔离列表
                startActivity(QuarantineListActivity.class);
                break;
            case R.id.txt_order://订单列表
                startActivity(OrderActivity.class);
                break;
            case R.id.line_language: {      //语言
                // mySelectorPop is built in initLanguage, which runs from onActivityCreated before
                // any tap can arrive.
                mySelectorPop.showAtBottom();
                break;
            }
            case R.id.txt_exsit://退出登录
                showExitTipsDialog();
                break;
            case R.id.user_security_center://安全中心
                startActivity(SecurityCenterActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Logs out by cancelling the home refresh task, blanking the token in both SharedPre and
     * GlobalData, opening the login screen, clearing push notifications and the recent list, then
     * finishing the host HomeActivity.
     */
    private void logoutProcess() {
        HomeRefreshTask.getInstance().cancel();
        SharedPre.getInstance(mContext).saveToken("");
        GlobalData.setToken("");
        startActivity(LoginActivity.class);
        PushUtil.clearNotifications();
        CacheUtil.saveRecentSubList(null);
        ((HomeActivity) mContext).finish();     //跳转之后销毁主界面
    }

    /**
     * Fills the views from SharedPre, draws the badge, sets up the language popup and then
     * attaches the scroll listener that switches the navigation bar between its two looks.
     */
    private void initView() {
        refreshUI();
        updateRightButton();

        initLanguage();

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: scrollY 11 gives a white bar, a visible dark title and the black icon;
                // scrollY 10 or 0 gives a transparent bar, a hidden title and the white icon.
                if (scrollY > 10) {
                    isScrollTop = false;
                    getNavigation().getNavTitleView().setTextColor(getResources().getColor(R.color.common_text_1));
                    getNavigation().getNavTitleView().setVisibility(View.VISIBLE);
                    mImgMessage.setImageResource(R.drawable.comm_navbar_black_ico_message);
                    getNavigation().setNavBackgroundColor(getResources().getColor(R.color.common_white));
                } else {
                    isScrollTop = true;
                    getNavigation().getNavTitleView().setTextColor(getResources().getColor(R.color.common_white));
                    getNavigation().getNavTitleView().setVisibility(View.GONE);
                    mImgMessage.setImageResource(R.drawable.comm_navbar_white_ico_message);
                    // Sets the background alpha to 0 instead of a colour, which undoes the white
                    // background set in the other branch.
                    getNavigation().getNavBackground().setAlpha(0);

                }

            }
        });
    }

    /**
     * Shows the stored language code ("zh", "en" or "bo") on the row. Any other value, including
     * null, leaves the row text unchanged. Then builds the popup used to pick a new language.
     */
    private void initLanguage() {
        // Index order 0 = Chinese, 1 = bo, 2 = English. It must match the switch in setLanguge,
        // because the popup passes these indexes to it.
        final String[] popItems = {getString(R.string.user_chinese), getString(R.string.user_bo), getString(R.string.user_english)};
        String language = SharedPre.getInstance(mContext).getLanguage();
        if ("zh".equals(language)) {
            mTxtLanguge.setRightText(getString(R.string.user_chinese));
        } else if ("en".equals(language)) {
            mTxtLanguge.setRightText(getString(R.string.user_english));
        } else if ("bo".equals(language)) {
            mTxtLanguge.setRightText(getString(R.string.user_bo));
        }

        mySelectorPop = new MyCommonPop((BaseActivity) mContext, ((BaseActivity) mContext).getContentView(), R.layout.comm_order_filter_pop, false, new CommonPopupWindow.ViewInterface() {
            @Override
            public void onCreate(View contentView) {
                // The layout ids do not follow the labels: "all" maps to index 0, "online" to 2
                // and "offline" to 1.
                TextView all = contentView.findViewById(R.id.all);
                all.setText(popItems[0]);
                all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLanguge(0, popItems);
                        mySelectorPop.dismiss();
                    }
                });

                TextView online = contentView.findViewById(R.id.online);
                online.setText(popItems[2]);
                online.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        setLanguge(2, popItems);
                        mySelectorPop.dismiss();
                    }
                });

                TextView offline = contentView.findViewById(R.id.offline);
                offline.setText(popItems[1]);
                offline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        setLanguge(1, popItems);
                        mySelectorPop.dismiss();
                    }
                });
                //取消按钮
                View cancel = contentView.findViewById(R.id.select_pop_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mySelectorPop.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Maps the popup index to a language code, then updates the row label, sends the code to the
     * presenter, applies it to the app, saves it in SharedPre and recreates HomeActivity so the
     * new resources are loaded.
     */
    private void setLanguge(int index, String[] popItems) {
        // Starts as "zh", so an index outside 0 to 2 keeps that code in the switch.
        String language = "zh";
        //包括语言App，服务器，SharedPre
        switch (index) {
            case 0:
                language = "zh";
                break;

            case 1:
                language = "bo";
                break;

            case 2:
                language = "en";
                break;

            default:
                break;
        }
        mTxtLanguge.setRightText(popItems[index]);
        presenter.changeLanauage(language);
        LanguageUtils.setApplicationLanguage(mContext, language);
        SharedPre.getInstance(mContext).setLanguage(language);
        ((HomeActivity) mContext).recreate();
        // The callback runs only when a listener has been registered. GlobalData.mRecreateFlag is
        // set just before the callback.
        if (iUpdateLanguageOnClick != null){
            GlobalData.mRecreateFlag = true;
            iUpdateLanguageOnClick.updateLanguageClick();
        }

    }

    /**
     * Called from initView and again on every onResume, so edits made in other screens (name,
     * avatar) show up when the user returns.
     */
    public void refreshUI() {

        String name = SharedPre.getInstance(mContext).getName();
        mUserMeAccount.setText(name);

        //用户头像来自服务器
        String userHead = SharedPre.getInstance(mContext).getUserHead();
        // The badge shows at most the first two characters: "Alexander" becomes "Al", while "Li"
        // and "X" are shown whole.
        mTvName.setText(name.length() > 2 ? name.substring(0, 2) : name);

        // An empty avatar URL, or one containing "/images/header_img/", shows the name badge
        // instead of loading an image.
        if (TextUtils.isEmpty(userHead) || userHead.contains("/images/header_img/")) { //没头像时显示名字
            mUserMeHead.setImageResource(0);  //清空GLide设置的图片
            mUserMeHead.setVisibility(View.GONE);
            mTvName.setVisibility(View.VISIBLE);
        } else {
            mUserMeHead.setImageResource(0);  //清空GLide设置的图片
            // Always true here, because the branch above already handles an empty URL.
            if (!TextUtils.isEmpty(userHead)) {
                Glide.with(this).load(userHead)
                        //异常
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                mTvName.setVisibility(View.VISIBLE);
                                mUserMeHead.setVisibility(View.GONE);
                                return false;
                            }

                            //成功
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                mUserMeHead.setVisibility(View.VISIBLE);
                                mTvName.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .apply(new RequestOptions().transform(new GlideCircleTransform(mContext, 2, R.color.common_white_50)))
                        .into(mUserMeHead);
            }

        }

        try {
            mTxtClearCache.setRightText(CleanMessageUtil.getTotalCacheSize(mContext));          //缓存大小
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the count last saved in SharedPre, so it shows the latest value whether it is called
     * from HomeActivity's listener or from msgWarningNumsSuccess.
     */
    private void updateRightButton() {
        int newMsgNums = SharedPre.getInstance(mContext).getNewMsgNums();
        // The -1 is always replaced by one of the two drawables below.
        int mode = -1;
        if (isScrollTop) {
            mode = R.drawable.comm_navbar_white_ico_message;
        } else {
            mode = R.drawable.comm_navbar_black_ico_message;
        }
        mImgMessage.setImageResource(mode);
        getNavigation().showRightMsgSize(newMsgNums);
    }

    /**
     * Refreshes the profile views and asks the presenter for fresh counts each time the screen
     * returns; the result arrives in msgWarningNumsSuccess.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUI();
        presenter.getDeviceAndMsgWarningNums();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clears HomeActivity's static listener so it no longer calls into this destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HomeActivity.setRefreshMsgNumListener(null);
    }

    /**
     * createModel, createPresenter and createView provide the three objects named by
     * BaseMvpFragment's type parameters; the view is this fragment itself.
     */
    @Override
    public MeContract.MeModel createModel() {
        return new MeModeImpl();
    }

    @Override
    public MePresenter createPresenter() {
        return new MePresenter();
    }

    @Override
    public MeContract.MeView createView() {
        return this;
    }

    /**
     * A network error leaves the screen unchanged.
     */
    @Override
    public void networkError() {

    }

    /**
     * Saves the count before redrawing, so later redraws triggered through HomeActivity read the
     * same value.
     */
    @Override
    public void msgWarningNumsSuccess(RespMsg respMsg) {
        int messageWarningNums = respMsg.getMessageWarningNums();
        SharedPre.getInstance(mContext).saveNewMsgNums(messageWarningNums);
        updateRightButton();
    }

    /**
     * A null argument is ignored, so once a listener is set, this method cannot clear it.
     */
    public static void setUpdateLanguageListener(IUpdateLanguageOnClick iUpdateOnClick) {
        if (iUpdateOnClick != null) {
            iUpdateLanguageOnClick = iUpdateOnClick;
        }
    }

    public interface IUpdateLanguageOnClick {
        void updateLanguageClick();
    }
}
