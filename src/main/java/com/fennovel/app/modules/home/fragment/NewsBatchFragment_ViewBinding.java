/*
 * Connects NewsBatchFragment's ButterKnife fields and its select-all click handler to views in the
 * fragment's root view, and clears them again on unbind.
 */
package com.fennovel.app.modules.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class NewsBatchFragment_ViewBinding implements Unbinder {
  private NewsBatchFragment target;

  private View checkAllView;

  @UiThread
  public NewsBatchFragment_ViewBinding(final NewsBatchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout has no check_all. The same view
    // fills mChkSelectAll and receives the click handler.
    view = Utils.findRequiredView(source, R.id.check_all, "field 'mChkSelectAll' and method 'checkAllClick'");
    target.mChkSelectAll = Utils.castView(view, R.id.check_all, "field 'mChkSelectAll'", CheckBox.class);
    checkAllView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before it calls checkAllClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkAllClick(p0);
      }
    });
    target.mCheckAllLayout = Utils.findRequiredViewAsType(source, R.id.check_all_layout, "field 'mCheckAllLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsBatchFragment target = this.target;
    // unbind may run only once, and a second call throws. Removing the listener stops the check
    // box from keeping a reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChkSelectAll = null;
    target.mCheckAllLayout = null;

    checkAllView.setOnClickListener(null);
    checkAllView = null;
  }
}
