/*
 * Binds the views of WarnOfflineActivity: the constructor looks up five required views under a
 * root view and stores them in the activity's fields, and unbind clears those fields again. The
 * one-argument form uses the window's decor view as the root, so the activity's content must
 * already be set when it runs.
 */
package com.fennovel.app.modules.home.activity.warn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.view.ImageTextHeadView;

public class WarnOfflineActivity_ViewBinding implements Unbinder {
  private WarnOfflineActivity target;

  @UiThread
  public WarnOfflineActivity_ViewBinding(WarnOfflineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarnOfflineActivity_ViewBinding(WarnOfflineActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or has the wrong type, and
    // the quoted field name appears in that error.
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_yak_head, "field 'mImgHead'", ImageTextHeadView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvYakName = Utils.findRequiredViewAsType(source, R.id.txt_yak_name, "field 'mTvYakName'", TextView.class);
    target.mTvImei = Utils.findRequiredViewAsType(source, R.id.txt_imei, "field 'mTvImei'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarnOfflineActivity target = this.target;
    // Because target is nulled on the first unbind, a second call fails here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshListView = null;
    target.mImgHead = null;
    target.mTvName = null;
    target.mTvYakName = null;
    target.mTvImei = null;
  }
}
