/*
 * Butter Knife view binding for DevicePointActivity. The constructor looks up four views by id
 * under the given root, which defaults to the window's decor view, and assigns them to the
 * activity's fields. It throws if a view is missing or has the wrong type. unbind nulls those
 * fields and releases the target.
 */
package com.fennovel.app.modules.home.activity.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.app.views.map.MapPointBottomView;

public class DevicePointActivity_ViewBinding implements Unbinder {
  private DevicePointActivity target;

  @UiThread
  public DevicePointActivity_ViewBinding(DevicePointActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevicePointActivity_ViewBinding(DevicePointActivity target, View source) {
    this.target = target;

    target.textChangeTime = Utils.findRequiredViewAsType(source, R.id.change_time, "field 'textChangeTime'", TextView.class);
    target.mTrackHint = Utils.findRequiredViewAsType(source, R.id.track_hint, "field 'mTrackHint'", TextView.class);
    target.mNameHint = Utils.findRequiredViewAsType(source, R.id.track_hint_device_name, "field 'mNameHint'", TextView.class);
    target.mSelectTimeView = Utils.findRequiredViewAsType(source, R.id.select_time_view, "field 'mSelectTimeView'", MapPointBottomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicePointActivity target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textChangeTime = null;
    target.mTrackHint = null;
    target.mNameHint = null;
    target.mSelectTimeView = null;
  }
}
