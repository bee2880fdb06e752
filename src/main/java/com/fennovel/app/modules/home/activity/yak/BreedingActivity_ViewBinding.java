/*
 * Binds BreedingActivity's seven fields and two click targets. btn_apply is both a field and the
 * trigger for applyOnClick, while rl_head is only a click target for yakDetailOnClick. Both views
 * are kept in fields so unbind can detach their listeners. Unbind clears every field and throws if
 * called a second time.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListView;

public class BreedingActivity_ViewBinding implements Unbinder {
  private BreedingActivity target;

  private View applyButtonView;

  private View headView;

  @UiThread
  public BreedingActivity_ViewBinding(BreedingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BreedingActivity_ViewBinding(final BreedingActivity target, View source) {
    this.target = target;

    target.mListTitle = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'mListTitle'", TextView.class);
    View view;
    // One lookup fills mBtnApply and attaches the click, and the description names both for the
    // error thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'applyOnClick'");
    target.mBtnApply = Utils.castView(view, R.id.btn_apply, "field 'mBtnApply'", TextView.class);
    applyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyOnClick(p0);
      }
    });
    target.mImeHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImeHead'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTxtYakName = Utils.findRequiredViewAsType(source, R.id.txt_yak_name, "field 'mTxtYakName'", TextView.class);
    target.mTxtYakImei = Utils.findRequiredViewAsType(source, R.id.txt_yak_imei, "field 'mTxtYakImei'", TextView.class);
    // RefreshListView is checked by raw class, so its element type is not verified here.
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListView.class);
    // rl_head gets no field, only a click binding, but it is still required: a layout without it
    // throws.
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'yakDetailOnClick'");
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yakDetailOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BreedingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListTitle = null;
    target.mBtnApply = null;
    target.mImeHead = null;
    target.mTvName = null;
    target.mTxtYakName = null;
    target.mTxtYakImei = null;
    target.mRefreshListView = null;

    // Listeners are detached before the view references are dropped, so the views stop calling
    // into the released activity.
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
    headView.setOnClickListener(null);
    headView = null;
  }
}
