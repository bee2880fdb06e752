/*
 * Binds WarnHandleFragment's mRefreshListView to the layout's refresh_listView and fails if the
 * view is missing or has the wrong type. unbind clears the field again.
 */
package com.fennovel.app.modules.home.fragment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

public class WarnHandleFragment_ViewBinding implements Unbinder {
  private WarnHandleFragment target;

  @UiThread
  public WarnHandleFragment_ViewBinding(WarnHandleFragment target, View source) {
    this.target = target;

    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarnHandleFragment target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshListView = null;
  }
}
