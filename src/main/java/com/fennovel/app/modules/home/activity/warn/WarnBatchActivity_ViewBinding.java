/*
 * Binds WarnBatchActivity's tab layout, pager and three buttons to views found under a root view.
 * It routes every button click to batchOnClick, and unbind() later clears those fields and
 * listeners.
 */
package com.fennovel.app.modules.home.activity.warn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;

/**
 * One instance serves one activity. Its target field is non-null only between construction and
 * unbind().
 */
public class WarnBatchActivity_ViewBinding implements Unbinder {
	private WarnBatchActivity target;

	/**
	 * Each button view is kept here only so that unbind() can detach the click listener it was
	 * given.
	 */
	private View view2131296348;
	private View view2131296369;
	private View view2131296335;

	@UiThread
	public WarnBatchActivity_ViewBinding(WarnBatchActivity target) {
		// With no root given, views are looked up from the activity window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public WarnBatchActivity_ViewBinding(final WarnBatchActivity target, View source) {
		this.target = target;

		View view;
		// The required-view lookups fail at once if the layout lacks an id or the view has a
		// different type. The message strings name the field for that failure.
		target.mLayoutTab = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mLayoutTab'", TabLayout.class);
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
		view = Utils.findRequiredView(source, R.id.btn_ignore, "field 'mBtnIgnore' and method 'batchOnClick'");
		target.mBtnIgnore = Utils.castView(view, R.id.btn_ignore, "field 'mBtnIgnore'", TextView.class);
		view2131296348 = view;
		// Clicks pass through a debouncing listener that drops a click arriving right after
		// another. All three buttons call batchOnClick, which tells them apart by view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.batchOnClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_track, "field 'mBtnTrack' and method 'batchOnClick'");
		target.mBtnTrack = Utils.castView(view, R.id.btn_track, "field 'mBtnTrack'", TextView.class);
		view2131296369 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.batchOnClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_cancel_all, "field 'mBtnCancelAll' and method 'batchOnClick'");
		target.mBtnCancelAll = Utils.castView(view, R.id.btn_cancel_all, "field 'mBtnCancelAll'", TextView.class);
		view2131296335 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.batchOnClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		WarnBatchActivity target = this.target;
		// Calling unbind a second time throws rather than silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mLayoutTab = null;
		target.mViewPager = null;
		target.mBtnIgnore = null;
		target.mBtnTrack = null;
		target.mBtnCancelAll = null;

		// Listeners are removed so the views no longer hold references back to the activity.
		view2131296348.setOnClickListener(null);
		view2131296348 = null;
		view2131296369.setOnClickListener(null);
		view2131296369 = null;
		view2131296335.setOnClickListener(null);
		view2131296335 = null;
	}
}
