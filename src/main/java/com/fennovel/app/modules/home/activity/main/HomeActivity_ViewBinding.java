/*
 * Connects HomeActivity's annotated fields and click methods to views found under a root view, and
 * reverses that in unbind. Each tab radio button goes to checkOnTab and both guide buttons go to
 * onClickBottomMenu, through a debouncing listener. Views that carry listeners are kept so unbind
 * can detach them. findRequiredView fails when an id is missing from the layout, so the layout and
 * these ids must stay in step.
 */
package com.fennovel.app.modules.home.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.app.views.HomeAnimationView;
import com.fennovel.basesevice.view.ImageTextHeadView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Views that hold click listeners, kept only so unbind can clear them.
   */
  private View viewRadioHome;
  private View viewRadioMap;
  private View viewRadioList;
  private View viewRadioMe;
  private View viewBtnKnow;
  private View viewBtnKnowList;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root, so every id below must be in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // The description string only labels the error raised when the view is missing or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.radio_home, "field 'mRadioHome' and method 'checkOnTab'");
    target.mRadioHome = Utils.castView(view, R.id.radio_home, "field 'mRadioHome'", RadioButton.class);
    viewRadioHome = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkOnTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_map, "field 'mRadioMap' and method 'checkOnTab'");
    target.mRadioMap = Utils.castView(view, R.id.radio_map, "field 'mRadioMap'", RadioButton.class);
    viewRadioMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkOnTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_list, "field 'mRadioList' and method 'checkOnTab'");
    target.mRadioList = Utils.castView(view, R.id.radio_list, "field 'mRadioList'", RadioButton.class);
    viewRadioList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkOnTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_me, "field 'mRadioMe' and method 'checkOnTab'");
    target.mRadioMe = Utils.castView(view, R.id.radio_me, "field 'mRadioMe'", RadioButton.class);
    viewRadioMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkOnTab(p0);
      }
    });
    // These views get no listeners, so no reference is kept for unbind.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mHomeAnimationView = Utils.findRequiredViewAsType(source, R.id.home_animation_view, "field 'mHomeAnimationView'", HomeAnimationView.class);
    target.rlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rlGuide'", RelativeLayout.class);
    target.rlListGuide = Utils.findRequiredViewAsType(source, R.id.rl_list_guide, "field 'rlListGuide'", RelativeLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", ImageTextHeadView.class);
    view = Utils.findRequiredView(source, R.id.btn_know, "method 'onClickBottomMenu'");
    viewBtnKnow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBottomMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_know_list, "method 'onClickBottomMenu'");
    viewBtnKnowList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBottomMenu(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioHome = null;
    target.mRadioMap = null;
    target.mRadioList = null;
    target.mRadioMe = null;
    target.mRadioGroup = null;
    target.mHomeAnimationView = null;
    target.rlGuide = null;
    target.rlListGuide = null;
    target.headView = null;

    // Removing the listeners drops their references to the activity, which each listener captured
    // through target.
    viewRadioHome.setOnClickListener(null);
    viewRadioHome = null;
    viewRadioMap.setOnClickListener(null);
    viewRadioMap = null;
    viewRadioList.setOnClickListener(null);
    viewRadioList = null;
    viewRadioMe.setOnClickListener(null);
    viewRadioMe = null;
    viewBtnKnow.setOnClickListener(null);
    viewBtnKnow = null;
    viewBtnKnowList.setOnClickListener(null);
    viewBtnKnowList = null;
  }
}
