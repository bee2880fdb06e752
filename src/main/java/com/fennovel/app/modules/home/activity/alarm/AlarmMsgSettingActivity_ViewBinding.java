/*
 * Connects the activity's refresh list and add button to views in its layout, found by id and
 * checked by type. unbind nulls both fields and throws if called again. No listener is attached
 * here; the add button's click handler is set in the activity's initView.
 */
package com.fennovel.app.modules.home.activity.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

public class AlarmMsgSettingActivity_ViewBinding implements Unbinder {
  private AlarmMsgSettingActivity target;

  @UiThread
  public AlarmMsgSettingActivity_ViewBinding(AlarmMsgSettingActivity target) {
    // The window's decor view is the root the ids are searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmMsgSettingActivity_ViewBinding(AlarmMsgSettingActivity target, View source) {
    this.target = target;

    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
    target.mAddBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'mAddBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmMsgSettingActivity target = this.target;
    // target is cleared right after this check, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshListView = null;
    target.mAddBtn = null;
  }
}
