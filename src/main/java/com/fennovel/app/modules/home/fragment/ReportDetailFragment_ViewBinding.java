/*
 * Binds ReportDetailFragment's refresh list field to the refresh_listView view and clears it on
 * unbind.
 */
package com.fennovel.app.modules.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

public class ReportDetailFragment_ViewBinding implements Unbinder {
  private ReportDetailFragment target;

  @UiThread
  public ReportDetailFragment_ViewBinding(ReportDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with this description if the view is missing or is not a
    // RefreshListViewAnim.
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDetailFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshListView = null;
  }
}
