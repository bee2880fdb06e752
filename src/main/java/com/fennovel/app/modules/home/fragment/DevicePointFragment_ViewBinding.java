/*
 * ButterKnife binding for DevicePointFragment: the constructor looks up six views by id in the
 * inflated layout and assigns them to the fragment's fields, and unbind sets those fields back to
 * null.
 */
package com.fennovel.app.modules.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.app.views.map.MapControlView;

public class DevicePointFragment_ViewBinding implements Unbinder {
  private DevicePointFragment target;

  @UiThread
  public DevicePointFragment_ViewBinding(DevicePointFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type, naming the field in
    // the message.
    target.mLengthPart = Utils.findRequiredViewAsType(source, R.id.rl_length_part, "field 'mLengthPart'", RelativeLayout.class);
    target.mLengthChildPart = Utils.findRequiredViewAsType(source, R.id.ll_length, "field 'mLengthChildPart'", RelativeLayout.class);
    target.mTxtSumLength = Utils.findRequiredViewAsType(source, R.id.tv_sum_length, "field 'mTxtSumLength'", TextView.class);
    target.mBtnChooseTime = Utils.findRequiredViewAsType(source, R.id.tv_choose_time, "field 'mBtnChooseTime'", TextView.class);
    target.mMapControlView = Utils.findRequiredViewAsType(source, R.id.control_view, "field 'mMapControlView'", MapControlView.class);
    target.mGoogleMap = Utils.findRequiredViewAsType(source, R.id.google_map, "field 'mGoogleMap'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicePointFragment target = this.target;
    // A second unbind call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLengthPart = null;
    target.mLengthChildPart = null;
    target.mTxtSumLength = null;
    target.mBtnChooseTime = null;
    target.mMapControlView = null;
    target.mGoogleMap = null;
  }
}
