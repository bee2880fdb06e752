/*
 * Attaches MapFragment's four bound views and its home_map_yak click handler to views found under
 * the given root, and unbind detaches them.
 */
package com.fennovel.app.modules.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.app.views.MyWebView;
import com.fennovel.app.views.map.MapControlView;
import com.fennovel.app.views.map.MapMarkerDetailView;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  private View view2131296546;

  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or has the wrong type; the quoted text
    // names the field or method in that error.
    target.mMapControlView = Utils.findRequiredViewAsType(source, R.id.control_view, "field 'mMapControlView'", MapControlView.class);
    target.mLineShadow = Utils.findRequiredView(source, R.id.line_shadow, "field 'mLineShadow'");
    target.mGoogleMap = Utils.findRequiredViewAsType(source, R.id.google_map, "field 'mGoogleMap'", MyWebView.class);
    target.mMapMarkerDetailView = Utils.findRequiredViewAsType(source, R.id.marker_detail_view, "field 'mMapMarkerDetailView'", MapMarkerDetailView.class);
    view = Utils.findRequiredView(source, R.id.home_map_yak, "method 'onClick'");
    view2131296546 = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, and then
    // forwards it to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapControlView = null;
    target.mLineShadow = null;
    target.mGoogleMap = null;
    target.mMapMarkerDetailView = null;

    view2131296546.setOnClickListener(null);
    view2131296546 = null;
  }
}
