/*
 * Connects MeActivity's view fields and click handlers to the views found under a root view. The
 * constructor looks up each required id, casts it into the matching activity field where one
 * exists, and keeps the view in a private field. It then installs a debouncing click listener that
 * forwards to onClick or quarantineOnClick. unbind undoes this by clearing the activity fields and
 * every listener, and a second call throws.
 */
package com.fennovel.app.modules.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.view.LinearItemView;

public class MeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private MeActivity target;

  private View userMeHeadView;

  private View userMeClearView;

  private View lineLanguageView;

  private View txtWarnSettingView;

  private View userMeAboutView;

  private View txtQuarantineView;

  private View userSecurityCenterView;

  private View txtOrderView;

  private View txtExsitView;

  private View userFeedbackView;

  private View myRepairBtnView;

  private View customerServiceView;

  @UiThread
  public MeActivity_ViewBinding(MeActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeActivity_ViewBinding(final MeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.mUserMeAccount = Utils.findRequiredViewAsType(source, R.id.user_me_account, "field 'mUserMeAccount'", TextView.class);
    // The view is found once and then both cast into the activity field and kept in
    // userMeHeadView, so unbind can later remove its listener.
    view = Utils.findRequiredView(source, R.id.user_me_head, "field 'mUserMeHead' and method 'onClick'");
    target.mUserMeHead = Utils.castView(view, R.id.user_me_head, "field 'mUserMeHead'", ImageView.class);
    userMeHeadView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, then forwards to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_me_clear, "field 'mTxtClearCache' and method 'onClick'");
    target.mTxtClearCache = Utils.castView(view, R.id.user_me_clear, "field 'mTxtClearCache'", LinearItemView.class);
    userMeClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The language row is wired to quarantineOnClick, not onClick, matching the id lists of the
    // two @OnClick methods in MeActivity.
    view = Utils.findRequiredView(source, R.id.line_language, "field 'mTxtLanguge' and method 'quarantineOnClick'");
    target.mTxtLanguge = Utils.castView(view, R.id.line_language, "field 'mTxtLanguge'", LinearItemView.class);
    lineLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quarantineOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_warn_setting, "field 'mWarn' and method 'onClick'");
    target.mWarn = Utils.castView(view, R.id.txt_warn_setting, "field 'mWarn'", Button.class);
    txtWarnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The about row has no activity field; only its click listener is installed.
    view = Utils.findRequiredView(source, R.id.user_me_about, "method 'onClick'");
    userMeAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, every id goes to quarantineOnClick and none of them has an activity field.
    view = Utils.findRequiredView(source, R.id.txt_quarantine, "method 'quarantineOnClick'");
    txtQuarantineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quarantineOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_security_center, "method 'quarantineOnClick'");
    userSecurityCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quarantineOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_order, "method 'quarantineOnClick'");
    txtOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quarantineOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_exsit, "method 'quarantineOnClick'");
    txtExsitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quarantineOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_feedback, "method 'quarantineOnClick'");
    userFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quarantineOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_repair_btn, "method 'quarantineOnClick'");
    myRepairBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quarantineOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_service, "method 'quarantineOnClick'");
    customerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quarantineOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeActivity target = this.target;
    // The target is read and nulled first, so a repeated unbind fails at once instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields that the constructor assigned, so the activity no longer refers to views
    // from this layout.
    target.mUserMeAccount = null;
    target.mUserMeHead = null;
    target.mTxtClearCache = null;
    target.mTxtLanguge = null;
    target.mWarn = null;

    // Each stored view loses its listener before the reference is dropped, so a later tap no
    // longer calls into the released activity.
    userMeHeadView.setOnClickListener(null);
    userMeHeadView = null;
    userMeClearView.setOnClickListener(null);
    userMeClearView = null;
    lineLanguageView.setOnClickListener(null);
    lineLanguageView = null;
    txtWarnSettingView.setOnClickListener(null);
    txtWarnSettingView = null;
    userMeAboutView.setOnClickListener(null);
    userMeAboutView = null;
    txtQuarantineView.setOnClickListener(null);
    txtQuarantineView = null;
    userSecurityCenterView.setOnClickListener(null);
    userSecurityCenterView = null;
    txtOrderView.setOnClickListener(null);
    txtOrderView = null;
    txtExsitView.setOnClickListener(null);
    txtExsitView = null;
    userFeedbackView.setOnClickListener(null);
    userFeedbackView = null;
    myRepairBtnView.setOnClickListener(null);
    myRepairBtnView = null;
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;
  }
}
