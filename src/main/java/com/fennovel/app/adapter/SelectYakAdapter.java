/*
 * Single-choice yak picker: each row shows device label, name or IMEI fallback, and a
 * two-character avatar text. The row whose IMEI equals the stored selection shows the radio icon.
 * setSelectImei only stores the value, and rows already bound keep their old mark until they are
 * bound again.
 */
package com.fennovel.app.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.view.ImageTextHeadView;

/**
 * des:选择牛界面
 */

public class SelectYakAdapter extends BaseRecyclerAdapter<YakGpsBean> {

    /**
     * IMEI of the chosen row, compared with equals against each row's IMEI in convert.
     */
    private String mSelectedImei = "";
    public SelectYakAdapter(Context context) {
        super(context, R.layout.item_select_one_yak,false);
    }

    @Override
    protected void convert(CommViewHolder holder, YakGpsBean data, int position) {
        holder.setText(R.id.txt_yak_imei,getDeviceName(data.getDeviceTypeId(),data.getImei()));
        holder.setText(R.id.txt_yak_name,TextUtils.isEmpty(data.getYakName())?data.getImei():data.getYakName());
        ImageTextHeadView headView = holder.getView(R.id.head_view);
        String icon = data.getIcon();
        // Avatar text is the first two characters of the name, or of the IMEI when the name is
        // empty. Names of two characters or fewer are used whole, so "Bella" gives "Be" and "Bo"
        // stays "Bo". The IMEI must then have at least two characters.
        String context = TextUtils.isEmpty(data.getYakName()) ? data.getImei().substring(0, 2) : (data.getYakName().length() <= 2 ? data.getYakName() : data.getYakName().substring(0, 2));
        headView.setContent(icon,context);
        if (data.getImei().equals(mSelectedImei)) {
            holder.getImageView(R.id.chk_select).setBackgroundResource(R.drawable.radio_ico_select);
        } else {
            // Resource id 0 clears the background, which removes a radio mark left from a recycled
            // row.
            holder.getImageView(R.id.chk_select).setBackgroundResource(0);
        }
    }

    public void setSelectImei(String imei) {
        this.mSelectedImei = imei;
    }
}
