/*
 * Wires two click targets of a security-center screen to methods on the activity and detaches them
 * on unbind. The constructor finds each required view under the source view and keeps it in a
 * field. It then installs a debouncing listener that forwards the click to the target. Unbind may
 * run only once after binding, and it clears both listeners and fields.
 */
package com.fennovel.app.modules.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class SecurityCenterActivity_ViewBinding implements Unbinder {
  private SecurityCenterActivity target;

  private View updatePwdView;
  private View updatePhoneView;

  @UiThread
  public SecurityCenterActivity_ViewBinding(SecurityCenterActivity target) {
    // The one-argument form searches from the window's decor view, so the activity's layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityCenterActivity_ViewBinding(final SecurityCenterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.instruct_updatePwd, "method 'updatePwd'");
    updatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePwd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.instruct_updatePhone, "method 'updatePhoneOnClick'");
    updatePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePhoneOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The first call nulls target, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    updatePwdView.setOnClickListener(null);
    updatePwdView = null;
    updatePhoneView.setOnClickListener(null);
    updatePhoneView = null;
  }
}
