/*
 * Connects RequestGpsFragment to its layout. The constructor looks up the radio group, the
 * description text and both radio buttons in the given root view by id and stores them in the
 * fragment's fields, and unbind sets them back to null.
 */
package com.fennovel.app.modules.home.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class RequestGpsFragment_ViewBinding implements Unbinder {
  private RequestGpsFragment target;

  @UiThread
  public RequestGpsFragment_ViewBinding(RequestGpsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type.
    target.mGpsModeGroup = Utils.findRequiredViewAsType(source, R.id.gps_mode_group, "field 'mGpsModeGroup'", RadioGroup.class);
    target.mOrderDesc = Utils.findRequiredViewAsType(source, R.id.order_desc, "field 'mOrderDesc'", TextView.class);
    target.mBleModeRadio = Utils.findRequiredViewAsType(source, R.id.ble_mode_radio, "field 'mBleModeRadio'", RadioButton.class);
    target.mPlatModeRadio = Utils.findRequiredViewAsType(source, R.id.plat_mode_radio, "field 'mPlatModeRadio'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestGpsFragment target = this.target;
    // A second unbind throws; once the fields are null, deviceType and setSelectIds return early.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGpsModeGroup = null;
    target.mOrderDesc = null;
    target.mBleModeRadio = null;
    target.mPlatModeRadio = null;
  }
}
