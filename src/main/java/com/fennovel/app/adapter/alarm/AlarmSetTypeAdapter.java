/*
 * Checklist of alarm warning types. A running count of checked entries lets each click report
 * whether every type is now selected. A click reads the checkbox state from the view, stores it on
 * the entity, updates the count and notifies the optional WarnSelectListener. onDataChange
 * recounts from the new list, so the count matches reloaded data.
 */
package com.fennovel.app.adapter.alarm;

import android.content.Context;
import android.view.View;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.AlarmTypeEntity;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;

import java.util.List;

/**
 * des: 设置报警类型用的
 */
public class AlarmSetTypeAdapter extends BaseRecyclerAdapter<AlarmTypeEntity> {

    /**
     * Number of checked entries, reset and recounted on each data change and moved by plus or
     * minus 1 per click.
     */
    private int sumChecked =0;        //记录点击的 item 数
    private WarnSelectListener selectListener;

    public AlarmSetTypeAdapter(Context context){
        super(context, R.layout.item_warn_type2);
    }

    @Override
    protected void convert(CommViewHolder holder, AlarmTypeEntity warnType, int position) {
        holder.setText(R.id.txt_warn_type, warnType.getWarnCurrentName(mContext));
        holder.setChecked(R.id.chk_type, warnType.isChecked());
        holder.setOnClickListener(R.id.chk_type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the checkbox's state after the click has toggled it, unlike the
                // related-yak adapter, which flips the model flag.
                boolean hasChecked= holder.isChecked(R.id.chk_type);
                sumChecked=sumChecked+(hasChecked?1:-1);         //计算数量
                warnType.setChecked(hasChecked);                 //设置状态

                if (selectListener!=null) {
                    selectListener.selectOnClick(warnType, hasChecked, (sumChecked==getDataSize())); }
                }
        });
    }

    /**
     * 判断是否全选
     */
    public boolean isCheckAll(){
        // No empty-list guard here, so an empty list (0 == 0) reports all selected.
        return sumChecked == getDataSize();
    }

    /**
     * 判断是否有选中
     */
    public boolean ifHasChecked() {
        return sumChecked > 0;
    }

    @Override
    protected void onDataChange(List<AlarmTypeEntity> newData) {
        super.onDataChange(newData);


        // Recounted after the base handling so the count reflects only the checked flags of the
        // new list. Three types with two pre-checked give 2.
        sumChecked=0;
        //筛选数量
        for (int i = 0; i < newData.size(); i++) {
            sumChecked = sumChecked+ (newData.get(i).isChecked()?1:0);
        }
    }

    public interface WarnSelectListener{
        /**
         * check is the clicked type's new state, and allCheck is true when the count equals the
         * list size.
         */
        void selectOnClick(AlarmTypeEntity type,boolean check,boolean allCheck);
    }

    public void setSelectListener(WarnSelectListener listener){
        selectListener=listener;
    }
}
