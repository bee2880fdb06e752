/*
 * Binds BreedApplyActivity's views. Two fields are looked up by type. The save view is stored both
 * in mSaveBtn and in saveView, so its click listener can be removed on unbind. Clicks reach
 * saveClick through DebouncingOnClickListener.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class BreedApplyActivity_ViewBinding implements Unbinder {
  private BreedApplyActivity target;

  private View saveView;

  @UiThread
  public BreedApplyActivity_ViewBinding(BreedApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BreedApplyActivity_ViewBinding(final BreedApplyActivity target, View source) {
    this.target = target;

    target.mEditRequirement = Utils.findRequiredViewAsType(source, R.id.edit_requirement, "field 'mEditRequirement'", EditText.class);
    target.mWordLeftCount = Utils.findRequiredViewAsType(source, R.id.tv_word_left_count, "field 'mWordLeftCount'", TextView.class);
    View view;
    // One lookup serves both the field and the click binding, and the description names both for
    // the error thrown if the view is missing.
    view = Utils.findRequiredView(source, R.id.save, "field 'mSaveBtn' and method 'saveClick'");
    target.mSaveBtn = Utils.castView(view, R.id.save, "field 'mSaveBtn'", TextView.class);
    saveView = view;
    // doClick ignores the clicked view because saveClick takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BreedApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditRequirement = null;
    target.mWordLeftCount = null;
    target.mSaveBtn = null;

    // The listener is detached before the reference is dropped, so later clicks on the view no
    // longer call into the released activity.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
