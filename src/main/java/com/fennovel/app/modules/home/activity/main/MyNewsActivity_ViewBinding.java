/*
 * Binds MyNewsActivity's views from a root view, wires its two buttons to myOnClick, and clears
 * everything again in unbind. The one-argument constructor uses the activity window's decor view
 * as the root. Each lookup requires the view to exist, and the typed lookups also require the
 * stated class. Both buttons get debouncing click listeners that forward to the same handler,
 * which switches on the view id. unbind nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.fennovel.app.modules.home.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class MyNewsActivity_ViewBinding implements Unbinder {
    private MyNewsActivity target;

    /**
     * The button views are kept here, not on the activity, so that unbind can detach their
     * listeners.
     */
    private View viewBtnBatch;
    private View viewBtnKnow;

    @UiThread
    public MyNewsActivity_ViewBinding(MyNewsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyNewsActivity_ViewBinding(final MyNewsActivity target, View source) {
        this.target = target;

        View view;
        target.mLayoutTab = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mLayoutTab'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.rlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rlGuide'", RelativeLayout.class);
        // mViewBatch is bound as a plain View with no type check, unlike the three typed lookups
        // above it.
        target.mViewBatch = Utils.findRequiredView(source, R.id.ll_batch, "field 'mViewBatch'");
        view = Utils.findRequiredView(source, R.id.btn_batch, "method 'myOnClick'");
        viewBtnBatch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.myOnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_know, "method 'myOnClick'");
        viewBtnKnow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.myOnClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyNewsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutTab = null;
        target.mViewPager = null;
        target.rlGuide = null;
        target.mViewBatch = null;

        // Removing the listeners drops their reference to target, so the buttons no longer hold
        // the activity after unbinding.
        viewBtnBatch.setOnClickListener(null);
        viewBtnBatch = null;
        viewBtnKnow.setOnClickListener(null);
        viewBtnKnow = null;
    }
}
