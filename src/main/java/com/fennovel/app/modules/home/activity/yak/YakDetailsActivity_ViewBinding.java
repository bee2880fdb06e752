/*
 * Connects the yak details screen's view fields and its two buttons to views found in a layout
 * tree, and undoes those links later. The constructor looks up each required view under the given
 * root, stores it in a field of the activity, and gives the back and edit buttons click listeners
 * that both call the activity's OnMyClick. unbind reverses this once: it clears every field it
 * filled and removes both listeners. A second unbind call throws instead of clearing again.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.app.views.BatteryViewIn;
import com.fennovel.app.views.GradationScrollView;
import com.fennovel.basesevice.view.LinearItemView;
import com.youth.banner.Banner;

public class YakDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets it to null, which also marks the bindings as
   * released.
   */
  private YakDetailsActivity target;

  /**
   * Holds the back button so unbind can remove its listener without searching the layout again.
   */
  private View view2131296331;

  /**
   * Holds the edit button for the same reason: unbind needs it to detach the listener.
   */
  private View view2131296342;

  /**
   * Uses the window's decor view as the search root, so every lookup searches the whole activity
   * window. The content view must already be set when this runs.
   */
  @UiThread
  public YakDetailsActivity_ViewBinding(YakDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YakDetailsActivity_ViewBinding(final YakDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not of the given class. The
    // quoted text names the field when that lookup fails.
    target.mTxtYakName = Utils.findRequiredViewAsType(source, R.id.txt_yak_name, "field 'mTxtYakName'", TextView.class);
    target.mBatteryView = Utils.findRequiredViewAsType(source, R.id.my_battery_view, "field 'mBatteryView'", BatteryViewIn.class);
    target.mTvTopImei = Utils.findRequiredViewAsType(source, R.id.tv_top_imei, "field 'mTvTopImei'", TextView.class);
    target.mTxtAniType = Utils.findRequiredViewAsType(source, R.id.txt_animals_type, "field 'mTxtAniType'", LinearItemView.class);
    target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'mTxtType'", LinearItemView.class);
    target.mTxtSex = Utils.findRequiredViewAsType(source, R.id.txt_sex, "field 'mTxtSex'", LinearItemView.class);
    target.mTxtAge = Utils.findRequiredViewAsType(source, R.id.txt_age, "field 'mTxtAge'", LinearItemView.class);
    target.mTxtWeight = Utils.findRequiredViewAsType(source, R.id.txt_weight, "field 'mTxtWeight'", LinearItemView.class);
    target.mTxtNowState = Utils.findRequiredViewAsType(source, R.id.txt_now_state, "field 'mTxtNowState'", LinearItemView.class);
    target.mTxtIsneuter = Utils.findRequiredViewAsType(source, R.id.txt_isneuter, "field 'mTxtIsneuter'", LinearItemView.class);
    target.mvGridYakImg = Utils.findRequiredViewAsType(source, R.id.vgrid_yak_img, "field 'mvGridYakImg'", GridView.class);
    target.mTxtImeiDetail = Utils.findRequiredViewAsType(source, R.id.txt_imei_detail, "field 'mTxtImeiDetail'", LinearItemView.class);
    target.mTxtImeiState = Utils.findRequiredViewAsType(source, R.id.txt_imei_state, "field 'mTxtImeiState'", LinearItemView.class);
    target.mTxtImeiType = Utils.findRequiredViewAsType(source, R.id.txt_imei_type, "field 'mTxtImeiType'", LinearItemView.class);
    target.mTxtInstallTime = Utils.findRequiredViewAsType(source, R.id.txt_yak_instll_time, "field 'mTxtInstallTime'", LinearItemView.class);
    target.mTxtImeiBattery = Utils.findRequiredViewAsType(source, R.id.txt_imei_battery, "field 'mTxtImeiBattery'", LinearItemView.class);
    target.mTxtNextUp = Utils.findRequiredViewAsType(source, R.id.txt_next_uptime, "field 'mTxtNextUp'", LinearItemView.class);
    target.mTxtLocationTime = Utils.findRequiredViewAsType(source, R.id.txt_location_time, "field 'mTxtLocationTime'", LinearItemView.class);
    target.mPosType = Utils.findRequiredViewAsType(source, R.id.txt_pos_type, "field 'mPosType'", LinearItemView.class);
    target.mGpsLevel = Utils.findRequiredViewAsType(source, R.id.txt_gps_level, "field 'mGpsLevel'", LinearItemView.class);
    target.mGsmLevel = Utils.findRequiredViewAsType(source, R.id.txt_gsm_level, "field 'mGsmLevel'", LinearItemView.class);
    target.mTxtLocationAddress = Utils.findRequiredViewAsType(source, R.id.txt_location_address, "field 'mTxtLocationAddress'", TextView.class);
    target.mDefaultIcon = Utils.findRequiredViewAsType(source, R.id.default_icon_layout, "field 'mDefaultIcon'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", GradationScrollView.class);
    target.mImgHolder = Utils.findRequiredViewAsType(source, R.id.top_img_holder, "field 'mImgHolder'", RelativeLayout.class);
    target.mTopBanner = Utils.findRequiredViewAsType(source, R.id.top_img_banner, "field 'mTopBanner'", Banner.class);
    // The back button is stored only for its listener, not in a field of the activity. Back and
    // edit both call the same OnMyClick, so that method must tell them apart by the view it is
    // passed.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnMyClick'");
    view2131296331 = view;
    // The debouncing listener filters out rapid repeat taps before it forwards the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit, "method 'OnMyClick'");
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMyClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a repeated unbind hits the
    // exception rather than running twice.
    YakDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer holds any of its views. Any later use of
    // these fields inside the activity sees null.
    target.mTxtYakName = null;
    target.mBatteryView = null;
    target.mTvTopImei = null;
    target.mTxtAniType = null;
    target.mTxtType = null;
    target.mTxtSex = null;
    target.mTxtAge = null;
    target.mTxtWeight = null;
    target.mTxtNowState = null;
    target.mTxtIsneuter = null;
    target.mvGridYakImg = null;
    target.mTxtImeiDetail = null;
    target.mTxtImeiState = null;
    target.mTxtImeiType = null;
    target.mTxtInstallTime = null;
    target.mTxtImeiBattery = null;
    target.mTxtNextUp = null;
    target.mTxtLocationTime = null;
    target.mPosType = null;
    target.mGpsLevel = null;
    target.mGsmLevel = null;
    target.mTxtLocationAddress = null;
    target.mDefaultIcon = null;
    target.mScrollView = null;
    target.mImgHolder = null;
    target.mTopBanner = null;

    // Clearing the listeners drops the anonymous listeners' references to the activity, and
    // nulling the fields releases the buttons.
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
  }
}
