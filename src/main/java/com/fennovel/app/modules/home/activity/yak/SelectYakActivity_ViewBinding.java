/*
 * Binds the activity's search bar and refreshing list fields to the views with ids top_search_view
 * and refresh_listView, and clears them on unbind. The one-argument constructor searches the
 * window's decor view, so the content view must already be set.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.view.TopSearchView;

public class SelectYakActivity_ViewBinding implements Unbinder {
  private SelectYakActivity target;

  @UiThread
  public SelectYakActivity_ViewBinding(SelectYakActivity target) {
    // Uses the activity's whole window as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectYakActivity_ViewBinding(SelectYakActivity target, View source) {
    this.target = target;

    target.mTopSearchView = Utils.findRequiredViewAsType(source, R.id.top_search_view, "field 'mTopSearchView'", TopSearchView.class);
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectYakActivity target = this.target;
    // Unbind works only once; after the target is cleared, a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopSearchView = null;
    target.mRefreshListView = null;
  }
}
