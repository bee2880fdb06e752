package com.fennovel.app.modules.home.activity.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListView;

public class MyRepairActivity_ViewBinding implements Unbinder {
  private MyRepairActivity target;

  @UiThread
  public MyRepairActivity_ViewBinding(MyRepairActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRepairActivity_ViewBinding(MyRepairActivity target, View source) {
    this.target = target;

    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRepairActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshListView = null;
  }
}
