/*
 * Pages through system messages for a list of tenant ids and marks them read by type. The View
 * receives whole ResponseObjects and has a separate error method for the list load.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.resp.RespSystemMsg;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

import java.util.List;

public interface SystemMessageContract {
    interface SystemMessageView extends View{
        void getSystemMsgSuccess(ResponseObject<RespSystemMsg> response);
        /**
         * Takes an Integer type alongside the response, the same kind of value that
         * updateSystemMsgRead sends.
         */
        void updateSystemMsgReadSuccess(ResponseObject<Object> response,Integer type);
        void networkError();
        void getSystemMsgError();
    }

    interface SystemMessageModel extends Model{
        void getSystemMsg(List<String> tenantIds, Integer pageNum, Integer pageSize, ResponseListener<RespSystemMsg> listener);
        void updateSystemMsgRead(Integer type,List<String> tenantIds,ResponseListener<Object> listener);
    }
}
