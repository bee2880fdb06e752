/*
 * Connects HomeFragment's @BindView fields and its reportOnClick handler to the views under a
 * given root. Each field is looked up by id and checked against its type. The line_report view
 * gets a click listener that forwards to reportOnClick. unbind undoes this once by clearing every
 * bound field and detaching the listener; a second call throws IllegalStateException.
 */
package com.fennovel.app.modules.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.view.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Keeps the line_report view so unbind can detach its listener later.
   */
  private View view2131296641;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different class; the
    // quoted text names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
    target.mTxtClock = Utils.findRequiredViewAsType(source, R.id.txt_clock, "field 'mTxtClock'", TextView.class);
    target.mTxtYaks = Utils.findRequiredViewAsType(source, R.id.txt_all_yaks, "field 'mTxtYaks'", TextView.class);
    target.mTxtReach = Utils.findRequiredViewAsType(source, R.id.txt_reach, "field 'mTxtReach'", TextView.class);
    target.mTxtNotReach = Utils.findRequiredViewAsType(source, R.id.txt_not_reach, "field 'mTxtNotReach'", TextView.class);
    target.mEncNumPop = Utils.findRequiredViewAsType(source, R.id.enc_pop_num, "field 'mEncNumPop'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mTvMsgSize = Utils.findRequiredViewAsType(source, R.id.msg_size, "field 'mTvMsgSize'", TextView.class);
    target.mLayoutEnclo = Utils.findRequiredViewAsType(source, R.id.ll_enclo, "field 'mLayoutEnclo'", LinearLayout.class);
    target.mRlMessage = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'mRlMessage'", RelativeLayout.class);
    target.mTvNoMoreData = Utils.findRequiredViewAsType(source, R.id.tv_no_more_data, "field 'mTvNoMoreData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.line_report, "method 'reportOnClick'");
    view2131296641 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so quick double taps call
    // reportOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.reportOnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // target is cleared just below, so any second unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLoadingView = null;
    target.mTxtClock = null;
    target.mTxtYaks = null;
    target.mTxtReach = null;
    target.mTxtNotReach = null;
    target.mEncNumPop = null;
    target.mScrollView = null;
    target.mTvMsgSize = null;
    target.mLayoutEnclo = null;
    target.mRlMessage = null;
    target.mTvNoMoreData = null;

    // Detaching the listener stops the view from keeping a reference to the fragment after
    // unbinding.
    view2131296641.setOnClickListener(null);
    view2131296641 = null;
  }
}
