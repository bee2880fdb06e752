/*
 * Lists system messages as timeline rows with creation time, message text, an icon chosen from the
 * message type and a dot driven by the read flag. setMsgIcon maps type strings to drawables and is
 * called once per bound row.
 */
package com.fennovel.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespSystemMsg;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;

public class SystemNewsAdapter extends BaseRecyclerAdapter<RespSystemMsg.SystemMsg> {

    public SystemNewsAdapter(Context context) {
        super(context, R.layout.public_item_sys_news,false);
    }

    @Override
    protected void convert(CommViewHolder holder, RespSystemMsg.SystemMsg data, int position) {
        // Connector lines are toggled by first and last position, as in the other timeline rows.
        holder.setGone(R.id.line_top,position==0);
        holder.setGone(R.id.line_bottom,position==getDataSize()-1);
        holder.setText(R.id.txt_system_time, data.getCreateDate());
        holder.setText(R.id.txt_system_content, data.getMessage());
        setMsgIcon(data.getType(), (ImageView) holder.getView(R.id.img_yak_head));
        // A read flag of 0 makes img_news visible, and any other value hides it.
        boolean isRead = data.getIsRead() == 0;
        holder.setVisible(R.id.img_news,isRead);
    }
    /**
     * 设置消息图标
     *
     * @param type
     * @param msgIcon
     */
    private void setMsgIcon(String type, ImageView msgIcon) {

        if (type.equals("system") || type.equals("system_update_notification")) {// 系统消息

            msgIcon.setImageResource(R.drawable.message_ico_computer);

        } else if (type.equals("neckletRepair")) {// 修换颈环通知

            msgIcon.setImageResource(R.drawable.msg_ico_fix);

        } else if (type.equals("yakRut")) {// 牛发情提醒

            msgIcon.setImageResource(R.drawable.message_ico_heart);

        } else if (type.equals("hybridization")) {// 交配通知

            msgIcon.setImageResource(R.drawable.message_ico_cattle);

        } else if (type.equals("quarantine")) {// 检疫通知

            msgIcon.setImageResource(R.drawable.message_ico_jianyi);

        } else {
            msgIcon.setImageResource(R.drawable.message_ico_computer);
        }
    }
}
