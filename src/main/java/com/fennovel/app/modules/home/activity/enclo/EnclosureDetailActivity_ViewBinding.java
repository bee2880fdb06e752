/*
 * Binds the detail screen's seven view fields by looking up their layout ids under a root view,
 * which defaults to the window's decor view, and sets them back to null on unbind. No click
 * listeners are set here.
 */
package com.fennovel.app.modules.home.activity.enclo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.app.views.map.MapControlView;

public class EnclosureDetailActivity_ViewBinding implements Unbinder {
  private EnclosureDetailActivity target;

  @UiThread
  public EnclosureDetailActivity_ViewBinding(EnclosureDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnclosureDetailActivity_ViewBinding(EnclosureDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is missing or the
    // view has another type.
    target.mMapControlView = Utils.findRequiredViewAsType(source, R.id.control_view, "field 'mMapControlView'", MapControlView.class);
    target.mTxtArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTxtArea'", TextView.class);
    target.mSizeIn = Utils.findRequiredViewAsType(source, R.id.txt_inside, "field 'mSizeIn'", TextView.class);
    target.mSizeOut = Utils.findRequiredViewAsType(source, R.id.txt_outside, "field 'mSizeOut'", TextView.class);
    target.mGoogleMap = Utils.findRequiredViewAsType(source, R.id.google_map, "field 'mGoogleMap'", WebView.class);
    target.mTvEnclosurName = Utils.findRequiredViewAsType(source, R.id.txt_enclosure_name, "field 'mTvEnclosurName'", TextView.class);
    target.mTvPasture = Utils.findRequiredViewAsType(source, R.id.tv_pasture, "field 'mTvPasture'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnclosureDetailActivity target = this.target;
    // Unbinding works once; target is cleared so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapControlView = null;
    target.mTxtArea = null;
    target.mSizeIn = null;
    target.mSizeOut = null;
    target.mGoogleMap = null;
    target.mTvEnclosurName = null;
    target.mTvPasture = null;
  }
}
