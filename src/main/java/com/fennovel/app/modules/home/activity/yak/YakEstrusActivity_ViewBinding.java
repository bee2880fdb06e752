/*
 * Connects the estrus screen's view fields and three click handlers to views found in a layout
 * tree, and removes them again in unbind. The apply button and the head image are each looked up
 * once, and that single lookup serves both a field and a listener. The breeding button gets only a
 * listener. unbind clears the fields, detaches the three listeners, and throws if called a second
 * time.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.view.LinearItemView;

public class YakEstrusActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which also marks the bindings as released.
   */
  private YakEstrusActivity target;

  /**
   * The apply button, kept so unbind can detach its listener.
   */
  private View view2131296329;

  /**
   * The head image, kept so unbind can detach its listener.
   */
  private View view2131296556;

  /**
   * The breeding button, kept only for its listener.
   */
  private View view2131296333;

  @UiThread
  public YakEstrusActivity_ViewBinding(YakEstrusActivity target) {
    // Searches the whole activity window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YakEstrusActivity_ViewBinding(final YakEstrusActivity target, View source) {
    this.target = target;

    View view;
    target.mListTitle = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'mListTitle'", TextView.class);
    // One lookup feeds both the field and the listener. castView then checks that the view really
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'applyOnClick'");
    target.mBtnApply = Utils.castView(view, R.id.btn_apply, "field 'mBtnApply'", TextView.class);
    view2131296329 = view;
    // Rapid repeat taps are filtered out before applyOnClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ime_head, "field 'mImeHead' and method 'yakDetailOnClick'");
    target.mImeHead = Utils.castView(view, R.id.ime_head, "field 'mImeHead'", ImageView.class);
    view2131296556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yakDetailOnClick(p0);
      }
    });
    target.mImgTxtName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mImgTxtName'", TextView.class);
    target.mTxtYakName = Utils.findRequiredViewAsType(source, R.id.txt_yak_name, "field 'mTxtYakName'", TextView.class);
    target.mTxtYakImei = Utils.findRequiredViewAsType(source, R.id.txt_yak_imei, "field 'mTxtYakImei'", TextView.class);
    target.mEstrusNextTime = Utils.findRequiredViewAsType(source, R.id.estrus_next_time, "field 'mEstrusNextTime'", LinearItemView.class);
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListView.class);
    // This button has no field in the activity, only a click handler.
    view = Utils.findRequiredView(source, R.id.btn_breeding, "method 'breedingOnClick'");
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.breedingOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YakEstrusActivity target = this.target;
    // The target is cleared first, so a second call throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListTitle = null;
    target.mBtnApply = null;
    target.mImeHead = null;
    target.mImgTxtName = null;
    target.mTxtYakName = null;
    target.mTxtYakImei = null;
    target.mEstrusNextTime = null;
    target.mRefreshListView = null;

    // Detaching the listeners drops their references to the activity.
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
  }
}
