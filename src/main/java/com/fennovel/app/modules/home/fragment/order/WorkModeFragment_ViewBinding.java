/*
 * ButterKnife binding for WorkModeFragment. The constructor looks up each bound id in source and
 * assigns the view to the matching fragment field, and findRequiredView calls throw when a view is
 * missing. The AsType variants also cast the view to the field's type. unbind clears the target
 * and sets every field to null, which the fragment's null checks on mDurationTime, mTackModelBtn
 * and mDurationLyaout rely on.
 */
package com.fennovel.app.modules.home.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class WorkModeFragment_ViewBinding implements Unbinder {
  private WorkModeFragment target;

  @UiThread
  public WorkModeFragment_ViewBinding(WorkModeFragment target, View source) {
    this.target = target;

    target.mWorkModeGroup = Utils.findRequiredViewAsType(source, R.id.work_mode_group, "field 'mWorkModeGroup'", RadioGroup.class);
    target.mNormalModeBtn = Utils.findRequiredViewAsType(source, R.id.normal_model_radio, "field 'mNormalModeBtn'", RadioButton.class);
    target.mTackModelBtn = Utils.findRequiredViewAsType(source, R.id.track_model_radio, "field 'mTackModelBtn'", RadioButton.class);
    target.mNormalModeDesc = Utils.findRequiredViewAsType(source, R.id.norml_mode_desc, "field 'mNormalModeDesc'", TextView.class);
    target.mNormalModeLayout = Utils.findRequiredViewAsType(source, R.id.normal_mode_layout, "field 'mNormalModeLayout'", LinearLayout.class);
    target.mTrackModeDesc = Utils.findRequiredViewAsType(source, R.id.track_mode_desc, "field 'mTrackModeDesc'", TextView.class);
    target.mTrackModelLayout = Utils.findRequiredViewAsType(source, R.id.track_model_layout, "field 'mTrackModelLayout'", LinearLayout.class);
    target.mIntervalTime = Utils.findRequiredViewAsType(source, R.id.interval_time, "field 'mIntervalTime'", EditText.class);
    target.mDurationTime = Utils.findRequiredViewAsType(source, R.id.duration_time, "field 'mDurationTime'", EditText.class);
    // Both line views are bound as plain View, so no cast is needed.
    target.mIntervalLine = Utils.findRequiredView(source, R.id.interval_line, "field 'mIntervalLine'");
    target.mDurationLine = Utils.findRequiredView(source, R.id.duration_line, "field 'mDurationLine'");
    target.mDurationLyaout = Utils.findRequiredViewAsType(source, R.id.duration_layout, "field 'mDurationLyaout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkModeFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWorkModeGroup = null;
    target.mNormalModeBtn = null;
    target.mTackModelBtn = null;
    target.mNormalModeDesc = null;
    target.mNormalModeLayout = null;
    target.mTrackModeDesc = null;
    target.mTrackModelLayout = null;
    target.mIntervalTime = null;
    target.mDurationTime = null;
    target.mIntervalLine = null;
    target.mDurationLine = null;
    target.mDurationLyaout = null;
  }
}
