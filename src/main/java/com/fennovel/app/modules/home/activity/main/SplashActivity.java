/*
 * Launch screen that shows an ad and the logo, then after three seconds moves on to HomeActivity
 * if a login token exists, or to LoginActivity if not. An RxJava timer drives the automatic move,
 * and skipping or tapping the ad cancels that timer first so only one move happens. The timer is
 * also cancelled in onDestroy. Tapping the ad opens the URL stored as the tag of mRlShowAd, and
 * does nothing if no URL is stored.
 */
package com.fennovel.app.modules.home.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.jpush.PushUtil;
import com.fennovel.app.modules.user.activity.AdvertisementActivity;
import com.fennovel.app.utils.AdUtil;
import com.fennovel.app.utils.LanguageUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>app 第一次启动界面
 */
public class SplashActivity extends BaseActivity{
    @BindView(R.id.iv_ad_img)
    ImageView mImgBg;
    @BindView(R.id.tv_time)
    TextView mTxtTime;
    @BindView(R.id.app_main_splash)
    LinearLayout mMain;
    @BindView(R.id.rl_show_ad)
    RelativeLayout mRlShowAd;
    @BindView(R.id.rl_splash)
    RelativeLayout mRlSplash;
    @BindView(R.id.img_logo)
    ImageView imgLogo;

    private Subscription mTimer;


    @Override
    public int getContentViewId() {
        // When the app is already running and is launched again from the launcher, this extra
        // splash closes at once, which leaves the existing task in front.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }
        return R.layout.app_splash;
    }

    @Override
    public void initNavigationBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces English and stores it before the stored language is read back to pick the logo.
        LanguageUtils.setApplicationLanguage(this, "en");
        SharedPre.getInstance(this).setLanguage("en");
        /**
         * 根据语言设置 logo
         */
        String language = SharedPre.getInstance(this).getLanguage();
        // An English or "bo" language gets the English logo, and any other language gets the
        // default logo.
        if (language.contains("en") || language.contains("bo")) {
            imgLogo.setImageResource(R.drawable.logo_english);
        }else{
            imgLogo.setImageResource(R.drawable.logo);
        }
        new AdUtil().start(this, mImgBg, mRlShowAd, mRlSplash);

        PushUtil.setAlias(SharedPre.getInstance(getActivity()).getAccount());   //设置设备别名

        // Waits on the io scheduler and delivers on the main thread, because startNextActivity
        // starts activities. The check inside the callback stops a navigation that was already
        // cancelled by the skip or ad handlers.
        mTimer = Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (!mTimer.isUnsubscribed()) {
                            startNextActivity();
                        }
                    }
                });
    }

    /**
     * 跳过广告点击事件
     */
    @OnClick(R.id.line_start)
    public void lineStartOnClick(View v){
        if (mTimer != null) {
            mTimer.unsubscribe();
        }
        startNextActivity();
    }

    /**
     * 点击广告，进入广告内容界面
     */
    @OnClick(R.id.iv_ad_img)
    public void advertisementOnClick(View v) {
        String url = (String) mRlShowAd.getTag();
        // With no ad URL the tap is ignored and the timer keeps running.
        if (null == url || url.isEmpty()) {
            return;
        }
        if (mTimer != null) {
            mTimer.unsubscribe();
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        startActivity(AdvertisementActivity.class, bundle);
        finish();
    }


    private void startNextActivity() {
        // A non-empty token counts as logged in. The splash always finishes afterwards, so Back
        // does not return to it.
        if (null != GlobalData.getToken() && GlobalData.getToken().length() > 0) {
            startActivity(HomeActivity.class);
        } else {
            Bundle bundle = new Bundle();
            startActivity(LoginActivity.class, bundle);
        }
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        // Stops a pending timer from opening another screen after this one is gone.
        if (mTimer != null) {
            mTimer.unsubscribe();
        }
        super.onDestroy();
    }
}
