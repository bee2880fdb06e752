/*
 * Binds selectable animal rows for a map overlay: a device label, a name that falls back to the
 * IMEI, an avatar and a checkbox mirroring isChecked. Every checkbox shares the single listener
 * from setOnclickListener, and each stores its row position as a view tag, so the listener can
 * read which row was tapped. convert reads the listener at bind time, so it should be set before
 * rows bind.
 */
package com.fennovel.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.YakGpsBeanNew;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.view.ImageTextHeadView;

public class MapOverlayYakAdapter extends BaseRecyclerAdapter<YakGpsBeanNew> {
    private View.OnClickListener mListener;

    public MapOverlayYakAdapter(Context context) {
        super(context, R.layout.item_select_yak, false);
    }

    public void setOnclickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(CommViewHolder holder, YakGpsBeanNew yak, int position) {
        holder.setText(R.id.txt_yak_imei, getDeviceName(yak.getDeviceTypeId(), yak.getImei()));
        holder.setText(R.id.txt_yak_name, TextUtils.isEmpty(yak.getYakName())?yak.getImei():yak.getYakName());
        ImageTextHeadView imageTextHeadView =((ImageTextHeadView)holder.getView(R.id.img_head));
        imageTextHeadView.setContent(yak.getIcon(),  TextUtils.isEmpty(yak.getYakName())?yak.getImei():yak.getYakName());
        holder.setChecked(R.id.chk_select, yak.isChecked());
        // The tag is rewritten on each bind, so a recycled checkbox always reports its current
        // position.
        holder.getView(R.id.chk_select).setTag(position);
        holder.setOnClickListener(R.id.chk_select, mListener);
    }
}
