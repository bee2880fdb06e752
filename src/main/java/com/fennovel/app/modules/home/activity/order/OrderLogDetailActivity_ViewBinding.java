/*
 * Connects OrderLogDetailActivity to its layout. The constructors look up each required view by
 * id, store it in the activity's fields, and attach a debounced click listener on the head layout
 * that forwards to yakDetailOnClick. unbind reverses all of this; it may run once, and a second
 * call throws.
 */
package com.fennovel.app.modules.home.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class OrderLogDetailActivity_ViewBinding implements Unbinder {
  private OrderLogDetailActivity target;

  private View view7f0905a4;

  @UiThread
  public OrderLogDetailActivity_ViewBinding(OrderLogDetailActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's full view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderLogDetailActivity_ViewBinding(final OrderLogDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has a different type; the quoted text
    // names the field in that error.
    target.mImeHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImeHead'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.yak_name = Utils.findRequiredViewAsType(source, R.id.txt_yak_name, "field 'yak_name'", TextView.class);
    target.yak_imei = Utils.findRequiredViewAsType(source, R.id.txt_yak_imei, "field 'yak_imei'", TextView.class);
    target.order_type = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'order_type'", TextView.class);
    target.order_time = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'order_time'", TextView.class);
    target.order_reply = Utils.findRequiredViewAsType(source, R.id.order_reply, "field 'order_reply'", TextView.class);
    target.mDeviceType= Utils.findRequiredViewAsType(source, R.id.device_type, "field 'mDeviceType'", TextView.class);
    target.mSendReslut= Utils.findRequiredViewAsType(source, R.id.send_reslut, "field 'mSendReslut'", TextView.class);
    target.mOrderModel= Utils.findRequiredViewAsType(source, R.id.order_model, "field 'mOrderModel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_layout, "method 'yakDetailOnClick'");
    // Kept so unbind can detach the listener later.
    view7f0905a4 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not run
    // yakDetailOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yakDetailOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderLogDetailActivity target = this.target;
    // A null target means unbind already ran; a repeated clear is rejected rather than silently
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImeHead = null;
    target.mTvName = null;
    target.yak_name = null;
    target.yak_imei = null;
    target.order_type = null;
    target.order_time = null;
    target.order_reply = null;
    target.mDeviceType=null;
    target.mSendReslut=null;
    target.mOrderModel=null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps it alive.
    view7f0905a4.setOnClickListener(null);
    view7f0905a4 = null;
  }
}
