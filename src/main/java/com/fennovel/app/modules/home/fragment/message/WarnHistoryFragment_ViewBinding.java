/*
 * Connects WarnHistoryFragment to its inflated layout by finding the refresh list view by id and
 * storing it in the fragment's field, then clears that field when unbound.
 */
package com.fennovel.app.modules.home.fragment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

public class WarnHistoryFragment_ViewBinding implements Unbinder {
    private WarnHistoryFragment target;

    @UiThread
    public WarnHistoryFragment_ViewBinding(WarnHistoryFragment target, View source) {
        this.target = target;

        target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WarnHistoryFragment target = this.target;
        // A second unbind call fails here because the first call already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshListView = null;
    }
}
