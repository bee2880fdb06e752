/*
 * Attaches the feedback screen's remark field, remaining-word counter and save button from a view
 * tree to a FeedbackActivity and sends save taps to its saveClick method; unbind later detaches
 * them.
 */
package com.fennovel.app.modules.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View saveView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mEditEditRemark = Utils.findRequiredViewAsType(source, R.id.edit_edit_remark, "field 'mEditEditRemark'", EditText.class);
    target.mWordLeftCount = Utils.findRequiredViewAsType(source, R.id.tv_word_left_count, "field 'mWordLeftCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'mSaveBtn' and method 'saveClick'");
    target.mSaveBtn = Utils.castView(view, R.id.save, "field 'mSaveBtn'", TextView.class);
    saveView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap reaches
    // saveClick once.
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
    FeedbackActivity target = this.target;
    // Unbinding is allowed only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditEditRemark = null;
    target.mWordLeftCount = null;
    target.mSaveBtn = null;

    // The button is kept in saveView so its listener can still be cleared after the target's
    // fields have been nulled.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
