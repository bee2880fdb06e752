/*
 * Binds AddQuarYaksActivity's fields to views in its layout and routes clicks on the select-all
 * box and the confirm button to selectAllClick and selectConfirm through debounced listeners. Each
 * of those two views is looked up once and serves as both a field and a click target. unbind
 * clears every field, detaches both listeners, and throws if called a second time.
 */
package com.fennovel.app.modules.home.activity.quar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.view.TopSearchView;

public class AddQuarYaksActivity_ViewBinding implements Unbinder {
  private AddQuarYaksActivity target;

  private View view7f0900a1;

  private View view7f090168;

  @UiThread
  public AddQuarYaksActivity_ViewBinding(AddQuarYaksActivity target) {
    // Searches the whole window's decor view for the ids, so each must exist in the activity's
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddQuarYaksActivity_ViewBinding(final AddQuarYaksActivity target, View source) {
    this.target = target;

    View view;
    target.mTopSearchView = Utils.findRequiredViewAsType(source, R.id.top_search_view, "field 'mTopSearchView'", TopSearchView.class);
    target.mTxtSelectedCount = Utils.findRequiredViewAsType(source, R.id.txt_selected, "field 'mTxtSelectedCount'", TextView.class);
    target.mCheckAllLayout = Utils.findRequiredViewAsType(source, R.id.check_all_layout, "field 'mCheckAllLayout'", LinearLayout.class);
    // One lookup serves both the field and the click handler; castView then checks that it is a
    // CheckBox and throws, naming the field, if it is not.
    view = Utils.findRequiredView(source, R.id.check_all, "field 'mChkSelectAll' and method 'selectAllClick'");
    target.mChkSelectAll = Utils.castView(view, R.id.check_all, "field 'mChkSelectAll'", CheckBox.class);
    // Held so unbind can remove this listener.
    view7f0900a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAllClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirm' and method 'selectConfirm'");
    target.mConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mConfirm'", TextView.class);
    view7f090168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectConfirm(p0);
      }
    });
    // Only the raw RefreshListView class is checked here; the QuarYak type parameter is not.
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddQuarYaksActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopSearchView = null;
    target.mTxtSelectedCount = null;
    target.mCheckAllLayout = null;
    target.mChkSelectAll = null;
    target.mConfirm = null;
    target.mRefreshListView = null;

    // Detaching the listeners stops the two views from referencing the activity after unbinding.
    view7f0900a1.setOnClickListener(null);
    view7f0900a1 = null;
    view7f090168.setOnClickListener(null);
    view7f090168 = null;
  }
}
