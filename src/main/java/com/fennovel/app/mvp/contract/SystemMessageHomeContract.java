/*
 * Loads system message counts grouped by type and marks a list of message types as read. The View
 * gets the unwrapped MsgCount list, and a String result for the read update.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.resp.RespMsgCount;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;

import java.util.List;

/**
 * describe: 系统消息首页Contract
 */

public interface SystemMessageHomeContract {
    interface SystemMessageView extends View{
        void getSystemMsgByTypeSuccess(List<RespMsgCount.MsgCount>respMsgCount);
        /**
         * The read result arrives as a plain String rather than a ResponseObject.
         */
        void updateSystemMsgReadSuccess(String result);
        void networkError();
        void getSystemMsgError();
    }

    interface SystemMessageModel extends Model{
        void getSystemMsgByType(ResponseListener<RespMsgCount> listener);
        void updateSystemMsgRead(List<String> systemMsgTypeList,ResponseListener<Object> listener);
    }
}
