/*
 * Handles warning messages: the Model records a handling note for a warning id, marks all warning
 * history of one device as read, or marks all system messages as read. Each View success method
 * receives the whole ResponseObject, so status and data are both available to it.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.resp.RespWarnHandle;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public interface MyNewsActivityContract {
    interface MyNewsActivityView extends View {
        void handleWarnSuccess(ResponseObject<RespWarnHandle> responseObject);
        void readAllWarnMsgHisSuccess(ResponseObject<Object> responseObject);
        void readAllWarnMsgSysSuccess(ResponseObject<Object> responseObject);
        void networkError();
    }

    interface MyNewsActivityModel extends Model {
        void handleWarn(String warnId, String handleContent, ResponseListener<RespWarnHandle> listener);
        void readAllWarnMsgHis(int deviceId,ResponseListener<Object> listener);
        void readAllWarnMsgSys(ResponseListener<Object> listener);
    }
}
