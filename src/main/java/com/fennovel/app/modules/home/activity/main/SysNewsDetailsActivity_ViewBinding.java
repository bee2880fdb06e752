/*
 * Copies the four TextViews of a SysNewsDetailsActivity's layout into its fields and nulls them
 * again on unbind. Each lookup is required, so a layout missing any of the ids, or holding a view
 * of another type, makes Butterknife throw during construction.
 */
package com.fennovel.app.modules.home.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class SysNewsDetailsActivity_ViewBinding implements Unbinder {
  private SysNewsDetailsActivity target;

  @UiThread
  public SysNewsDetailsActivity_ViewBinding(SysNewsDetailsActivity target) {
    // Without an explicit source view, the activity's decor view is searched, which covers the
    // whole content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SysNewsDetailsActivity_ViewBinding(SysNewsDetailsActivity target, View source) {
    this.target = target;

    target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'mTxtDate'", TextView.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'mTxtContent'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysNewsDetailsActivity target = this.target;
    // Unbind works only once; the cleared target turns any later call into an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtDate = null;
    target.mTxtContent = null;
    target.mTitle = null;
    target.mType = null;
  }
}
