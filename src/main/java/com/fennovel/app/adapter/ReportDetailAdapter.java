/*
 * Binds each rollcall report record into a timeline row: end connector lines, the yak name with a
 * placeholder fallback, the device label, a repair badge, a location-source tag, the
 * rollcall-state text colour and the avatar. The base adapter calls convert once per bound row.
 * The class holds no per-row state of its own, so every view is set from the record each time a
 * row is bound.
 */
package com.fennovel.app.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespYakListCall;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.view.ImageTextHeadView;

public class ReportDetailAdapter extends BaseRecyclerAdapter<RespYakListCall.YakDetailsCall> {

    /**
     * Exact, case-sensitive values matched against the record's posType to choose the location tag
     * style.
     */
    private static final String GPS = "GPS";
    private static final String LBS = "LBS";
    private static final String WIFI = "WIFI";

    public ReportDetailAdapter(Context context) {
        super(context, R.layout.item_report_detail, false);
    }

    @Override
    protected void convert(CommViewHolder holder, RespYakListCall.YakDetailsCall data, int position) {
        // The top line is toggled by whether this is the first row and the bottom line by whether
        // it is the last. In a one-item list both conditions are true for position 0.
        holder.setGone(R.id.line_top,position==0);
        holder.setGone(R.id.line_bottom,position==getDataSize()-1);
        holder.setText(R.id.txt_yak, TextUtils.isEmpty(data.getYakName())? mContext.getString(R.string.homeyak_tobe_normal_name): data.getYakName());
        holder.setText(R.id.txt_yak_imei,getDeviceName(data.getDeviceTypeId(),data.getImei()));
        // The null check keeps a missing state from throwing.
        if (data.getImeiState()!=null && (data.getImeiState().equals(RespYakListCall.YakDetailsCall.REPAIRING)))
             holder.setGone(R.id.img_repair,true);
        else holder.setGone(R.id.img_repair,false);
        //牛脖子的定位
        String posType = data.getPosType();
        // A non-empty source id takes precedence over posType, so a record with both a source id
        // and posType "GPS" still gets the Bluetooth tag.
        if (!TextUtils.isEmpty(data.getSourceId())) {
            //蓝牙定位
            holder.setGone(R.id.img_loc_type, true);
            holder.setBackground(R.id.img_loc_type, mContext.getResources().getDrawable(R.drawable.label_blue));
            holder.setTextColor(R.id.img_loc_type, mContext.getResources().getColor(R.color.edit_blue_color));
            holder.setText(R.id.img_loc_type, R.string.str_bluetooth);
        } else if (!TextUtils.isEmpty(posType)) {
            holder.setGone(R.id.img_loc_type, true);
            // GPS gets the green tag. LBS and WIFI share the yellow tag and the same text.
            if (posType.equals(GPS)) {
                holder.setBackground(R.id.img_loc_type, mContext.getResources().getDrawable(R.drawable.label_green));
                holder.setTextColor(R.id.img_loc_type, mContext.getResources().getColor(R.color.comm_send_vericode));
                holder.setText(R.id.img_loc_type, R.string.main_device_locate_gps);
            } else if (posType.equals(LBS)||posType.equals(WIFI)) {
                holder.setBackground(R.id.img_loc_type, mContext.getResources().getDrawable(R.drawable.label_yellow));
                holder.setTextColor(R.id.img_loc_type, mContext.getResources().getColor(R.color.color_enclo_line));
                holder.setText(R.id.img_loc_type, R.string.main_device_locate_lbs);
            }
        } else holder.setGone(R.id.img_loc_type, false);

        // 点名时间状态决定状态文字的显示和颜色
        switch (data.getCallRollTimeState()) {
            // State 0 hides the state text. States 1 and 2 share one colour and 3 uses red. Any
            // other value leaves the view as it was last bound.
            case 0:
                holder.setVisible(R.id.txt_yak_state, false);
                break;
            case 1:
                holder.setVisible(R.id.txt_yak_state, true);
                holder.setTextColor(R.id.txt_yak_state,mContext.getResources().getColor(R.color.color_enclo_line));
                break;
            case 2:
                holder.setVisible(R.id.txt_yak_state, true);
                holder.setTextColor(R.id.txt_yak_state,mContext.getResources().getColor(R.color.color_enclo_line));
                break;
            case 3:
                holder.setVisible(R.id.txt_yak_state, true);
                holder.setTextColor(R.id.txt_yak_state,mContext.getResources().getColor(R.color.common_new_red));
                break;
        }

        //=== 设置头像
        ImageTextHeadView headView = holder.getView(R.id.head_view);
        // The avatar gets the raw yak name even when it is empty, unlike the name text above,
        // which falls back to a placeholder.
        headView.setContent(data.getIcon(), data.getYakName());
    }
}
