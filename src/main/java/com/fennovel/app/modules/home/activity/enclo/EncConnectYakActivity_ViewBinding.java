/*
 * Finds the search bar, select-all layout, selected-count text, tip bar, select-all checkbox and
 * list view under a root view and stores them in EncConnectYakActivity's fields. It routes clicks
 * on the checkbox, the confirm button and the tip close button to selectAllOnClick, submitOnClick
 * and tipsCloseClick. The three clickable views are kept so that unbind can detach their
 * listeners, and unbind also nulls every bound field. A second unbind throws.
 */
package com.fennovel.app.modules.home.activity.enclo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.view.TopSearchView;

public class EncConnectYakActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a second call.
   */
  private EncConnectYakActivity target;

  private View view2131296385;

  private View view2131296338;

  private View view2131296930;

  @UiThread
  public EncConnectYakActivity_ViewBinding(EncConnectYakActivity target) {
    // The window's decor view is the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EncConnectYakActivity_ViewBinding(final EncConnectYakActivity target, View source) {
    this.target = target;

    View view;
    target.mTopSearchView = Utils.findRequiredViewAsType(source, R.id.top_search_view, "field 'mTopSearchView'", TopSearchView.class);
    target.mCheckAllLayout = Utils.findRequiredViewAsType(source, R.id.check_all_layout, "field 'mCheckAllLayout'", LinearLayout.class);
    target.mTxtSelectedCount = Utils.findRequiredViewAsType(source, R.id.txt_selected, "field 'mTxtSelectedCount'", TextView.class);
    target.mLineTip = Utils.findRequiredViewAsType(source, R.id.line_tip, "field 'mLineTip'", LinearLayout.class);
    // The checkbox is both a bound field and a click source. It is found once as a plain View and
    // then cast, so one reference serves both uses.
    view = Utils.findRequiredView(source, R.id.check_all, "field 'mChkSelectAll' and method 'selectAllOnClick'");
    target.mChkSelectAll = Utils.castView(view, R.id.check_all, "field 'mChkSelectAll'", CheckBox.class);
    view2131296385 = view;
    // A CheckBox toggles its own state before its click listener runs, so selectAllOnClick reads
    // the new checked value.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAllOnClick(p0);
      }
    });
    // Only the raw class is checked here; the list view's item type is not verified at runtime.
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'submitOnClick'");
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tips_close, "method 'tipsCloseClick'");
    view2131296930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tipsCloseClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EncConnectYakActivity target = this.target;
    // A second unbind throws here instead of failing later on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopSearchView = null;
    target.mCheckAllLayout = null;
    target.mTxtSelectedCount = null;
    target.mLineTip = null;
    target.mChkSelectAll = null;
    target.mRefreshListView = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds the
    // activity through the anonymous listener.
    view2131296385.setOnClickListener(null);
    view2131296385 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296930.setOnClickListener(null);
    view2131296930 = null;
  }
}
