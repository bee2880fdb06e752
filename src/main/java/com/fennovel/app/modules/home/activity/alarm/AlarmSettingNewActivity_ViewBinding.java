/*
 * Wires AlarmSettingNewActivity to its layout. Each bound field is looked up by id in a source
 * view and cast to its declared type, and the five clickable views forward their clicks to the
 * activity's onClick. References to those clickable views are kept so unbind can detach their
 * listeners and clear the activity's fields.
 */
package com.fennovel.app.modules.home.activity.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.view.LinearItemView;

public class AlarmSettingNewActivity_ViewBinding implements Unbinder {
  private AlarmSettingNewActivity target;

  private View warnTypeView;

  private View relatedPhone1View;

  private View relatedPhone2View;

  private View relatedYaksView;

  private View saveView;

  @UiThread
  public AlarmSettingNewActivity_ViewBinding(AlarmSettingNewActivity target) {
    // With no explicit source, the window's decor view is searched, so the layout must already be
    // set; findRequiredView fails for an id it cannot find.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmSettingNewActivity_ViewBinding(final AlarmSettingNewActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised if the id is missing from source.
    view = Utils.findRequiredView(source, R.id.warn_type, "field 'mWarnType' and method 'onClick'");
    target.mWarnType = Utils.castView(view, R.id.warn_type, "field 'mWarnType'", LinearItemView.class);
    warnTypeView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one's debounce
    // resets, so a quick double tap opens one picker or sends one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.related_phone1, "field 'mRelatedPhone1' and method 'onClick'");
    target.mRelatedPhone1 = Utils.castView(view, R.id.related_phone1, "field 'mRelatedPhone1'", LinearItemView.class);
    relatedPhone1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.related_phone2, "field 'mRelatedPhone2' and method 'onClick'");
    target.mRelatedPhone2 = Utils.castView(view, R.id.related_phone2, "field 'mRelatedPhone2'", LinearItemView.class);
    relatedPhone2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.related_yaks, "field 'mRelatedYaks' and method 'onClick'");
    target.mRelatedYaks = Utils.castView(view, R.id.related_yaks, "field 'mRelatedYaks'", LinearItemView.class);
    relatedYaksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two check boxes have no click handler, so they are bound without keeping a view
    // reference.
    target.mChkSwitchMsg = Utils.findRequiredViewAsType(source, R.id.chk_switch_msg, "field 'mChkSwitchMsg'", CheckBox.class);
    target.mChkSwitchPhone = Utils.findRequiredViewAsType(source, R.id.chk_switch_phone, "field 'mChkSwitchPhone'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'mSaveBtn' and method 'onClick'");
    target.mSaveBtn = Utils.castView(view, R.id.save, "field 'mSaveBtn'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared on the first call, so a second unbind throws instead of running twice.
    AlarmSettingNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWarnType = null;
    target.mRelatedPhone1 = null;
    target.mRelatedPhone2 = null;
    target.mRelatedYaks = null;
    target.mChkSwitchMsg = null;
    target.mChkSwitchPhone = null;
    target.mSaveBtn = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners that captured it.
    warnTypeView.setOnClickListener(null);
    warnTypeView = null;
    relatedPhone1View.setOnClickListener(null);
    relatedPhone1View = null;
    relatedPhone2View.setOnClickListener(null);
    relatedPhone2View = null;
    relatedYaksView.setOnClickListener(null);
    relatedYaksView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
