/*
 * Fills UpdatePwdActivity's five view fields from the layout and clears them again on unbind. Each
 * lookup is required and typed, so a missing id or a view of the wrong class fails while the
 * binding is built, not later when the field is used.
 */
package com.fennovel.app.modules.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.view.ClearEditText;

public class UpdatePwdActivity_ViewBinding implements Unbinder {
  private UpdatePwdActivity target;

  @UiThread
  public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target) {
    // Searches from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target, View source) {
    this.target = target;

    target.mEditOldPwd = Utils.findRequiredViewAsType(source, R.id.edit_old_pwd, "field 'mEditOldPwd'", ClearEditText.class);
    target.mEditNewPwd = Utils.findRequiredViewAsType(source, R.id.edit_new_pwd, "field 'mEditNewPwd'", ClearEditText.class);
    target.mUserShowOldPwd = Utils.findRequiredViewAsType(source, R.id.user_show_old_pwd, "field 'mUserShowOldPwd'", CheckBox.class);
    target.mUserShowNewPwd = Utils.findRequiredViewAsType(source, R.id.user_show_new_pwd, "field 'mUserShowNewPwd'", CheckBox.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mTvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeps target in a local before nulling the field so the view fields can still be cleared; a
    // second call throws because target is already null.
    UpdatePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditOldPwd = null;
    target.mEditNewPwd = null;
    target.mUserShowOldPwd = null;
    target.mUserShowNewPwd = null;
    target.mTvConfirm = null;
  }
}
