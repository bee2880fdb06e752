/*
 * Attaches MarkerView's two annotated fields to the views found by their ids in a source view, and
 * clears them again on unbind.
 */
package com.fennovel.app.views.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class MarkerView_ViewBinding implements Unbinder {
  private MarkerView target;

  @UiThread
  public MarkerView_ViewBinding(MarkerView target) {
    // The marker is used as its own source, because it inflates its children into itself.
    this(target, target);
  }

  @UiThread
  public MarkerView_ViewBinding(MarkerView target, View source) {
    this.target = target;

    // Throws if the view is missing or of another type, naming the field in the message.
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.view_marker_text, "field 'mDeviceName'", TextView.class);
    target.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.view_marker_img, "field 'mDeviceIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkerView target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceName = null;
    target.mDeviceIcon = null;
  }
}
