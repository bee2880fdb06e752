/*
 * Wires ReportDetailActivity's five annotated view fields to their layout views and forwards
 * clicks on btn_know to myOnClick. unbind clears all of this so the views can be released.
 */
package com.fennovel.app.modules.home.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class ReportDetailActivity_ViewBinding implements Unbinder {
    private ReportDetailActivity target;

    /**
     * Kept so unbind can remove the click listener from btn_know.
     */
    private View view2131296349;

    @UiThread
    public ReportDetailActivity_ViewBinding(ReportDetailActivity target) {
        // Binds against the activity's whole window, so every looked-up id must exist somewhere in
        // its content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportDetailActivity_ViewBinding(final ReportDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted field name if the id is missing or has the
        // wrong view type.
        target.mTxtAll = Utils.findRequiredViewAsType(source, R.id.txt_all, "field 'mTxtAll'", TextView.class);
        target.mTxtNotReach = Utils.findRequiredViewAsType(source, R.id.txt_not_reach, "field 'mTxtNotReach'", TextView.class);
        target.mLayoutTab = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mLayoutTab'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.rlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rlGuide'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_know, "method 'myOnClick'");
        view2131296349 = view;
        // The debouncing listener drops clicks that follow too closely on one already being
        // handled.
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
        ReportDetailActivity target = this.target;
        // A second unbind is rejected, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtAll = null;
        target.mTxtNotReach = null;
        target.mLayoutTab = null;
        target.mViewPager = null;
        target.rlGuide = null;

        view2131296349.setOnClickListener(null);
        view2131296349 = null;
    }
}
