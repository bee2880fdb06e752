/*
 * Attaches the nine views of the forgot-password form from a view tree to a ForgetPwdActivity and
 * sends taps on the get-code link to its getCode(View) method. unbind clears every field and the
 * click listener, and it may run only once.
 */
package com.fennovel.app.modules.user.activity;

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

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View getCodeView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.mHolderPwd = Utils.findRequiredView(source, R.id.holder_pwd, "field 'mHolderPwd'");
    target.mLinePwd = Utils.findRequiredView(source, R.id.line_pwd, "field 'mLinePwd'");
    target.mEditPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edit_phone_number, "field 'mEditPhoneNumber'", ClearEditText.class);
    target.mEditVerificationCode = Utils.findRequiredViewAsType(source, R.id.edit_verification_code, "field 'mEditVerificationCode'", ClearEditText.class);
    // One lookup serves both the mTxtGetVeriCode field and the click handler, and the view is kept
    // in getCodeView for unbind.
    view = Utils.findRequiredView(source, R.id.txt_get_veri_code, "field 'mTxtGetVeriCode' and method 'getCode'");
    target.mTxtGetVeriCode = Utils.castView(view, R.id.txt_get_veri_code, "field 'mTxtGetVeriCode'", TextView.class);
    getCodeView = view;
    // The debouncing listener collapses rapid repeated taps, so a quick double tap starts a single
    // verification-code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode(p0);
      }
    });
    target.mEditNewPwd = Utils.findRequiredViewAsType(source, R.id.edit_new_pwd, "field 'mEditNewPwd'", ClearEditText.class);
    target.mShowPwd = Utils.findRequiredViewAsType(source, R.id.user_show_pwd, "field 'mShowPwd'", CheckBox.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'mTvTitle'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mTvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHolderPwd = null;
    target.mLinePwd = null;
    target.mEditPhoneNumber = null;
    target.mEditVerificationCode = null;
    target.mTxtGetVeriCode = null;
    target.mEditNewPwd = null;
    target.mShowPwd = null;
    target.mTvTitle = null;
    target.mTvConfirm = null;

    // The listener is cleared through the stored getCodeView because the target's field has
    // already been nulled above.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
  }
}
