/*
 * Binds warnings into the batch-handling item layout, where each row has a selection checkbox
 * whose taps go to a listener supplied by the caller. The checkbox's tag carries the row index so
 * that one shared listener can tell which warning was tapped. The box is reset from the entity's
 * checked flag on every bind, and the type given at construction decides how the second action row
 * is set.
 */
package com.fennovel.app.adapter.warn;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.view.ImageTextHeadView;

import java.util.List;

public class WarnHandlePatchAdapter extends BaseRecyclerAdapter<Warn> {
    /**
     * Only 0 and 1 change the handling of ll_warn_action_2; other values leave that row untouched
     * in convert.
     */
    private int mType;
    private View.OnClickListener mOnClickListener;

    public WarnHandlePatchAdapter(Context context, int type, View.OnClickListener onClickListener) {
        super(context, R.layout.item_warn_news_handle_batch, false);
        this.mType = type;
        this.mOnClickListener = onClickListener;
    }

    @Override
    protected void convert(final CommViewHolder holder, final Warn pEntity, final int pI) {
        holder.setText(R.id.txt_imei, getDeviceName(pEntity.getDeviceTypeId(), pEntity.getImei()));
        holder.setText(R.id.txt_warn_time, pEntity.getWarDate());
        holder.setText(R.id.txt_warn_type, pEntity.getWarnCurrentMessage(mContext));
        String yakName = pEntity.getYakName();
        if (TextUtils.isEmpty(yakName)) {
            yakName = mContext.getString(R.string.yak_state_unknow);
        }
        holder.setText(R.id.txt_yak_name, yakName);

        holder.setVisible(R.id.img_news, pEntity.getIsRead() == 0);


        String text = TextUtils.isEmpty(pEntity.getYakName()) ? pEntity.getImei() : pEntity.getYakName();
        ImageTextHeadView view = holder.getView(R.id.img_head);
        view.setContent(pEntity.getIcon(), text);

        if (mType == 0) {
            holder.setGone(R.id.ll_warn_action_2, false);
        } else if (mType == 1) {
            // For type 1, a warning with an online time shows it in warn_txt_will and passes true
            // to setGone; without one it is treated like type 0.
            if (TextUtils.isEmpty(pEntity.getOnlineTime())) {
                holder.setGone(R.id.ll_warn_action_2, false);
            } else {
                holder.setText(R.id.warn_txt_will, pEntity.getOnlineTime());
                holder.setGone(R.id.ll_warn_action_2, true);
            }
        }

        holder.setOnClickListener(R.id.ll_warn_action_2, MyOnClickListener);
        CheckBox checkBox = holder.getView(R.id.chk_select);
        // Set from the entity on every bind, so a reused box does not keep another row's tick.
        checkBox.setChecked(pEntity.isChecked());
        // Position is read back by the click listener
        holder.getView(R.id.chk_select).setTag(pI);
        holder.setOnClickListener(R.id.chk_select, mOnClickListener);

    }

    @Override
    protected void onDataChange(List<Warn> data) {
        super.onDataChange(data);
        getDataSize();
    }

    // Swallows clicks on the action row so they don't reach the item
    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

}
