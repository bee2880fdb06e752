/*
 * Connects TemaptersureErrorFragment to its layout. The constructor looks up the switch group,
 * both radios, the description, the value layout, both value fields and both underline views in
 * the root view by id, and unbind clears them again.
 */
package com.fennovel.app.modules.home.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class TemaptersureErrorFragment_ViewBinding implements Unbinder {
  private TemaptersureErrorFragment target;

  @UiThread
  public TemaptersureErrorFragment_ViewBinding(TemaptersureErrorFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type; the two
    // underlines are taken as plain views, so any view type fits.
    target.mTempSwitchGroup = Utils.findRequiredViewAsType(source, R.id.temperature_switch_group, "field 'mTempSwitchGroup'", RadioGroup.class);
    target.mOpenBtn = Utils.findRequiredViewAsType(source, R.id.open_radio, "field 'mOpenBtn'", RadioButton.class);
    target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.close_radio, "field 'mCloseBtn'", RadioButton.class);
    target.mOrderDesc = Utils.findRequiredViewAsType(source, R.id.order_desc, "field 'mOrderDesc'", TextView.class);
    target.mOpenLayout = Utils.findRequiredViewAsType(source, R.id.temaptersure_open_layout, "field 'mOpenLayout'", LinearLayout.class);
    target.mMinTemaptersuer = Utils.findRequiredViewAsType(source, R.id.min_temaptersure, "field 'mMinTemaptersuer'", EditText.class);
    target.mMaxTemaptersuer = Utils.findRequiredViewAsType(source, R.id.max_temaptersure, "field 'mMaxTemaptersuer'", EditText.class);
    target.mMinLine = Utils.findRequiredView(source, R.id.min_line, "field 'mMinLine'");
    target.mMaxLine = Utils.findRequiredView(source, R.id.max_line, "field 'mMaxLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TemaptersureErrorFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTempSwitchGroup = null;
    target.mOpenBtn = null;
    target.mCloseBtn = null;
    target.mOrderDesc = null;
    target.mOpenLayout = null;
    // With these null and the alarm on, setSendOrderIsClick treats the form as incomplete and
    // disables the host button.
    target.mMinTemaptersuer = null;
    target.mMaxTemaptersuer = null;
    target.mMinLine = null;
    target.mMaxLine = null;
  }
}
