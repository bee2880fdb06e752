/*
 * Binds an AlarmSettingTypeActivity's select-all checkbox, confirm button and refresh list to its
 * fields. Clicks on both buttons go to the same checkAllOnClick method. Views are looked up under
 * a given root, which defaults to the window's decor view. unbind may be called only once; it
 * clears the fields and detaches both click listeners.
 */
package com.fennovel.app.modules.home.activity.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

public class AlarmSettingTypeActivity_ViewBinding implements Unbinder {
  private AlarmSettingTypeActivity target;

  /**
   * Kept only so unbind can detach the check_all click listener.
   */
  private View view2131296385;

  /**
   * Kept only so unbind can detach the ok_btn click listener.
   */
  private View view2131296732;

  @UiThread
  public AlarmSettingTypeActivity_ViewBinding(AlarmSettingTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmSettingTypeActivity_ViewBinding(final AlarmSettingTypeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so a layout without check_all fails
    // here rather than later.
    view = Utils.findRequiredView(source, R.id.check_all, "field 'mSelectAll' and method 'checkAllOnClick'");
    target.mSelectAll = Utils.castView(view, R.id.check_all, "field 'mSelectAll'", CheckBox.class);
    view2131296385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.checkAllOnClick(clicked);
      }
    });
    // The confirm button shares checkAllOnClick with the checkbox, so that method receives both
    // views and must tell them apart by the clicked view.
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'mBtnConfirm' and method 'checkAllOnClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.ok_btn, "field 'mBtnConfirm'", TextView.class);
    view2131296732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.checkAllOnClick(clicked);
      }
    });
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmSettingTypeActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectAll = null;
    target.mBtnConfirm = null;
    target.mRefreshListView = null;

    view2131296385.setOnClickListener(null);
    view2131296385 = null;
    view2131296732.setOnClickListener(null);
    view2131296732 = null;
  }
}
