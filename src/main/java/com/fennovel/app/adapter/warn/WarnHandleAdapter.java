/*
 * Binds warnings awaiting handling into cards whose action rows depend on each warning's dispose
 * type, and forwards ignore, track and cancel taps to a callback with an operation code and the
 * row's current position. The entity's checked flag serves as a per-row toggle: a tap on txt_opera
 * flips it and rebinds every row, which swaps the arrow drawable and, for dispose type "3",
 * changes how the first action row is set. A missing yak name shows a placeholder label while the
 * head view falls back to the IMEI.
 */
package com.fennovel.app.adapter.warn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.view.ImageTextHeadView;

public class WarnHandleAdapter extends BaseRecyclerAdapter<Warn> {
    /**
     * May be null; each tap handler checks it before calling.
     */
    private OnWarnButtonClick mOnWarnButtonClick;


    public WarnHandleAdapter(Context context, OnWarnButtonClick onWarnButtonClick) {
        super(context, R.layout.item_warn_news_handle, false);
        this.mOnWarnButtonClick = onWarnButtonClick;
    }


    @Override
    protected void convert(final CommViewHolder holder, final Warn pEntity, int pI) {
        holder.setText(R.id.txt_imei, getDeviceName(pEntity.getDeviceTypeId(), pEntity.getImei()));
        holder.setText(R.id.txt_warn_time, pEntity.getWarDate());
        holder.setText(R.id.txt_warn_type, pEntity.getMessage());

        String yakName = pEntity.getYakName();
        if (TextUtils.isEmpty(yakName)) {
            // The placeholder is only for the label; the head view below uses the IMEI instead.
            yakName = mContext.getString(R.string.yak_state_unknow);
        }
        holder.setText(R.id.txt_yak_name, yakName);

        // The unread marker shows only when isRead is exactly 0.
        holder.setVisible(R.id.img_news, pEntity.getIsRead() == 0);


        String text = TextUtils.isEmpty(pEntity.getYakName()) ? pEntity.getImei() : pEntity.getYakName();
        ImageTextHeadView view = holder.getView(R.id.img_head);
        view.setContent(pEntity.getIcon(), text);
        // Any dispose type other than "1" and "3" gets false for all three rows; a switch on a
        // String throws NullPointerException if getDisposeType returns null.
        switch (pEntity.getDisposeType()) {
            case "1":
                holder.setText(R.id.warn_txt_will, pEntity.getOnlineTime());
                holder.setGone(R.id.ll_warn_action_1, false);
                holder.setGone(R.id.txt_opera, false);
                holder.setGone(R.id.ll_warn_action_2, true);
                break;
            case "3":
                // Row 1 follows the checked flag that txt_opera toggles, while txt_opera and row 2
                // are set the same way on every bind of this case.
                if (pEntity.isChecked()) {
                    holder.setGone(R.id.ll_warn_action_1, true);
                } else {
                    holder.setGone(R.id.ll_warn_action_1, false);
                }
                holder.setGone(R.id.txt_opera, true);
                holder.setGone(R.id.ll_warn_action_2, false);
                break;
            default:
                holder.setGone(R.id.ll_warn_action_1, false);
                holder.setGone(R.id.txt_opera, false);
                holder.setGone(R.id.ll_warn_action_2, false);
        }
        TextView textView = holder.getView(R.id.txt_opera);
        Drawable drawable;
        // Open icon for checked rows and closed icon otherwise, drawn at the end of txt_opera.
        if (pEntity.isChecked()) {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_home_operation_open);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_home_operation_close);
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        holder.setOnClickListener(R.id.ll_warn_action_1, MyOnClickListener);
        holder.setOnClickListener(R.id.ll_warn_action_2, MyOnClickListener);
        holder.setOnClickListener(R.id.warn_ignore, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time instead of the bound index, so it stays
                // right after inserts or removals; RecyclerView returns NO_POSITION (-1) once the
                // row is no longer laid out.
                if (mOnWarnButtonClick != null)
                    mOnWarnButtonClick.onWarnButtonClick(pEntity.getId(), "2", holder.getAdapterPosition());
            }
        });
        holder.setOnClickListener(R.id.warn_track_model, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnWarnButtonClick != null)
                    mOnWarnButtonClick.onWarnButtonClick(pEntity.getId(), "1", holder.getAdapterPosition());
            }
        });
        holder.setOnClickListener(R.id.warn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnWarnButtonClick != null)
                    mOnWarnButtonClick.onWarnButtonClick(pEntity.getId(), "3", holder.getAdapterPosition());
            }
        });
        holder.setOnClickListener(R.id.txt_opera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pEntity.isChecked()) {
                    pEntity.setChecked(false);
                } else {
                    pEntity.setChecked(true);
                }
                // A full rebind instead of a single-item notify, so every visible row reads its
                // checked flag again.
                notifyDataSetChanged();
            }
        });
    }


    // Swallows clicks on the action rows so they don't reach the item
    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    public interface OnWarnButtonClick {
        void onWarnButtonClick(String warnId, String operType, int position);
    }
}
