/*
 * Binds device warning rows into the warning history item layout, choosing which fields to read by
 * the type given at construction. Type 2 reads the update time, state description, name and icon,
 * and any other type reads the creation time, message, yak name and yak icon.
 */
package com.fennovel.app.adapter.warn;

import android.content.Context;
import android.text.TextUtils;

import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespWarnDevice;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.view.ImageTextHeadView;

public class WarnDeviceAdapter extends BaseRecyclerAdapter<RespWarnDevice.WarnDevice> {
    /**
     * Fixed for the adapter's life; only the value 2 changes which entity fields convert reads.
     */
    private int mType;

    public WarnDeviceAdapter(Context context, int type) {
        super(context, R.layout.item_warn_news_history, false);
        this.mType = type;
    }

    @Override
    protected void convert(CommViewHolder holder, final RespWarnDevice.WarnDevice pEntity, final int pI) {
        holder.setText(R.id.txt_imei, getDeviceName(pEntity.getDeviceTypeId(), pEntity.getImei()));
        holder.setText(R.id.txt_warn_time, mType == 2 ? pEntity.getUpdateTime() : pEntity.getCreateTime());
        holder.setText(R.id.txt_warn_type, mType == 2 ? pEntity.getStateDesc() : pEntity.getMessage());
        String yakName;
        if (mType == 2) {
            yakName = pEntity.getName();
        } else {
            yakName = pEntity.getYakName();
        }
        // An empty name falls back to the IMEI, so the name label and the head view show the IMEI
        // instead of a blank.
        if (TextUtils.isEmpty(yakName)) {
            yakName = pEntity.getImei();
        }
        holder.setText(R.id.txt_yak_name, yakName);
        String icon;
        if (mType == 2) {
            icon = pEntity.getIcon();
        } else {
            icon = pEntity.getYakIcon();
        }
        ImageTextHeadView view = holder.getView(R.id.head_view);
        view.setContent(icon, yakName);

    }
}
