package com.fennovel.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespConnectYaks;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.view.ImageTextHeadView;

/**
 * Yaks that can be linked to a fence, each with a check box; a toggle is reported to the screen
 * with the yak's id.
 */
public class EncConnectYaksAdapter extends BaseRecyclerAdapter<RespConnectYaks.ConnectYaks> {

    public interface ICheckChange {
        void checkOnClick(String yakId, boolean check, boolean isClickable);
    }

    private ICheckChange mListener;

    public EncConnectYaksAdapter(Context context) {
        super(context, R.layout.core_item_check_yak, false);
    }

    public void setChangeCheckLinster(ICheckChange listener) {
        mListener = listener;
    }

    /** Rows look and act the same for a new fence and an edited one. */
    public void setIsNew(boolean isNew) {
    }

    /** Rows always show the checked state their data holds. */
    public void setIfShowDataFirst(boolean showDataFirst) {
    }

    @Override
    protected void convert(CommViewHolder holder, final RespConnectYaks.ConnectYaks data, int position) {
        String name = TextUtils.isEmpty(data.getYakName()) ? data.getImei() : data.getYakName();
        holder.setText(R.id.txt_yak_name, name);
        holder.setText(R.id.txt_yak_imei, getDeviceName(data.getDeviceTypeId(), data.getImei()));
        ImageTextHeadView headView = holder.getView(R.id.img_head);
        headView.setContent(data.getIcon(), name);
        holder.setChecked(R.id.chk_select, data.isChecked());
        holder.setOnClickListener(R.id.chk_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.setChecked(!data.isChecked());
                if (mListener != null) {
                    mListener.checkOnClick(String.valueOf(data.getYakId()), data.isChecked(), getDataSize() > 0);
                }
            }
        });
    }
}
