/*
 * Binds the order screen's views to fields of an OrderActivity and sends clicks on four of them to
 * its onClick method. The constructor looks up each view by id, casts it to the field's type and
 * stores it in the target. It keeps the clickable views in fields of its own so that unbind can
 * later clear both the target's view fields and those click listeners. unbind works only once per
 * binding.
 */
package com.fennovel.app.modules.home.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.view.ImageTextHeadView;
import com.fennovel.basesevice.view.LinearItemView;
import com.fennovel.basesevice.view.LoadingView;

public class OrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled in; unbind sets it to null, and a null here is what makes a second
   * unbind throw.
   */
  private OrderActivity target;

  /**
   * This and the next three view fields hold the clickable views, so unbind can remove their
   * listeners without looking them up again.
   */
  private View view2131296736;

  private View view2131296741;

  private View view2131296447;

  private View view2131296566;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    // Uses the window's decor view as the search root, so every id in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(final OrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception when the id is absent or the view has another
    // type; the quoted text names the field in that message.
    target.mOrderGroup = Utils.findRequiredViewAsType(source, R.id.in_radio_group_order, "field 'mOrderGroup'", RadioGroup.class);
    target.mTemperatureBtn = Utils.findRequiredViewAsType(source, R.id.temperature_model_radio, "field 'mTemperatureBtn'", RadioButton.class);
    target.mPowerOptiBtn = Utils.findRequiredViewAsType(source, R.id.power_opti_model_radio, "field 'mPowerOptiBtn'", RadioButton.class);
    target.mWorkModelBtn = Utils.findRequiredViewAsType(source, R.id.work_model_radio, "field 'mWorkModelBtn'", RadioButton.class);
    // Lookup and cast are split here because the uncast view is also kept for its listener and for
    // unbind.
    view = Utils.findRequiredView(source, R.id.order_btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.order_btn_send, "field 'btnSend'", TextView.class);
    view2131296736 = view;
    // The debouncing listener drops a repeat click that arrives before the first has been handled,
    // then passes the clicked view to target.onClick. All four views share that method, so it must
    // tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_select_yaks, "field 'selectClick' and method 'onClick'");
    target.selectClick = Utils.castView(view, R.id.order_select_yaks, "field 'selectClick'", LinearItemView.class);
    view2131296741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.mOneYakImei = Utils.findRequiredView(source, R.id.one_yak_imei, "field 'mOneYakImei'");
    target.mOneDeviceType = Utils.findRequiredViewAsType(source, R.id.txt_device_type, "field 'mOneDeviceType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_type_value, "field 'mDeviceTypeValue' and method 'onClick'");
    target.mDeviceTypeValue = Utils.castView(view, R.id.device_type_value, "field 'mDeviceTypeValue'", LinearItemView.class);
    view2131296447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_head, "field 'mYakHead' and method 'onClick'");
    target.mYakHead = Utils.castView(view, R.id.img_head, "field 'mYakHead'", ImageTextHeadView.class);
    view2131296566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mYakName = Utils.findRequiredViewAsType(source, R.id.txt_yak_name, "field 'mYakName'", TextView.class);
    target.mYakImei = Utils.findRequiredViewAsType(source, R.id.txt_yak_imei, "field 'mYakImei'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.common_loadingview, "field 'mLoadingView'", LoadingView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mAlphaView = Utils.findRequiredView(source, R.id.alpha_view, "field 'mAlphaView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderActivity target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderGroup = null;
    target.mTemperatureBtn = null;
    target.mPowerOptiBtn = null;
    target.mWorkModelBtn = null;
    target.btnSend = null;
    target.selectClick = null;
    target.mOneYakImei = null;
    target.mOneDeviceType = null;
    target.mDeviceTypeValue = null;
    target.mYakHead = null;
    target.mYakName = null;
    target.mYakImei = null;
    target.mLoadingView = null;
    target.mContentLayout = null;
    target.mAlphaView = null;

    // The anonymous listeners hold the activity, so they are removed here as well as the field
    // references.
    view2131296736.setOnClickListener(null);
    view2131296736 = null;
    view2131296741.setOnClickListener(null);
    view2131296741 = null;
    view2131296447.setOnClickListener(null);
    view2131296447 = null;
    view2131296566.setOnClickListener(null);
    view2131296566 = null;
  }
}
