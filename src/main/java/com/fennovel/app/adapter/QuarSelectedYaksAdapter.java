/*
 * Lists the currently selected animals, each row with a delete button. Tapping delete removes that
 * entry from the backing list, re-binds all rows, then calls the optional delete callback so the
 * owner can react to the smaller selection.
 */
package com.fennovel.app.adapter;

import android.content.Context;
import android.view.View;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.QuarYak;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.view.ImageTextHeadView;

public class QuarSelectedYaksAdapter extends BaseRecyclerAdapter<QuarYak> {
    private IDeleteCallback mCallback;

    public QuarSelectedYaksAdapter(Context context, IDeleteCallback callback) {
        super(context, R.layout.item_quar_selected_yak, false);
        mCallback = callback;
    }

    @Override
    protected void convert(CommViewHolder holder, QuarYak yak, final int position) {
        // The title falls back to the IMEI when the name is null or empty.
        holder.setText(R.id.txt_yak_name,
                (yak.getName() != null && !yak.getName().isEmpty()) ? yak.getName() : yak.getImei());
        holder.setText(R.id.txt_yak_imei, CommonUtils.getDeviceName(mContext, yak.getDeviceTypeId(), yak.getImei()));
        ImageTextHeadView headView = holder.getView(R.id.img_head);
        // The avatar receives the raw name, without the IMEI fallback used for the title.
        headView.setContent(yak.getIcon(), yak.getName());
        holder.setOnClickListener(R.id.txt_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from this bind, and the full refresh after each removal
                // re-binds every row, so indices are current before the next tap.
                getDataList().remove(position);
                notifyDataSetChanged();
                // The callback is optional; removal and refresh happen even when it is null.
                if (mCallback != null) {
                    mCallback.delete();
                }
            }
        });
    }

    public interface IDeleteCallback {
        void delete();
    }
}
