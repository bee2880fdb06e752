/*
 * Multi-select list of yaks to link to an alarm. Each checkbox click flips the yak's checked flag
 * and adjusts a running count. It reports partial and full selection plus the yak id to the
 * hosting AlarmRelatedYaksActivity, then rebinds all rows. onDataChange resets the total and
 * recounts the checked items from the new list, so the counters stay consistent with the loaded
 * data.
 */
package com.fennovel.app.adapter.alarm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.YakDetails;
import com.fennovel.app.modules.home.activity.alarm.AlarmRelatedYaksActivity;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.view.ImageTextHeadView;

import java.util.List;

/**
 * des: 关联设备界面-牛
 */

public class AlarmRelatedYakAdapter extends BaseRecyclerAdapter<YakDetails> {
    private AlarmRelatedYaksActivity mActivity;
    private int sumChecked;   //选择数
    /**
     * Total row count, taken from getDataSize() on each data change, used to detect full
     * selection.
     */
    private int sumAllSize;   //总数


    public AlarmRelatedYakAdapter(Context context) {
        super(context, R.layout.item_select_yak,false);
        // Only an AlarmRelatedYaksActivity host is kept. Under any other context mActivity stays
        // null and selection callbacks are skipped.
        if (context instanceof AlarmRelatedYaksActivity){
            mActivity= (AlarmRelatedYaksActivity) context;
        }
    }
    @Override
    protected void convert(CommViewHolder holder, YakDetails data, int position) {
        holder.setText(R.id.txt_yak_name, TextUtils.isEmpty(data.getName()) ? data.getImei() : data.getName());
        holder.setText(R.id.txt_yak_imei, getDeviceName(data.getDeviceTypeId(), data.getImei()));
        ImageTextHeadView headView = holder.getView(R.id.img_head);
        headView.setContent(data.getIcon(),
                TextUtils.isEmpty(data.getName()) ? data.getImei() : data.getName());
        holder.setChecked(R.id.chk_select, data.isChecked());
        holder.setOnClickListener(R.id.chk_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is derived from the model flag rather than the view, then the
                // count moves by plus or minus 1.
                boolean checked = !data.isChecked();
                data.setChecked(checked);
                sumChecked = sumChecked+(checked?1:-1);
                selectToYakActivity(position, checked);
                notifyDataSetChanged();
            }
        });
    }

    private void selectToYakActivity(int position,boolean checked){
        if (mActivity!=null){
            // First argument: at least one yak is checked. Second: every yak is checked. The
            // activity then gets this yak's id and new state.
            mActivity.onYakChecked(sumChecked>0,sumChecked==sumAllSize);
            mActivity.onYakSelectChanged(getItem(position).getId(),checked);
        }
    }

    /**
     * 是否全选
     */
    public boolean isCheckAll(){
        // The sumAllSize > 0 guard stops an empty list (0 == 0) from counting as all selected.
        return sumChecked==sumAllSize && sumAllSize>0;
    }
    /**
     * 是否有选择项
     */
    public boolean ifHasChecked(){
        return sumChecked>0;
    }

    public int getSumChecked() {
        return sumChecked;
    }

    @Override
    protected void onDataChange(List<YakDetails> newData) {
        sumAllSize = getDataSize();
        initYaksData(newData);
    }
    /**初始化牛数据*/
    private void initYaksData(List<YakDetails> list){
        sumChecked = 0;
        for (int i = 0; i < list.size(); i++) {
            sumChecked = sumChecked+ (list.get(i).isChecked()?1:0);
        }
    }
    /**单个牛被选中*/
    public void updateOneChecked(int position){
        getDataList().get(position).setChecked(true);
        sumChecked++;
    }
}
