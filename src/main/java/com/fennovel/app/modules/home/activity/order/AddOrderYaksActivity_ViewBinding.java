/*
 * Finds the activity's views by id and stores them in its fields, then routes clicks on the
 * select-all checkbox and the confirm button to selectAllClick and selectConfirm. unbind reverses
 * this by nulling the fields and detaching both listeners, and it may run only once.
 */
package com.fennovel.app.modules.home.activity.order;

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
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.view.TopSearchView;

public class AddOrderYaksActivity_ViewBinding implements Unbinder {
  private AddOrderYaksActivity target;

  private View view2131296385;

  private View view2131296338;

  @UiThread
  public AddOrderYaksActivity_ViewBinding(AddOrderYaksActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddOrderYaksActivity_ViewBinding(final AddOrderYaksActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing or the view has the wrong type, and the
    // field name goes into the error message.
    target.mTopSearchView = Utils.findRequiredViewAsType(source, R.id.top_search_view, "field 'mTopSearchView'", TopSearchView.class);
    target.mTxtSelectedCount = Utils.findRequiredViewAsType(source, R.id.txt_selected, "field 'mTxtSelectedCount'", TextView.class);
    target.mCheckAllLayout = Utils.findRequiredViewAsType(source, R.id.check_all_layout, "field 'mCheckAllLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.check_all, "field 'mChkSelectAll' and method 'selectAllClick'");
    target.mChkSelectAll = Utils.castView(view, R.id.check_all, "field 'mChkSelectAll'", CheckBox.class);
    // Keeps the clicked view so unbind can remove its listener later.
    view2131296385 = view;
    // The debouncing listener ignores rapid repeat clicks before calling the activity handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAllClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirm' and method 'selectConfirm'");
    target.mConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mConfirm'", TextView.class);
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectConfirm(p0);
      }
    });
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddOrderYaksActivity target = this.target;
    // A second unbind fails here because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopSearchView = null;
    target.mTxtSelectedCount = null;
    target.mCheckAllLayout = null;
    target.mChkSelectAll = null;
    target.mConfirm = null;
    target.mRefreshListView = null;

    // Removing the listeners drops the views' references to the activity through the click
    // callbacks.
    view2131296385.setOnClickListener(null);
    view2131296385 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
  }
}
