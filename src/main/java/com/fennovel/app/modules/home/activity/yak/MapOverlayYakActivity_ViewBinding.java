/*
 * Binds the activity's search bar and refreshing list fields to the views with ids top_search_view
 * and refresh_listView, and nulls those fields again on unbind. The one-argument constructor looks
 * the views up from the window's decor view, so it can only run after the content view is set.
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

public class MapOverlayYakActivity_ViewBinding implements Unbinder {
  private MapOverlayYakActivity target;

  @UiThread
  public MapOverlayYakActivity_ViewBinding(MapOverlayYakActivity target) {
    // Uses the activity's whole window as the root to search for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapOverlayYakActivity_ViewBinding(MapOverlayYakActivity target, View source) {
    this.target = target;

    target.mTopSearchView = Utils.findRequiredViewAsType(source, R.id.top_search_view, "field 'mTopSearchView'", TopSearchView.class);
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapOverlayYakActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopSearchView = null;
    target.mRefreshListView = null;
  }
}
