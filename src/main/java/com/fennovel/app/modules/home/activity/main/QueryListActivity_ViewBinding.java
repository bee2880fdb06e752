/*
 * Binds QueryListActivity's search view and refreshable list from a root view, which defaults to
 * the window's decor view, and sets both fields to null in unbind. Each lookup requires the view
 * to exist with the stated class. unbind nulls target first, so calling it again throws
 * IllegalStateException.
 */
package com.fennovel.app.modules.home.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.view.TopSearchView;

public class QueryListActivity_ViewBinding implements Unbinder {
    private QueryListActivity target;

    @UiThread
    public QueryListActivity_ViewBinding(QueryListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QueryListActivity_ViewBinding(QueryListActivity target, View source) {
        this.target = target;


        target.mTopSearchView = Utils.findRequiredViewAsType(source, R.id.top_search_view, "field 'mTopSearchView'", TopSearchView.class);
        // RefreshListViewAnim is matched by its raw class, so the field's YakGpsBean type argument
        // is not checked here.
        target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QueryListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mTopSearchView = null;
        target.mRefreshListView = null;

    }
}
