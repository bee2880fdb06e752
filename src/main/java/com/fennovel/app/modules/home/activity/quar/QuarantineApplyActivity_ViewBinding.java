/*
 * Wires the apply screen's type row, yak list, save button, tips text and add-yaks view to the
 * activity's fields and click methods, and undoes all of it in unbind. The type row and save
 * button each get both a field and a click handler. add_yaks gets only a click handler.
 */
package com.fennovel.app.modules.home.activity.quar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.view.LinearItemView;

public class QuarantineApplyActivity_ViewBinding implements Unbinder {
  private QuarantineApplyActivity target;

  /**
   * These three views are kept here so unbind can detach their listeners after the activity's
   * fields are cleared; add_yaks has no field on the activity at all.
   */
  private View txtTypeView;

  private View saveView;

  private View addYaksView;

  @UiThread
  public QuarantineApplyActivity_ViewBinding(QuarantineApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuarantineApplyActivity_ViewBinding(final QuarantineApplyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_type, "field 'mTxtType' and method 'selectOnClick'");
    // One lookup serves both the field and the click handler; castView checks that the view is a
    // LinearItemView.
    target.mTxtType = Utils.castView(view, R.id.txt_type, "field 'mTxtType'", LinearItemView.class);
    txtTypeView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling selectOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectOnClick(p0);
      }
    });
    target.mRefreshList = Utils.findRequiredViewAsType(source, R.id.list_yaks, "field 'mRefreshList'", RefreshListViewAnim.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'mSaveBtn' and method 'saveClick'");
    target.mSaveBtn = Utils.castView(view, R.id.save, "field 'mSaveBtn'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClick(p0);
      }
    });
    target.mSelectedTips = Utils.findRequiredViewAsType(source, R.id.selected_tips, "field 'mSelectedTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_yaks, "method 'selectYaks'");
    addYaksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectYaks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuarantineApplyActivity target = this.target;
    // Clearing target right after this check makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtType = null;
    target.mRefreshList = null;
    target.mSaveBtn = null;
    target.mSelectedTips = null;

    // Removing the listeners drops their references to the activity through the final target
    // captured in each one.
    txtTypeView.setOnClickListener(null);
    txtTypeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    addYaksView.setOnClickListener(null);
    addYaksView = null;
  }
}
