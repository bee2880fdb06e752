/*
 * Binds the history screen's refresh list field and routes clicks on btn_submit to submitOnClick,
 * with unbind clearing both.
 */
package com.fennovel.app.modules.home.activity.quar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListView;

public class QuarantineListActivity_ViewBinding implements Unbinder {
  private QuarantineListActivity target;

  /**
   * Held only so unbind can remove its listener, since the activity keeps no field for this
   * button.
   */
  private View submitView;

  @UiThread
  public QuarantineListActivity_ViewBinding(QuarantineListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuarantineListActivity_ViewBinding(final QuarantineListActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submitOnClick'");
    submitView = view;
    // The debouncing listener filters rapid repeat clicks, so one tap opens only one apply screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuarantineListActivity target = this.target;
    // Clearing target right after this check makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshListView = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
