/*
 * Renders yak rows for a report list with the same name fallback, device label, repair badge and
 * location-tag rules as the detail rows, but without connector lines or rollcall state.
 * updateListItem lets callers push a changed name and icon into the matching loaded row and
 * refresh only that position.
 */
package com.fennovel.app.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespYakListCall;
import com.fennovel.app.utils.MyRefreshHelper;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.view.ImageTextHeadView;

import java.util.List;

public class ReportYakAdapter extends BaseRecyclerAdapter<RespYakListCall.YakDetailsCall> {

    private static final String GPS = "GPS";
    private static final String LBS = "LBS";
    private static final String WIFI = "WIFI";

    public ReportYakAdapter(Context context){
        super(context, R.layout.item_report_yak);
    }

    @Override
    protected void convert(CommViewHolder holder, RespYakListCall.YakDetailsCall data, int position) {
        // Both a null and an empty name fall back to the placeholder string resource.
        holder.setText(R.id.txt_yak, (data.getYakName()!=null && !data.getYakName().isEmpty())? data.getYakName() : mContext.getString(R.string.homeyak_tobe_normal_name));
        holder.setText(R.id.txt_yak_imei,getDeviceName(data.getDeviceTypeId(),data.getImei()));
        // The badge flag is true only for a non-empty state equal to REPAIRING. Calling equals on
        // the constant avoids a null receiver.
        holder.setGone(R.id.img_repair,!TextUtils.isEmpty(data.getImeiState())&&RespYakListCall.YakDetailsCall.REPAIRING.equals(data.getImeiState()));
        ImageTextHeadView headView = holder.getView(R.id.img_yak);
        headView.setContent(data.getIcon(), data.getYakName());
        //牛脖子的定位
        String posType = data.getPosType();
        // As in the detail rows, a non-empty source id wins over posType and yields the Bluetooth
        // tag. Otherwise GPS is green, LBS and WIFI are yellow, and an empty posType toggles the
        // tag off.
        if (!TextUtils.isEmpty(data.getSourceId())) {
            //蓝牙定位
            holder.setGone(R.id.img_loc_type, true);
            holder.setBackground(R.id.img_loc_type, mContext.getResources().getDrawable(R.drawable.label_blue));
            holder.setTextColor(R.id.img_loc_type, mContext.getResources().getColor(R.color.edit_blue_color));
            holder.setText(R.id.img_loc_type, R.string.str_bluetooth);
        } else if (!TextUtils.isEmpty(posType)) {
            holder.setGone(R.id.img_loc_type, true);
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
    }

    /**
     * Scans the loaded rows in order for the first one whose id equals info's yak id, copies in
     * the new name and icon, and hands index and row to notify. The yak id must be non-null
     * because compareTo unboxes it. Example: row ids 5, 7, 9 with yak id 7 updates index 1 and
     * stops.
     */
    public void updateListItem(MyRefreshHelper.YakInfo info) {
        List<RespYakListCall.YakDetailsCall> dataList = getDataList();
        Integer yakId = info.getYakId();
        for (int i = 0; i < dataList.size(); i++) {
            int compare = yakId.compareTo(Integer.valueOf(dataList.get(i).getId()));
            if (compare == 0) {
                RespYakListCall.YakDetailsCall callInfo = dataList.get(i);
                callInfo.setYakName(info.getName());
                callInfo.setIcon(info.getHeadIcon());
                notify(i,callInfo);
            } else continue;
            // Reached only after a match, because the else branch continues past it. Rows after
            // the first match are never touched.
            break;
        }
    }
}
