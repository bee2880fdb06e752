/*
 * Binds LocationEnclosureActivity's view fields from a root view, defaulting to the decor view. It
 * also routes clicks on btn_point to addPointOnClick and clicks on btn_know to knowClick, through
 * debouncing listeners that ignore clicks arriving in quick succession. unbind nulls the fields
 * and detaches both listeners, and can be called only once.
 */
package com.fennovel.app.modules.home.activity.enclo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.app.views.map.MapControlView;

public class LocationEnclosureActivity_ViewBinding implements Unbinder {
  private LocationEnclosureActivity target;

  /**
   * Kept so unbind can remove the listeners from exactly these views.
   */
  private View viewBtnPoint;

  private View viewBtnKnow;

  @UiThread
  public LocationEnclosureActivity_ViewBinding(LocationEnclosureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationEnclosureActivity_ViewBinding(final LocationEnclosureActivity target, View source) {
    this.target = target;

    View view;
    target.mMapControlView = Utils.findRequiredViewAsType(source, R.id.control_view, "field 'mMapControlView'", MapControlView.class);
    target.mBtnFrequency = Utils.findRequiredViewAsType(source, R.id.btn_set_frequency, "field 'mBtnFrequency'", TextView.class);
    target.mLlPoint = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'mLlPoint'", LinearLayout.class);
    target.rlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rlGuide'", RelativeLayout.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mImgGuide = Utils.findRequiredViewAsType(source, R.id.img_guide, "field 'mImgGuide'", ImageView.class);
    target.mLlGuideFrequency = Utils.findRequiredViewAsType(source, R.id.ll_guide_frequency, "field 'mLlGuideFrequency'", LinearLayout.class);
    target.mGoogleMap = Utils.findRequiredViewAsType(source, R.id.google_map, "field 'mGoogleMap'", WebView.class);
    // btn_point is both a field and a click target, so it is found once, then cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_point, "field 'mBtnPoint' and method 'addPointOnClick'");
    target.mBtnPoint = Utils.castView(view, R.id.btn_point, "field 'mBtnPoint'", TextView.class);
    viewBtnPoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPointOnClick(p0);
      }
    });
    target.backOut = Utils.findRequiredView(source, R.id.back_out, "field 'backOut'");
    // btn_know has only a click handler and no field; the message names just the method.
    view = Utils.findRequiredView(source, R.id.btn_know, "method 'knowClick'");
    viewBtnKnow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.knowClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationEnclosureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapControlView = null;
    target.mBtnFrequency = null;
    target.mLlPoint = null;
    target.rlGuide = null;
    target.mTvTips = null;
    target.mImgGuide = null;
    target.mLlGuideFrequency = null;
    target.mGoogleMap = null;
    target.mBtnPoint = null;
    target.backOut = null;

    // Listeners are removed because they capture target, which would otherwise stay reachable from
    // the views.
    viewBtnPoint.setOnClickListener(null);
    viewBtnPoint = null;
    viewBtnKnow.setOnClickListener(null);
    viewBtnKnow = null;
  }
}
