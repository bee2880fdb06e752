/*
 * Binds the views of a DeviceTrackActivity layout into the activity's fields and routes clicks on
 * four views to its trackNavOnClick handler, then undoes both in unbind. The constructor looks up
 * each view by id under a root view, and the views that get click listeners are also kept in
 * private fields. unbind uses those fields to detach the listeners and clears every bound field on
 * the activity. unbind can succeed only once per binding; a second call throws.
 */
package com.fennovel.app.modules.home.activity.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.app.views.map.MapControlView;
import com.fennovel.basesevice.view.ImageTextHeadView;

/**
 * Holds the activity between construction and unbind; a null target marks the binding as already
 * cleared.
 */
public class DeviceTrackActivity_ViewBinding implements Unbinder {
  private DeviceTrackActivity target;

  /**
   * Each view field keeps a view that was given a click listener, because unbind needs that
   * reference to remove the listener again.
   */
  private View view7f090170;

  private View view7f0904ae;

  private View view7f0903da;

  private View view7f0901bc;

  @UiThread
  public DeviceTrackActivity_ViewBinding(DeviceTrackActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's whole window
    // can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceTrackActivity_ViewBinding(final DeviceTrackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given type, so a layout mismatch fails here rather than later as a null field.
    target.mMapControlView = Utils.findRequiredViewAsType(source, R.id.control_view, "field 'mMapControlView'", MapControlView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.home_track_time, "field 'mTimeTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.home_track_address, "field 'mAddressTv'", TextView.class);
    target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.home_track_distance, "field 'mDistanceTv'", TextView.class);
    target.mTxtYakName = Utils.findRequiredViewAsType(source, R.id.txt_yak_name, "field 'mTxtYakName'", TextView.class);
    target.mTxtYakImei = Utils.findRequiredViewAsType(source, R.id.txt_yak_imei, "field 'mTxtYakImei'", TextView.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'mHeadView'", ImageTextHeadView.class);
    target.mGoogleMap = Utils.findRequiredViewAsType(source, R.id.google_map, "field 'mGoogleMap'", WebView.class);
    // btn_flash is both a bound field and a click target, so it is looked up once, cast for the
    // field, and the same view receives the listener.
    view = Utils.findRequiredView(source, R.id.btn_flash, "field 'mBtnFlash' and method 'trackNavOnClick'");
    target.mBtnFlash = Utils.castView(view, R.id.btn_flash, "field 'mBtnFlash'", TextView.class);
    view7f090170 = view;
    // The debouncing listener ignores further clicks until its state is reset on the main thread,
    // so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackNavOnClick(p0);
      }
    });
    // These three views have no field on the activity; they only share the click handler, which
    // receives the clicked view as its argument.
    view = Utils.findRequiredView(source, R.id.txt_select_yak, "method 'trackNavOnClick'");
    view7f0904ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackNavOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_yak_info, "method 'trackNavOnClick'");
    view7f0903da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackNavOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nav, "method 'trackNavOnClick'");
    view7f0901bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackNavOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTrackActivity target = this.target;
    // Guards against a second unbind, since the target and view fields are already null after the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer references the activity, even though the
    // local copy is still used below.
    this.target = null;

    // After this, code in the activity that reads these fields gets null.
    target.mMapControlView = null;
    target.mTimeTv = null;
    target.mAddressTv = null;
    target.mDistanceTv = null;
    target.mTxtYakName = null;
    target.mTxtYakImei = null;
    target.mHeadView = null;
    target.mGoogleMap = null;
    target.mBtnFlash = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reference it.
    view7f090170.setOnClickListener(null);
    view7f090170 = null;
    view7f0904ae.setOnClickListener(null);
    view7f0904ae = null;
    view7f0903da.setOnClickListener(null);
    view7f0903da = null;
    view7f0901bc.setOnClickListener(null);
    view7f0901bc = null;
  }
}
