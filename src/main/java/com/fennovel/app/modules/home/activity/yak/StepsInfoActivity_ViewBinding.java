/*
 * Binds the two tab TextViews to the activity's mTvList and mTvChart fields. It routes clicks on
 * tv_list, tv_chart and iv_back to the activity's single onClick method through
 * DebouncingOnClickListener, which ignores rapid repeat clicks. Each clicked view is kept in a
 * field so unbind can detach its listener and drop the reference.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class StepsInfoActivity_ViewBinding implements Unbinder {
  private StepsInfoActivity target;

  /**
   * Held only so unbind can remove the listeners set in the constructor.
   */
  private View tvListView;
  private View tvChartView;
  private View ivBackView;

  @UiThread
  public StepsInfoActivity_ViewBinding(StepsInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StepsInfoActivity_ViewBinding(final StepsInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view reports which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.tv_list, "field 'mTvList' and method 'onClick'");
    target.mTvList = Utils.castView(view, R.id.tv_list, "field 'mTvList'", TextView.class);
    tvListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chart, "field 'mTvChart' and method 'onClick'");
    target.mTvChart = Utils.castView(view, R.id.tv_chart, "field 'mTvChart'", TextView.class);
    tvChartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back has no field in the activity; only its click is wired.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StepsInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw instead of running again.
    this.target = null;

    target.mTvList = null;
    target.mTvChart = null;

    // Removing the listeners stops later clicks from reaching an activity whose bound fields are
    // now null.
    tvListView.setOnClickListener(null);
    tvListView = null;
    tvChartView.setOnClickListener(null);
    tvChartView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
