/*
 * Looks up the refresh list view in a SysNewsActivity's inflated layout, stores it in the
 * activity's mRefreshListView field, and clears that field again on unbind. The one-argument
 * constructor searches the window's decor view, so it needs the activity's content view to be set
 * first.
 */
package com.fennovel.app.modules.home.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

public class SysNewsActivity_ViewBinding implements Unbinder {
  private SysNewsActivity target;

  @UiThread
  public SysNewsActivity_ViewBinding(SysNewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SysNewsActivity_ViewBinding(SysNewsActivity target, View source) {
    this.target = target;

    // The lookup is required, so a missing refresh_listView id or a view of another class makes
    // Butterknife throw here.
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysNewsActivity target = this.target;
    // A second unbind finds target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshListView = null;
  }
}
