/*
 * Binds command log entries: the device label, order type, creation time and state text. State 0
 * flips which of the state text and the cancel layout is marked gone compared with every other
 * state. The icon and remark come from fixedType when it is set and non-zero, otherwise from the
 * stored remark text. A cancel tap passes the entry id to OrderLogActivity's confirm dialog, but
 * only when the context is that activity.
 */
package com.fennovel.app.adapter;

import android.content.Context;
import android.view.View;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.OrderLog;
import com.fennovel.app.modules.home.activity.order.OrderLogActivity;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.utils.LogUtil;

public class OrderLogAdapter extends BaseRecyclerAdapter<OrderLog.Data> {

    public OrderLogAdapter(Context context) {
        super(context, R.layout.item_order_log);
    }


    @Override
    protected void convert(CommViewHolder holder, OrderLog.Data data, int position) {
        // The top separator is gone only on the first row.
        holder.setGone(R.id.line_top, position == 0);
        holder.setText(R.id.tv_order_imei, getDeviceName(data.getDeviceTypeId(), data.getImei()));
        holder.setText(R.id.tv_order_type, mContext.getString(R.string.order_log_type_content, data.getOnlineTypeName()));
        holder.setText(R.id.tv_order_time, data.getCreateTime());
        holder.setText(R.id.tv_order_state, data.getStateName());
        if (data.getState() == 0) {
            holder.setGone(R.id.tv_order_state, false);
            holder.setGone(R.id.order_cancel_layout, true);
        } else {
            holder.setGone(R.id.tv_order_state, true);
            holder.setGone(R.id.order_cancel_layout, false);
        }
        // location icon unless a mode below picks another one
        int iconRes = R.drawable.ico_order_location;
        // Only states 1 and -1 get their own colours; state 2 and any other value share the same
        // grey.
        switch (data.getState()) {
            case 1:
                holder.setTextColor(R.id.tv_order_state, mContext.getResources().getColor(R.color.comm_send_vericode));
                break;
            case -1:
                holder.setTextColor(R.id.tv_order_state, mContext.getResources().getColor(R.color.common_new_red));
                break;
            case 2:
                holder.setTextColor(R.id.tv_order_state, mContext.getResources().getColor(R.color.common_text_2));
                break;
            default:
                holder.setTextColor(R.id.tv_order_state, mContext.getResources().getColor(R.color.common_text_2));
                break;
        }

        // With no fixed type, the remark string is matched against three literal values. It must
        // be non-null here, since a switch on a null String throws NullPointerException. Any other
        // remark gets the normal icon.
        if(data.getFixedType() == null || data.getFixedType() == 0) {
            switch (data.getRemark()) {
                case "获取定位":
                    iconRes = R.drawable.ico_order_location;
                    holder.setText(R.id.tv_order_remark, mContext.getString(R.string.order_get_location));
                    break;
                case "正常模式":
                    iconRes = R.drawable.ico_order_normal;
                    holder.setText(R.id.tv_order_remark, mContext.getString(R.string.order_normal_model));
                    break;
                case "追踪模式":
                    iconRes = R.drawable.ico_order_track_tmp;
                    holder.setText(R.id.tv_order_remark, mContext.getString(R.string.order_track_model));
                    break;
                default:
                    iconRes = R.drawable.ico_order_normal;
                    break;
            }
        }else{
            // Case 3 sets no icon, so the row keeps the location icon chosen before the switches.
            switch (data.getFixedType()){
                case 1:
                    iconRes = R.drawable.ico_order_normal;
                    holder.setText(R.id.tv_order_remark, mContext.getString(R.string.order_normal_model));
                    break;
                case 2:
                    iconRes = R.drawable.ico_order_track_tmp;
                    holder.setText(R.id.tv_order_remark, mContext.getString(R.string.order_track_model));
                    break;
                case 3:
                    holder.setText(R.id.tv_order_remark, mContext.getString(R.string.order_get_location));
                    break;
                case 4:
                    iconRes = R.drawable.order_icon_temp;
                    holder.setText(R.id.tv_order_remark, mContext.getString(R.string.order_temperature_error_title));
                    break;
                case 5:
                    iconRes = R.drawable.order_icon_power;
                    holder.setText(R.id.tv_order_remark, mContext.getString(R.string.order_power_opti));
                    break;
                default:
                    iconRes = R.drawable.ico_order_normal;
                    break;
            }

        }
        holder.setImageResource(R.id.icon, iconRes);
        // A new listener is built on each bind carrying this entry's id, so a recycled row cancels
        // the order it currently shows.
        holder.setOnClickListener(R.id.tv_order_cancel, new MyOnClickListener(data.getId()));
    }


    /**
     * The id is captured at construction, and a tap does nothing when the adapter was built with a
     * context other than OrderLogActivity.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int id;

        private MyOnClickListener(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View view) {
            if (mContext instanceof OrderLogActivity) {
                LogUtil.e("OrderLog","id="+id);
                ((OrderLogActivity) mContext).showConfirmAlert(id);
            }
        }
    }
}
