package com.fennovel.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.QuarYak;
import com.fennovel.app.modules.home.activity.quar.AddQuarYaksActivity;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.view.ImageTextHeadView;

import java.util.List;

/**
 * Yaks to choose for a quarantine application, each with a check box. Every toggle is reported
 * to the screen with whether anything and whether everything on the page is checked.
 */
public class AddQuarYakAdapter extends BaseRecyclerAdapter<QuarYak> {
    private int sumChecked;

    public AddQuarYakAdapter(Context context) {
        super(context, R.layout.core_item_check_yak, false);
    }

    @Override
    protected void convert(CommViewHolder holder, final QuarYak data, int position) {
        String name = TextUtils.isEmpty(data.getName()) ? data.getImei() : data.getName();
        holder.setText(R.id.txt_yak_name, name);
        holder.setText(R.id.txt_yak_imei, getDeviceName(data.getDeviceTypeId(), data.getImei()));
        ImageTextHeadView headView = holder.getView(R.id.img_head);
        headView.setContent(data.getIcon(), name);
        holder.setChecked(R.id.chk_select, data.isChecked());
        holder.setOnClickListener(R.id.chk_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.setChecked(!data.isChecked());
                sumChecked += data.isChecked() ? 1 : -1;
                onYakChecked(data, ifHasChecked(), isCheckAll());
                notifyDataSetChanged();
            }
        });
    }

    /** Tells the screen about a toggled row; yak.isChecked() is its new state. */
    protected void onYakChecked(QuarYak yak, boolean hasChecked, boolean checkAll) {
        if (mContext instanceof AddQuarYaksActivity) {
            ((AddQuarYaksActivity) mContext).onYakChecked(yak, hasChecked, checkAll);
        }
    }

    /** Sets the checked count to all rows or none; the rows' own marks are set by the screen. */
    public void setSumSelected(boolean all) {
        sumChecked = all ? getDataSize() : 0;
    }

    public boolean isCheckAll() {
        return sumChecked == getDataSize() && getDataSize() > 0;
    }

    public boolean ifHasChecked() {
        return sumChecked > 0;
    }

    public void updateOneChecked(int position) {
        QuarYak yak = getDataList().get(position);
        if (!yak.isChecked()) {
            yak.setChecked(true);
            sumChecked++;
        }
    }

    @Override
    protected void onDataChange(List<QuarYak> newData) {
        sumChecked = 0;
        for (QuarYak yak : newData) {
            sumChecked += yak.isChecked() ? 1 : 0;
        }
    }
}
