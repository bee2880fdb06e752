/*
 * Links AlarmRelatedYaksActivity's annotated fields and click methods to views under a root view,
 * and unbind reverses it. The one-argument constructor uses the activity window's decor view as
 * the root. The select-all box and the confirm button each get a DebouncingOnClickListener that
 * calls the activity's method, and those two views are kept so unbind can detach the listeners.
 */
package com.fennovel.app.modules.home.activity.alarm;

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

public class AlarmRelatedYaksActivity_ViewBinding implements Unbinder {
  private AlarmRelatedYaksActivity target;

  /**
   * Kept only so unbind can clear this view's listener.
   */
  private View view2131296385;

  private View view2131296338;

  @UiThread
  public AlarmRelatedYaksActivity_ViewBinding(AlarmRelatedYaksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmRelatedYaksActivity_ViewBinding(final AlarmRelatedYaksActivity target, View source) {
    this.target = target;

    View view;
    // The text names the field for the error thrown when the view is missing or of the wrong type.
    target.mTopSearchView = Utils.findRequiredViewAsType(source, R.id.top_search_view, "field 'mTopSearchView'", TopSearchView.class);
    target.mTxtSelectedCount = Utils.findRequiredViewAsType(source, R.id.txt_selected, "field 'mTxtSelectedCount'", TextView.class);
    target.mCheckAllLayout = Utils.findRequiredViewAsType(source, R.id.check_all_layout, "field 'mCheckAllLayout'", LinearLayout.class);
    // One lookup serves both the field and the click handler of the select-all box.
    view = Utils.findRequiredView(source, R.id.check_all, "field 'mChkSelectAll' and method 'selectAllClick'");
    target.mChkSelectAll = Utils.castView(view, R.id.check_all, "field 'mChkSelectAll'", CheckBox.class);
    view2131296385 = view;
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
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmRelatedYaksActivity target = this.target;
    // A second unbind fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopSearchView = null;
    target.mTxtSelectedCount = null;
    target.mCheckAllLayout = null;
    target.mChkSelectAll = null;
    target.mConfirm = null;
    target.mRefreshListView = null;

    // Removing the listeners keeps the views from holding the activity through their anonymous
    // listeners.
    view2131296385.setOnClickListener(null);
    view2131296385 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
  }
}
