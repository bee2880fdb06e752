/*
 * Connects a SystemMessageFragment to its layout. It assigns five ImageView fields from the source
 * view and gives five layout views a debouncing click listener. Every listener forwards the
 * clicked view to target.OnClick, so one method handles all five. unbind clears the fields and
 * removes the listeners, and it can only run once.
 */
package com.fennovel.app.modules.home.fragment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class SystemMessageFragment_ViewBinding implements Unbinder {
  private SystemMessageFragment target;

  /**
   * These fields keep each clicked view so unbind can remove its listener later.
   */
  private View view2131296495;

  private View view2131296328;

  private View view2131296477;

  private View view2131296801;

  private View view2131296753;

  @UiThread
  public SystemMessageFragment_ViewBinding(final SystemMessageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not an
    // ImageView; the quoted text names the field in that error.
    target.mImgNewsFix = Utils.findRequiredViewAsType(source, R.id.img_news_fix, "field 'mImgNewsFix'", ImageView.class);
    target.mImgNewsBreed = Utils.findRequiredViewAsType(source, R.id.img_news_breed, "field 'mImgNewsBreed'", ImageView.class);
    target.mImgNewsEstrus = Utils.findRequiredViewAsType(source, R.id.img_news_estrus, "field 'mImgNewsEstrus'", ImageView.class);
    target.mImgNewsQuar = Utils.findRequiredViewAsType(source, R.id.img_news_quar, "field 'mImgNewsQuar'", ImageView.class);
    target.mImgNewsPlate = Utils.findRequiredViewAsType(source, R.id.img_news_plate, "field 'mImgNewsPlate'", ImageView.class);
    // The required lookup fails fast if the layout lacks fix_layout; the string names the bound
    // method in the error.
    view = Utils.findRequiredView(source, R.id.fix_layout, "method 'OnClick'");
    view2131296495 = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a double tap
    // reaches OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
            target.OnClick(p0);
          }
    });
    view = Utils.findRequiredView(source, R.id.breed_layout, "method 'OnClick'");
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
            target.OnClick(p0);
          }
    });
    view = Utils.findRequiredView(source, R.id.estrus_layout, "method 'OnClick'");
    view2131296477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
            target.OnClick(p0);
          }
    });
    view = Utils.findRequiredView(source, R.id.quar_layout, "method 'OnClick'");
    view2131296801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
            target.OnClick(p0);
          }
    });
    view = Utils.findRequiredView(source, R.id.plate_layout, "method 'OnClick'");
    view2131296753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
            target.OnClick(p0);
          }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMessageFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgNewsFix = null;
    target.mImgNewsBreed = null;
    target.mImgNewsEstrus = null;
    target.mImgNewsQuar = null;
    target.mImgNewsPlate = null;

    // Detaching each listener stops the views from keeping a reference to the fragment through the
    // anonymous listener.
    view2131296495.setOnClickListener(null);
    view2131296495 = null;
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
    view2131296477.setOnClickListener(null);
    view2131296477 = null;
    view2131296801.setOnClickListener(null);
    view2131296801 = null;
    view2131296753.setOnClickListener(null);
    view2131296753 = null;
  }
}
