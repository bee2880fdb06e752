/*
 * Shows alarm types as a checkbox list and keeps a running count of checked entries, so a listener
 * can learn whether all or some of them are checked. The count is rebuilt from the entities
 * whenever the data is replaced, then moves by one on every tap on either the checkbox or its
 * label.
 */
package com.fennovel.app.adapter.warn;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.AlarmTypeEntity;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;

import java.util.List;

public class WarnFilterAdapter extends BaseRecyclerAdapter<AlarmTypeEntity> {
    /**
     * Number of entities whose checked flag is true; equal to getDataSize() means all are checked.
     */
    private int sumChecked = 0;
    private IChangeOneCheck iChangeOneCheck;

    public WarnFilterAdapter(Context context) {
        super(context, R.layout.item_warn_filter);
    }


    @Override
    protected void convert(final CommViewHolder holder, final AlarmTypeEntity pEntity, final int pI) {
        holder.setText(R.id.txt_warn_type, pEntity.getWarnCurrentName(mContext));
        holder.setChecked(R.id.chk_type, pEntity.isChecked());
        holder.setOnClickListener(R.id.chk_type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked((CheckBox) holder.getView(R.id.chk_type), pEntity);
            }
        });
        holder.setOnClickListener(R.id.txt_warn_type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on the label does not toggle the box, so the box is set to the opposite of
                // the entity's flag before the shared handler reads it.
                holder.setChecked(R.id.chk_type, !pEntity.isChecked());
                setChecked((CheckBox) holder.getView(R.id.chk_type), pEntity);
            }
        });
    }

    private void setChecked(CheckBox box, AlarmTypeEntity pEntity) {
        // The box is read after the tap has flipped it, so the entity and the count follow the new
        // state; with 3 items and 2 checked, checking the third gives 3, reported as all checked
        // and some checked.
        boolean checked = box.isChecked();
        sumChecked += checked ? 1 : -1;
        pEntity.setChecked(checked);
        if (iChangeOneCheck != null) {
            iChangeOneCheck.checkItemOnClick(sumChecked == getDataSize(), sumChecked > 0);
        }
    }

    @Override
    protected void onDataChange(List<AlarmTypeEntity> data) {
        super.onDataChange(data);
        sumChecked = 0;
        for (int i = 0; i < data.size(); i++) {
            sumChecked += data.get(i).isChecked() ? 1 : 0;
        }
    }

    public void setCheckListner(IChangeOneCheck listener) {
        iChangeOneCheck = listener;
    }

    public interface IChangeOneCheck {
        void checkItemOnClick(boolean isAllChecked, boolean isSomeChecked);
    }
}
