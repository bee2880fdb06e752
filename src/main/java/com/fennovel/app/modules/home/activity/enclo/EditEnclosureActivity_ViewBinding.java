/*
 * Finds the map control, guide layout, tips text, step image and web view under a root view,
 * stores them in the activity's fields, and attaches click listeners to three buttons that forward
 * to knowClick, updateNameOnClick and connectYakOnClick. The binding keeps the target and the
 * three clicked views so that unbind can later null the fields and detach each listener. It is
 * meant to run on the UI thread after the activity's layout has been set.
 */
package com.fennovel.app.modules.home.activity.enclo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.app.views.MyWebView;
import com.fennovel.app.views.map.MapControlView;

public class EditEnclosureActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a second call.
   */
  private EditEnclosureActivity target;

  /**
   * Kept only so unbind can remove the listener from this same view.
   */
  private View view2131296349;

  private View view2131296371;

  private View view2131296340;

  @UiThread
  public EditEnclosureActivity_ViewBinding(EditEnclosureActivity target) {
    // The window's decor view is the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditEnclosureActivity_ViewBinding(final EditEnclosureActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, this throws an exception that names the
    // field, so binding stops at the first mismatch.
    target.mMapControlView = Utils.findRequiredViewAsType(source, R.id.control_view, "field 'mMapControlView'", MapControlView.class);
    target.rlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rlGuide'", RelativeLayout.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.imgStep = Utils.findRequiredViewAsType(source, R.id.img_step, "field 'imgStep'", ImageView.class);
    target.mGoogleMap = Utils.findRequiredViewAsType(source, R.id.google_map, "field 'mGoogleMap'", MyWebView.class);
    view = Utils.findRequiredView(source, R.id.btn_know, "method 'knowClick'");
    view2131296349 = view;
    // The debouncing listener suppresses repeat clicks that arrive in quick succession, so one tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.knowClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update_name, "method 'updateNameOnClick'");
    view2131296371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateNameOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connet_yak, "method 'connectYakOnClick'");
    view2131296340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectYakOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditEnclosureActivity target = this.target;
    // A second unbind throws here instead of failing later on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapControlView = null;
    target.rlGuide = null;
    target.mTvTips = null;
    target.imgStep = null;
    target.mGoogleMap = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds the
    // activity through the anonymous listener.
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
  }
}
