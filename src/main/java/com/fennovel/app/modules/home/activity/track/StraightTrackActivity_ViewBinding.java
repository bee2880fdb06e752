/*
 * Binds StraightTrackActivity's three annotated views by id from a root view, failing with a
 * message naming the field when a view is missing or of the wrong type. unbind clears those fields
 * again.
 */
package com.fennovel.app.modules.home.activity.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.app.views.map.MapControlView;

public class StraightTrackActivity_ViewBinding implements Unbinder {
  private StraightTrackActivity target;

  @UiThread
  public StraightTrackActivity_ViewBinding(StraightTrackActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StraightTrackActivity_ViewBinding(StraightTrackActivity target, View source) {
    this.target = target;

    target.mMapControlView = Utils.findRequiredViewAsType(source, R.id.control_view, "field 'mMapControlView'", MapControlView.class);
    target.mTxtYakName = Utils.findRequiredViewAsType(source, R.id.txt_yak_name, "field 'mTxtYakName'", TextView.class);
    target.mGoogleMap = Utils.findRequiredViewAsType(source, R.id.google_map, "field 'mGoogleMap'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StraightTrackActivity target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapControlView = null;
    target.mTxtYakName = null;
    target.mGoogleMap = null;
  }
}
