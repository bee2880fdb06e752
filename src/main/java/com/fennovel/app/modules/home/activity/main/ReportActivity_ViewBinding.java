/*
 * Binds ReportActivity's annotated view fields and its btn_know click handler to views found under
 * a root view, and clears them again on unbind. The one-argument constructor uses the activity
 * window's decor view as that root. Every lookup is required, so a layout missing any of these ids
 * fails at bind time, and unbind works only once.
 */
package com.fennovel.app.modules.home.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.app.utils.MyViewPager;
import com.fennovel.app.views.RollCallView;
import com.fennovel.basesevice.view.NavigationView;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  /**
   * Kept so that unbind can remove the click listener installed here.
   */
  private View btnKnow;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, quoting the field name, if the id is missing or the view has another
    // type.
    target.mRollCallView = Utils.findRequiredViewAsType(source, R.id.roll_call_view, "field 'mRollCallView'", RollCallView.class);
    target.mLayoutTab = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mLayoutTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", MyViewPager.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mNavBar = Utils.findRequiredViewAsType(source, R.id.nav_bar, "field 'mNavBar'", NavigationView.class);
    target.mNavBar2 = Utils.findRequiredViewAsType(source, R.id.nav_bar2, "field 'mNavBar2'", NavigationView.class);
    target.mTabLyaout2Layout = Utils.findRequiredViewAsType(source, R.id.tab_layout2_layout, "field 'mTabLyaout2Layout'", LinearLayout.class);
    target.mLayoutTab2 = Utils.findRequiredViewAsType(source, R.id.tab_layout2, "field 'mLayoutTab2'", TabLayout.class);
    target.rlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rlGuide'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_know, "method 'myOnClick'");
    btnKnow = view;
    // The debouncing listener drops a click that arrives right after one it has just handled, then
    // forwards the view to myOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity no longer refers to these views.
    target.mRollCallView = null;
    target.mLayoutTab = null;
    target.mViewPager = null;
    target.mScrollView = null;
    target.mNavBar = null;
    target.mNavBar2 = null;
    target.mTabLyaout2Layout = null;
    target.mLayoutTab2 = null;
    target.rlGuide = null;

    btnKnow.setOnClickListener(null);
    btnKnow = null;
  }
}
