/*
 * Links MeFragment's ButterKnife fields and click methods to views in a given layout tree, and
 * undoes the links in unbind. The constructor looks up each view by id, assigns seven fields and
 * attaches a DebouncingOnClickListener to twelve views. Each listener forwards the click to either
 * onClick or quarantineOnClick. Each clickable view is kept in its own field so unbind can detach
 * its listener later.
 */
package com.fennovel.app.modules.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.view.LinearItemView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private MeFragment target;

  /**
   * The eleven view fields below play the same role: each holds one clickable view so unbind can
   * remove its listener.
   */
  private View view2131297114;

  private View view2131296631;

  private View view2131297084;

  private View view2131297112;

  private View view2131296840;

  private View view2131297061;

  private View view2131297117;

  private View view2131297056;

  private View view2131297030;

  private View view2131297108;

  private View view2131296710;

  private View view2131296430;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws if the id is missing from source or the view has
    // the wrong type; the quoted string names the field in that error.
    target.mUserMeAccount = Utils.findRequiredViewAsType(source, R.id.user_me_account, "field 'mUserMeAccount'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mUserMeHead = Utils.findRequiredViewAsType(source, R.id.user_me_head, "field 'mUserMeHead'", ImageView.class);
    // For a view that is both a field and a click target, the view is looked up once and then cast
    // to the field type, so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.user_me_clear, "field 'mTxtClearCache' and method 'onClick'");
    target.mTxtClearCache = Utils.castView(view, R.id.user_me_clear, "field 'mTxtClearCache'", LinearItemView.class);
    view2131297114 = view;
    // ButterKnife's debouncing listener filters repeated clicks before calling into the fragment,
    // whose own isFastClick check then runs as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // line_language is bound to a field but routes its clicks to quarantineOnClick, not onClick.
    view = Utils.findRequiredView(source, R.id.line_language, "field 'mTxtLanguge' and method 'quarantineOnClick'");
    target.mTxtLanguge = Utils.castView(view, R.id.line_language, "field 'mTxtLanguge'", LinearItemView.class);
    view2131296631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quarantineOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_warn_setting, "field 'mWarn' and method 'onClick'");
    target.mWarn = Utils.castView(view, R.id.txt_warn_setting, "field 'mWarn'", Button.class);
    view2131297084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    // From here on, each view has only a click handler and no field, so each is kept only in its
    // view field.
    view = Utils.findRequiredView(source, R.id.user_me_about, "method 'onClick'");
    view2131297112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_info, "method 'onClick'");
    view2131296840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_quarantine, "method 'quarantineOnClick'");
    view2131297061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quarantineOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_security_center, "method 'quarantineOnClick'");
    view2131297117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quarantineOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_order, "method 'quarantineOnClick'");
    view2131297056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quarantineOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_exsit, "method 'quarantineOnClick'");
    view2131297030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quarantineOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_feedback, "method 'quarantineOnClick'");
    view2131297108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quarantineOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_repair_btn, "method 'quarantineOnClick'");
    view2131296710 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quarantineOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_service, "method 'quarantineOnClick'");
    view2131296430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quarantineOnClick(p0);
      }
    });
  }

  /**
   * Can be called only once. It nulls the fragment's seven bound fields and then detaches all
   * twelve listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // Passing the null check and then clearing target makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserMeAccount = null;
    target.mTvName = null;
    target.mUserMeHead = null;
    target.mTxtClearCache = null;
    target.mTxtLanguge = null;
    target.mWarn = null;
    target.scrollView = null;

    // Removing each listener drops the anonymous listener's reference to the fragment before the
    // view field itself is cleared.
    view2131297114.setOnClickListener(null);
    view2131297114 = null;
    view2131296631.setOnClickListener(null);
    view2131296631 = null;
    view2131297084.setOnClickListener(null);
    view2131297084 = null;
    view2131297112.setOnClickListener(null);
    view2131297112 = null;
    view2131296840.setOnClickListener(null);
    view2131296840 = null;
    view2131297061.setOnClickListener(null);
    view2131297061 = null;
    view2131297117.setOnClickListener(null);
    view2131297117 = null;
    view2131297056.setOnClickListener(null);
    view2131297056 = null;
    view2131297030.setOnClickListener(null);
    view2131297030 = null;
    view2131297108.setOnClickListener(null);
    view2131297108 = null;
    view2131296710.setOnClickListener(null);
    view2131296710 = null;
    view2131296430.setOnClickListener(null);
    view2131296430 = null;
  }
}
