/*
 * Connects the activity's fields to views in its layout and wires the select-all click. The
 * constructor looks up chk_all, casts it to CheckBox, stores it and attaches a debouncing listener
 * that calls checkAllOnClick, then finds the refresh list. unbind nulls both fields, removes that
 * listener and throws if called a second time.
 */
package com.fennovel.app.modules.home.activity.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

public class AlarmAppSettingActivity_ViewBinding implements Unbinder {
  private AlarmAppSettingActivity target;

  /**
   * Kept so unbind can still reach chk_all to detach its listener after the field is nulled.
   */
  private View view2131296388;

  @UiThread
  public AlarmAppSettingActivity_ViewBinding(AlarmAppSettingActivity target) {
    // The window's decor view is the root the ids are searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmAppSettingActivity_ViewBinding(final AlarmAppSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.chk_all, "field 'mChkAll' and method 'checkAllOnClick'");
    target.mChkAll = Utils.castView(view, R.id.chk_all, "field 'mChkAll'", CheckBox.class);
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkAllOnClick(p0);
      }
    });
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmAppSettingActivity target = this.target;
    // target is cleared first, so a second unbind is caught by this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChkAll = null;
    target.mRefreshListView = null;

    view2131296388.setOnClickListener(null);
    view2131296388 = null;
  }
}
