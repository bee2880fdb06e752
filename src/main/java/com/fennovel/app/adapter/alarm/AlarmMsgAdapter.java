/*
 * Renders alarm-setting cards inside swipe layouts. convert styles each card by its open flag,
 * fills linked-yak count, phones, warning-type names and push channels, and wires three buttons.
 * Switch and delete close the swipe menu, then forward to the optional OnActionListener. Edit
 * opens AlarmSettingNewActivity in edit mode with the setting passed in a Bundle. The edit click
 * casts the context to BaseActivity, so the adapter must be built with one.
 */
package com.fennovel.app.adapter.alarm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.AlarmSetting;
import com.fennovel.app.modules.home.activity.alarm.AlarmSettingNewActivity;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

/**
 * des: 报警设置消息
 */
public class AlarmMsgAdapter extends BaseRecyclerAdapter<AlarmSetting.Data> {
    /**
     * Optional callback set through setOnActionListener. Without it, switch and delete clicks only
     * close the swipe menu.
     */
    private OnActionListener mOnActionListener;

    public AlarmMsgAdapter(Context context) {
        super(context, R.layout.item_alarm_msg, false);
    }

    @Override
    protected void convert(CommViewHolder holder, AlarmSetting.Data data, int position) {
        holder.setGone(R.id.line_top, position == 0);
        // An open setting shows the open icon while its switch button offers the close action with
        // the close drawable. A closed setting offers open in green and dims the phone and type
        // texts.
        if (data.getIsOpen()) {
            holder.getImageView(R.id.icon).setBackgroundResource(R.drawable.push_ico_open);
            holder.getTextView(R.id.btn_switch).setCompoundDrawablesWithIntrinsicBounds(null,
                    mContext.getResources().getDrawable(R.drawable.icon_home_item_close), null, null);
            holder.setText(R.id.btn_switch, mContext.getString(R.string.close_str));
            holder.setTextColor(R.id.btn_switch, mContext.getResources().getColor(R.color.common_text_2));
            holder.setTextColor(R.id.tv_receive_phone, mContext.getResources().getColor(R.color.common_text_1));
            holder.setTextColor(R.id.tv_warn_types, mContext.getResources().getColor(R.color.common_text_1));
        } else {
            holder.getImageView(R.id.icon).setBackgroundResource(R.drawable.push_ico_close);
            holder.getTextView(R.id.btn_switch).setCompoundDrawablesWithIntrinsicBounds(null,
                    mContext.getResources().getDrawable(R.drawable.icon_home_item_open), null, null);
            holder.setText(R.id.btn_switch, mContext.getString(R.string.open_str));
            holder.setTextColor(R.id.btn_switch, mContext.getResources().getColor(R.color.swith_green_color));
            holder.setTextColor(R.id.tv_receive_phone, mContext.getResources().getColor(R.color.common_text_3));
            holder.setTextColor(R.id.tv_warn_types, mContext.getResources().getColor(R.color.common_text_3));
        }
        // The count comes from the size of the yaks list, so getYaks must return a non-null list.
        holder.setText(R.id.txt_bind_yaks, mContext.getString(R.string.related_yaks3, String.valueOf(data.getYaks().size())));
        // With no backup phone only the main phone is shown. Otherwise both are shown as "main |
        // backup".
        if (TextUtils.isEmpty(data.getBackupPhone())) {
            holder.setText(R.id.tv_receive_phone, "" + data.getPhone());
        } else {
            holder.setText(R.id.tv_receive_phone, data.getPhone() + " | " + data.getBackupPhone());
        }
        holder.setText(R.id.tv_warn_types, getWarnTypes(data.getWarningTypes()));
        String pushType = "";
        // Both channels give "SMS | call" labels joined by a bar, and one channel gives its label
        // alone. With neither enabled, an empty string goes into the push_type format.
        if (data.getIsSmsPush() && data.getIsVoicePush()) {
            pushType = mContext.getString(R.string.alarm_msg) + " | " + mContext.getString(R.string.alarm_phone);
        } else if (data.getIsSmsPush() && !data.getIsVoicePush()) {
            pushType = mContext.getString(R.string.alarm_msg);
        } else if (!data.getIsSmsPush() && data.getIsVoicePush()) {
            pushType = mContext.getString(R.string.alarm_phone);
        }
        holder.setText(R.id.tv_push_type, mContext.getString(R.string.push_type, pushType));
        // The id and position are captured at bind time and passed as they were then when delete
        // is clicked.
        int id = data.getId();
        holder.setOnClickListener(R.id.btn_switch, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SwipeMenuLayout) holder.getView(R.id.sm_layout)).smoothClose();
                if (mOnActionListener != null) {
                    mOnActionListener.itemSwitch(position, data);
                }
            }
        });
        holder.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SwipeMenuLayout) holder.getView(R.id.sm_layout)).smoothClose();
                if (mOnActionListener != null) {
                    mOnActionListener.itemDelete(position, id);
                }
            }
        });

        holder.setOnClickListener(R.id.btn_edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AlarmSettingNewActivity receives the whole setting under "settingData" and
                // TO_EDIT under "from", which putSerializable requires to be Serializable.
                Bundle bundle = new Bundle();
                bundle.putSerializable("settingData", data);
                bundle.putInt("from", AlarmSettingNewActivity.TO_EDIT);
                ((BaseActivity) mContext).startActivity(AlarmSettingNewActivity.class, bundle);
            }
        });
    }

    /**
     * Joins warning-type names with "、" and puts no separator before the first. Names A, B, C give
     * "A、B、C", and an empty list gives "". The list must be non-null.
     */
    private String getWarnTypes(List<AlarmSetting.Data.WarningTypes> list) {
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            value.append(i == 0 ? "" : "、").append(list.get(i).getWarningTypeName());
        }
        return value.toString();
    }

    public void setOnActionListener(OnActionListener mOnActionListener) {
        this.mOnActionListener = mOnActionListener;
    }

    /**
     * Host callbacks: itemSwitch gets the whole setting to toggle, and itemDelete gets only its
     * id.
     */
    public interface OnActionListener {
        void itemSwitch(int position, AlarmSetting.Data data);

        void itemDelete(int position, int settingId);
    }
}
