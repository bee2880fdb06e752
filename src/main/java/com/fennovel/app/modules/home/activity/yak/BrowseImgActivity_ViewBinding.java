/*
 * Binds the ViewPager and the dot row from the activity's view tree into its package-visible
 * fields, failing if either id is absent or has another type. unbind nulls both fields and the
 * stored target.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class BrowseImgActivity_ViewBinding implements Unbinder {
  private BrowseImgActivity target;

  @UiThread
  public BrowseImgActivity_ViewBinding(BrowseImgActivity target) {
    // Uses the window's decor view as the root searched for both ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowseImgActivity_ViewBinding(BrowseImgActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.mli_ll = Utils.findRequiredViewAsType(source, R.id.li_ll, "field 'mli_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowseImgActivity target = this.target;
    // A second call throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.mli_ll = null;
  }
}
