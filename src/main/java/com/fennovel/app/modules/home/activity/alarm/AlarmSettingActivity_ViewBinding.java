/*
 * Wires clicks on the two settings rows to AlarmSettingActivity.onClick, which picks the screen by
 * view id. No fields are assigned; only the two row views are kept so unbind can detach their
 * DebouncingOnClickListeners and drop the references.
 */
package com.fennovel.app.modules.home.activity.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class AlarmSettingActivity_ViewBinding implements Unbinder {
  private AlarmSettingActivity target;

  /**
   * Held only so unbind can remove this row's listener.
   */
  private View view2131296620;

  private View view2131296635;

  @UiThread
  public AlarmSettingActivity_ViewBinding(AlarmSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmSettingActivity_ViewBinding(final AlarmSettingActivity target, View source) {
    this.target = target;

    View view;
    // The text names the bound method for the error thrown when the row is missing.
    view = Utils.findRequiredView(source, R.id.line_app_setting, "method 'onClick'");
    view2131296620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_msg_setting, "method 'onClick'");
    view2131296635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmSettingActivity target = this.target;
    // Calling unbind twice throws, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296620.setOnClickListener(null);
    view2131296620 = null;
    view2131296635.setOnClickListener(null);
    view2131296635 = null;
  }
}
