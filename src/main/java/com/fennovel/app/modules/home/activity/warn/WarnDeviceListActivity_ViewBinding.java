/*
 * Connects the activity's tab strip and pager to its fields by view id, and clears them again in
 * unbind. The one-argument constructor searches the window's decor view.
 */
package com.fennovel.app.modules.home.activity.warn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class WarnDeviceListActivity_ViewBinding implements Unbinder {
  private WarnDeviceListActivity target;

  @UiThread
  public WarnDeviceListActivity_ViewBinding(WarnDeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarnDeviceListActivity_ViewBinding(WarnDeviceListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, naming
    // the field in its message.
    target.mLayoutTab = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mLayoutTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarnDeviceListActivity target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutTab = null;
    target.mViewPager = null;
  }
}
