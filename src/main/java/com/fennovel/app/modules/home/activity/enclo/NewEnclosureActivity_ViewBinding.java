/*
 * Binds NewEnclosureActivity's view fields and the guide-dismiss click from a root view, and
 * clears them again in unbind. The one-argument constructor uses the window's decor view as that
 * root. Each lookup fails with an exception if the view is missing or has the wrong type, and the
 * quoted field or method name appears in the error. The click goes through a debouncing listener
 * that calls stepOnClick.
 */
package com.fennovel.app.modules.home.activity.enclo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.app.views.map.MapControlView;

public class NewEnclosureActivity_ViewBinding implements Unbinder {
  private NewEnclosureActivity target;

  /**
   * Kept so that unbind can detach the listener that was set on this view.
   */
  private View viewBtnKnow;

  @UiThread
  public NewEnclosureActivity_ViewBinding(NewEnclosureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewEnclosureActivity_ViewBinding(final NewEnclosureActivity target, View source) {
    this.target = target;

    View view;
    target.mMapControlView = Utils.findRequiredViewAsType(source, R.id.control_view, "field 'mMapControlView'", MapControlView.class);
    target.mBtnRevoke = Utils.findRequiredViewAsType(source, R.id.btn_revoke, "field 'mBtnRevoke'", TextView.class);
    target.rlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rlGuide'", RelativeLayout.class);
    target.mGoogleMap = Utils.findRequiredViewAsType(source, R.id.google_map, "field 'mGoogleMap'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_know, "method 'stepOnClick'");
    viewBtnKnow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.stepOnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewEnclosureActivity target = this.target;
    // A second unbind throws; clearing target first marks this binding as used up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapControlView = null;
    target.mBtnRevoke = null;
    target.rlGuide = null;
    target.mGoogleMap = null;

    viewBtnKnow.setOnClickListener(null);
    viewBtnKnow = null;
  }
}
