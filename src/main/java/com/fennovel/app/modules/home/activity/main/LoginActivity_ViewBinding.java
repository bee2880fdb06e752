/*
 * Wires LoginActivity's annotated view fields and click handler to views in a layout, and undoes
 * that wiring on unbind. The constructor looks up each required view by id, casts it to the
 * field's type and stores it on the target; the checkbox, forget-password text and login button
 * also get click listeners that forward to target.onClick. Those three clickable views are also
 * kept in fields of their own so unbind can remove their listeners. unbind may run only once: it
 * sets target to null, and a second call throws IllegalStateException.
 */
package com.fennovel.app.modules.home.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.view.ClearEditText;
import com.fennovel.basesevice.view.ImageTextHeadView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which also marks the bindings as cleared.
   */
  private LoginActivity target;

  private View view2131297106;

  private View view2131297031;

  private View view2131297111;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view has another type; the quoted text names
    // the field in that failure.
    target.mCircleImageView = Utils.findRequiredViewAsType(source, R.id.user_login_head_icon, "field 'mCircleImageView'", ImageTextHeadView.class);
    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.user_enter_account, "field 'mAccountEdit'", ClearEditText.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.user_personal_phone, "field 'mPasswordEdit'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.user_login_pwd_cb, "field 'mUserLoginPwdCb' and method 'onClick'");
    target.mUserLoginPwdCb = Utils.castView(view, R.id.user_login_pwd_cb, "field 'mUserLoginPwdCb'", CheckBox.class);
    view2131297111 = view;
    // DebouncingOnClickListener drops a click that follows another one too closely; all three
    // listeners forward to the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_forget_pwd, "field 'mTxtForgetPwd' and method 'onClick'");
    target.mTxtForgetPwd = Utils.castView(view, R.id.txt_forget_pwd, "field 'mTxtForgetPwd'", TextView.class);
    view2131297031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_button_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.user_button_login, "field 'mBtnLogin'", TextView.class);
    view2131297106 = view;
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCircleImageView = null;
    target.mAccountEdit = null;
    target.mPasswordEdit = null;
    target.mUserLoginPwdCb = null;
    target.mTxtForgetPwd = null;
    target.mBtnLogin = null;

    // Listeners are removed through the stored views rather than the target's fields, which were
    // set to null just above.
    view2131297111.setOnClickListener(null);
    view2131297111 = null;
    view2131297031.setOnClickListener(null);
    view2131297031 = null;
    view2131297106.setOnClickListener(null);
    view2131297106 = null;
  }
}
