/*
 * Binds warning history rows showing device name, date, localized message, yak name, unread marker
 * and head image, with the top divider line handled differently for the first row.
 */
package com.fennovel.app.adapter.warn;

import android.content.Context;
import android.text.TextUtils;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.view.ImageTextHeadView;

public class WarnNewsAdapter extends BaseRecyclerAdapter<Warn> {

    public WarnNewsAdapter(Context context) {
        super(context, R.layout.item_warn_news_history, false);
    }


    @Override
    protected void convert(CommViewHolder holder, Warn pEntity, int pI) {
        // Only position 0 passes true, so the first row's top line is set apart from all the
        // others.
        holder.setGone(R.id.line_top, pI == 0);
        holder.setText(R.id.txt_imei, getDeviceName(pEntity.getDeviceTypeId(), pEntity.getImei()));
        holder.setText(R.id.txt_warn_time, pEntity.getWarDate());
        holder.setText(R.id.txt_warn_type, pEntity.getWarnCurrentMessage(mContext));

        // A missing yak name shows a placeholder label, while the head view below uses the IMEI
        // for its text.
        String text = TextUtils.isEmpty(pEntity.getYakName()) ? mContext.getString(R.string.yak_state_unknow) : pEntity.getYakName();
        holder.setText(R.id.txt_yak_name, text);

        // The unread marker shows only when isRead is exactly 0; any other value hides it.
        if (pEntity.getIsRead() == 0) {
            holder.setVisible(R.id.img_news, true);
        } else {
            holder.setVisible(R.id.img_news, false);
        }

        ImageTextHeadView view = holder.getView(R.id.head_view);
        view.setContent(pEntity.getIcon(), TextUtils.isEmpty(pEntity.getYakName()) ? pEntity.getImei() : pEntity.getYakName());
    }
}
