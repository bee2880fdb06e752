/*
 * Binds the warn-details screen's views from a root view into the activity's fields and wires four
 * clickable views to its handlers. It keeps those four views in fields so unbind can detach their
 * listeners. The constructor must run after the layout is inflated. unbind then clears the
 * activity's fields and listeners once, and a second call throws.
 */
package com.fennovel.app.modules.home.activity.warn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.view.ImageTextHeadView;

public class WarnDetailsActivity_ViewBinding implements Unbinder {
  private WarnDetailsActivity target;

  private View imgHeadView;

  private View trackModelView;

  private View warnRepaireView;

  private View warnTrackView;

  @UiThread
  public WarnDetailsActivity_ViewBinding(WarnDetailsActivity target) {
    // The one-argument form searches the whole window through its decor view, so it works only
    // after the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarnDetailsActivity_ViewBinding(final WarnDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that message. The same view then serves as both the mImgHead
    // field and a click source.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'mImgHead' and method 'yakDetailOnClick'");
    target.mImgHead = Utils.castView(view, R.id.img_head, "field 'mImgHead'", ImageTextHeadView.class);
    imgHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yakDetailOnClick(p0);
      }
    });
    target.mTxtYakName = Utils.findRequiredViewAsType(source, R.id.txt_yak_name, "field 'mTxtYakName'", TextView.class);
    target.mTxtYakImei = Utils.findRequiredViewAsType(source, R.id.txt_yak_imei, "field 'mTxtYakImei'", TextView.class);
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
    target.mTrackWill = Utils.findRequiredViewAsType(source, R.id.warn_track_will, "field 'mTrackWill'", TextView.class);
    target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
    // This button and the two below all call trackOnClick, so that handler has to tell them apart
    // by the clicked view, for example by its id.
    view = Utils.findRequiredView(source, R.id.btn_track_model, "method 'trackOnClick'");
    trackModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.warn_repaire, "method 'trackOnClick'");
    warnRepaireView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.warn_track, "method 'trackOnClick'");
    warnTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WarnDetailsActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgHead = null;
    target.mTxtYakName = null;
    target.mTxtYakImei = null;
    target.mRefreshListView = null;
    target.mTrackWill = null;
    target.mViewTop = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer refer to the activity through them.
    imgHeadView.setOnClickListener(null);
    imgHeadView = null;
    trackModelView.setOnClickListener(null);
    trackModelView = null;
    warnRepaireView.setOnClickListener(null);
    warnRepaireView = null;
    warnTrackView.setOnClickListener(null);
    warnTrackView = null;
  }
}
