/*
 * Binds EditEncloInfoActivity to its views. The constructor looks up three required views by id
 * and stores them in the activity's fields, then puts a debounced click listener on the txt_yaks
 * view that forwards to addYaksOnClick. unbind() undoes this: it nulls the fields and removes the
 * listener. The one-argument constructor searches from the window's decor view, so the activity's
 * content must already be set.
 */
package com.fennovel.app.modules.home.activity.enclo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.view.ClearEditText;

public class EditEncloInfoActivity_ViewBinding implements Unbinder {
  private EditEncloInfoActivity target;

  /**
   * Kept only so unbind() can detach the click listener; the activity holds no field for this
   * view.
   */
  private View txtYaksView;

  @UiThread
  public EditEncloInfoActivity_ViewBinding(EditEncloInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditEncloInfoActivity_ViewBinding(final EditEncloInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type, so a layout mismatch fails here.
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_enclosure_name, "field 'mEditName'", ClearEditText.class);
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_yaks, "method 'addYaksOnClick'");
    txtYaksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addYaksOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditEncloInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind() call fails fast at the check
    // above.
    this.target = null;

    target.mEditName = null;
    target.mRefreshListView = null;
    target.mBtnSave = null;

    txtYaksView.setOnClickListener(null);
    txtYaksView = null;
  }
}
