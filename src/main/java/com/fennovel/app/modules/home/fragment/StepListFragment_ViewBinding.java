/*
 * Sets the fragment's tab strip and pager fields from the given root view by id, and nulls them in
 * unbind. A fragment supplies its own view, so there is no decor-view constructor.
 */
package com.fennovel.app.modules.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class StepListFragment_ViewBinding implements Unbinder {
  private StepListFragment target;

  @UiThread
  public StepListFragment_ViewBinding(StepListFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepListFragment target = this.target;
    // Clearing twice throws; target is nulled first, so later calls fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
