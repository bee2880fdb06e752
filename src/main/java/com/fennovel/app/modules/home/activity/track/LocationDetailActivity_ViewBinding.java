/*
 * Binds the views of a LocationDetailActivity layout into the activity's fields and routes clicks
 * on the device info row to its yakDetailOnClick handler. The constructor looks up each view by id
 * under a root view and keeps the clickable row so unbind can detach its listener. unbind clears
 * every bound field, and a second call throws.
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
import com.fennovel.app.views.BatteryViewIn;
import com.fennovel.app.views.map.MapControlView;
import com.fennovel.basesevice.view.ImageTextHeadView;

public class LocationDetailActivity_ViewBinding implements Unbinder {
  private LocationDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener it sets.
   */
  private View view7f0903da;

  @UiThread
  public LocationDetailActivity_ViewBinding(LocationDetailActivity target) {
    // Searches the whole window by using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationDetailActivity_ViewBinding(final LocationDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // fails at bind time.
    target.mMapControlView = Utils.findRequiredViewAsType(source, R.id.control_view, "field 'mMapControlView'", MapControlView.class);
    target.mTxtYakName = Utils.findRequiredViewAsType(source, R.id.txt_yak_name, "field 'mTxtYakName'", TextView.class);
    target.mTxtYakImei = Utils.findRequiredViewAsType(source, R.id.txt_yak_imei, "field 'mTxtYakImei'", TextView.class);
    target.mBatteryView = Utils.findRequiredViewAsType(source, R.id.my_battery_view, "field 'mBatteryView'", BatteryViewIn.class);
    target.mTxtYakState = Utils.findRequiredViewAsType(source, R.id.txt_yak_state, "field 'mTxtYakState'", TextView.class);
    target.mTxtAddr = Utils.findRequiredViewAsType(source, R.id.txt_addr, "field 'mTxtAddr'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'mTxtTime'", TextView.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'mHeadView'", ImageTextHeadView.class);
    target.mGoogleMap = Utils.findRequiredViewAsType(source, R.id.google_map, "field 'mGoogleMap'", WebView.class);
    // The info row has no field on the activity; it is only a click target.
    view = Utils.findRequiredView(source, R.id.line_yak_info, "method 'yakDetailOnClick'");
    view7f0903da = view;
    // The debouncing listener drops repeated clicks until it is reset on the main thread, so a
    // double tap opens the details screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yakDetailOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationDetailActivity target = this.target;
    // After the first unbind the target is null, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once unbind returns, these activity fields are null.
    target.mMapControlView = null;
    target.mTxtYakName = null;
    target.mTxtYakImei = null;
    target.mBatteryView = null;
    target.mTxtYakState = null;
    target.mTxtAddr = null;
    target.mTxtTime = null;
    target.mHeadView = null;
    target.mGoogleMap = null;

    // Removing the listener drops the anonymous class that captures the activity.
    view7f0903da.setOnClickListener(null);
    view7f0903da = null;
  }
}
