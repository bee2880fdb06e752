package com.fennovel.app.modules.home.activity.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

public class RepairScheduleActivity_ViewBinding implements Unbinder {
  private RepairScheduleActivity target;

  @UiThread
  public RepairScheduleActivity_ViewBinding(RepairScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairScheduleActivity_ViewBinding(RepairScheduleActivity target, View source) {
    this.target = target;

    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshListView = null;
  }
}
