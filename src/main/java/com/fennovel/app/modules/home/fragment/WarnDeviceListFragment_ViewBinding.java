/*
 * Binds the refresh list field of a WarnDeviceListFragment from its inflated view and clears it
 * again on unbind.
 */
package com.fennovel.app.modules.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

public class WarnDeviceListFragment_ViewBinding implements Unbinder {
  private WarnDeviceListFragment target;

  @UiThread
  public WarnDeviceListFragment_ViewBinding(WarnDeviceListFragment target, View source) {
    this.target = target;

    // Looks up refresh_listView in source and casts it to RefreshListViewAnim, failing here if the
    // view is absent.
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarnDeviceListFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshListView = null;
  }
}
