/*
 * Binds the temperature detail view field of its activity from a layout tree and clears it again
 * in unbind.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.app.views.TemperatureDetailView;

public class YakTemperatureDetailActivity_ViewBinding implements Unbinder {
  private YakTemperatureDetailActivity target;

  @UiThread
  public YakTemperatureDetailActivity_ViewBinding(YakTemperatureDetailActivity target) {
    // Searches the whole activity window for the view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YakTemperatureDetailActivity_ViewBinding(YakTemperatureDetailActivity target, View source) {
    this.target = target;

    // Fails if the id is absent or the view is not of the expected type.
    target.mTemperatureDetailView = Utils.findRequiredViewAsType(source, R.id.detail_view, "field 'mTemperatureDetailView'", TemperatureDetailView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YakTemperatureDetailActivity target = this.target;
    // Nulling the target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTemperatureDetailView = null;
  }
}
