package com.fennovel.app.modules.home.activity.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class RepairActivity_ViewBinding implements Unbinder {
  private RepairActivity target;

  private View btnRepairView;

  @UiThread
  public RepairActivity_ViewBinding(RepairActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairActivity_ViewBinding(final RepairActivity target, View source) {
    this.target = target;

    target.mDeviceType = Utils.findRequiredViewAsType(source, R.id.device_type, "field 'mDeviceType'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_repair, "field 'mBtnRepair' and method 'repairOnClick'");
    target.mBtnRepair = Utils.castView(view, R.id.btn_repair, "field 'mBtnRepair'", TextView.class);
    btnRepairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.repairOnClick(clicked);
      }
    });
    target.mEditImei = Utils.findRequiredViewAsType(source, R.id.edit_imei, "field 'mEditImei'", EditText.class);
    target.mWordLeftCount = Utils.findRequiredViewAsType(source, R.id.tv_word_left_count, "field 'mWordLeftCount'", TextView.class);
    target.mEditEditRemark = Utils.findRequiredViewAsType(source, R.id.edit_edit_remark, "field 'mEditEditRemark'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceType = null;
    target.mBtnRepair = null;
    target.mEditImei = null;
    target.mWordLeftCount = null;
    target.mEditEditRemark = null;

    btnRepairView.setOnClickListener(null);
    btnRepairView = null;
  }
}
