/*
 * Connects AboutActivity to its views. It assigns mVersion from the layout and gives each of the
 * three action views a click listener that forwards the clicked view to target.onClick. The views
 * are kept in fields so unbind can detach the listeners and drop every reference. The one-argument
 * constructor binds against the activity window's decor view.
 */
package com.fennovel.app.modules.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View viewCommonProblem;

  private View viewPrivacy;

  private View viewCheckUpdate;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // The findRequiredView methods throw when an id is missing from the source, and the quoted
    // text names the field or method in the error.
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_about_common_problem, "method 'onClick'");
    viewCommonProblem = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not start two
    // screens or two update checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_about_privacy, "method 'onClick'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_about_check_update, "method 'onClick'");
    viewCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind fails instead of passing silently, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersion = null;

    viewCommonProblem.setOnClickListener(null);
    viewCommonProblem = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;
  }
}
