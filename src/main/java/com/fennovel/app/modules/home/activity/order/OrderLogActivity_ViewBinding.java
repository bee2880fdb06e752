/*
 * Binds the log screen's search bar, tab layout and pager to fields of an OrderLogActivity and
 * clears them again in unbind.
 */
package com.fennovel.app.modules.home.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.view.TopSearchView;

public class OrderLogActivity_ViewBinding implements Unbinder {
  private OrderLogActivity target;

  @UiThread
  public OrderLogActivity_ViewBinding(OrderLogActivity target) {
    // Searches from the window's decor view, so any id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderLogActivity_ViewBinding(OrderLogActivity target, View source) {
    this.target = target;

    target.mTopSearchView = Utils.findRequiredViewAsType(source, R.id.top_search_view, "field 'mTopSearchView'", TopSearchView.class);
    target.mLayoutTab = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mLayoutTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderLogActivity target = this.target;
    // A second unbind finds target cleared and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopSearchView = null;
    target.mLayoutTab = null;
    target.mViewPager = null;
  }
}
