/*
 * Binds SplashActivity's six view fields and routes clicks on iv_ad_img to advertisementOnClick
 * and on line_start to lineStartOnClick. The ad image is both a field and a click source, so one
 * lookup serves both. The other ids are looked up only as fields, and line_start only as a click
 * source. unbind clears all fields and detaches both click listeners.
 */
package com.fennovel.app.modules.home.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    /**
     * Views whose click listeners unbind must remove again.
     */
    private View view2131296645;
    private View view2131296603;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        target.mMain = Utils.findRequiredViewAsType(source, R.id.app_main_splash, "field 'mMain'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_ad_img, "field 'mImgBg' and method 'advertisementOnClick'");
        // The same view found for the click binding is cast into mImgBg, so it must be an
        // ImageView.
        target.mImgBg = Utils.castView(view, R.id.iv_ad_img, "field 'mImgBg'", ImageView.class);
        view2131296603 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.advertisementOnClick(p0);
            }
        });
        target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTxtTime'", TextView.class);
        target.mRlShowAd = Utils.findRequiredViewAsType(source, R.id.rl_show_ad, "field 'mRlShowAd'", RelativeLayout.class);
        target.mRlSplash = Utils.findRequiredViewAsType(source, R.id.rl_splash, "field 'mRlSplash'", RelativeLayout.class);
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.line_start, "method 'lineStartOnClick'");
        view2131296645 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lineStartOnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // Stops a repeated unbind, which would otherwise touch listeners that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMain = null;
        target.mImgBg = null;
        target.mTxtTime = null;
        target.mRlShowAd = null;
        target.mRlSplash = null;
        target.imgLogo = null;

        view2131296603.setOnClickListener(null);
        view2131296603 = null;
        view2131296645.setOnClickListener(null);
        view2131296645 = null;
    }
}
