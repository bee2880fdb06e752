/*
 * Binds the filter screen's views from a root view into WarnFilterActivity's fields and routes
 * clicks on the select-all box and the yak info row to its handlers. Those two views are kept here
 * so unbind can remove their listeners. unbind also nulls every bound field and throws if called a
 * second time.
 */
package com.fennovel.app.modules.home.activity.warn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.view.ImageTextHeadView;

public class WarnFilterActivity_ViewBinding implements Unbinder {
  private WarnFilterActivity target;

  private View selectAllView;

  private View yakInfoView;

  @UiThread
  public WarnFilterActivity_ViewBinding(WarnFilterActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarnFilterActivity_ViewBinding(final WarnFilterActivity target, View source) {
    this.target = target;

    View view;
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", ImageTextHeadView.class);
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
    // One lookup serves both the mChkSelectAll field and the selectAllOnClick listener;
    // findRequiredView throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_select_all, "field 'mChkSelectAll' and method 'selectAllOnClick'");
    target.mChkSelectAll = Utils.castView(view, R.id.btn_select_all, "field 'mChkSelectAll'", CheckBox.class);
    selectAllView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables on the next
    // main-thread post, so a burst of taps calls selectAllOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAllOnClick(p0);
      }
    });
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirm'", TextView.class);
    target.mTxtYakImei = Utils.findRequiredViewAsType(source, R.id.txt_yak_imei, "field 'mTxtYakImei'", TextView.class);
    target.mTxtYakName = Utils.findRequiredViewAsType(source, R.id.txt_yak_name, "field 'mTxtYakName'", TextView.class);
    // The yak info row is bound for its click only; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.rl_yak_info, "method 'selectYakOnClick'");
    yakInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectYakOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WarnFilterActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgHead = null;
    target.mRefreshListView = null;
    target.mChkSelectAll = null;
    target.mConfirm = null;
    target.mTxtYakImei = null;
    target.mTxtYakName = null;

    selectAllView.setOnClickListener(null);
    selectAllView = null;
    yakInfoView.setOnClickListener(null);
    yakInfoView = null;
  }
}
