/*
 * Binds the quarantine detail screen's views into the activity's fields: the refresh list, the
 * state, type and date texts, the icon, and the reason title and fail-reason texts. The
 * one-argument constructor searches under the window's decor view. unbind clears every field and
 * can run only once per binding.
 */
package com.fennovel.app.modules.home.activity.quar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

public class QuarDetailActivity_ViewBinding implements Unbinder {
  private QuarDetailActivity target;

  @UiThread
  public QuarDetailActivity_ViewBinding(QuarDetailActivity target) {
    // The activity's decor view is the search root, so the activity's layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuarDetailActivity_ViewBinding(QuarDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing from the layout or the view is not of the
    // given class, so a layout change surfaces here rather than later.
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
    target.mTxtQuarState = Utils.findRequiredViewAsType(source, R.id.txt_state, "field 'mTxtQuarState'", TextView.class);
    target.mTxtQuarType = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'mTxtQuarType'", TextView.class);
    target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'mTxtDate'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTxtReasonTitle = Utils.findRequiredViewAsType(source, R.id.txt_reason_title, "field 'mTxtReasonTitle'", TextView.class);
    target.mTxtQuarFailReason = Utils.findRequiredViewAsType(source, R.id.txt_quar_fail_reson, "field 'mTxtQuarFailReason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuarDetailActivity target = this.target;
    // Clearing target on the next line is what makes a second unbind throw instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshListView = null;
    target.mTxtQuarState = null;
    target.mTxtQuarType = null;
    target.mTxtDate = null;
    target.mIcon = null;
    target.mTxtReasonTitle = null;
    target.mTxtQuarFailReason = null;
  }
}
