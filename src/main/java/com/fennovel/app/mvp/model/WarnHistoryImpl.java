/*
 * Model for the warning history list. It makes the same getWarnList and updateWarnMsgRead calls as
 * WarnHandleImpl but has no method for handling a warning.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.resp.RespWarns;
import com.fennovel.app.mvp.contract.WarnHistoryContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

public class WarnHistoryImpl implements WarnHistoryContract.WarnHistoryModel {
    @Override
    public void getWarnListData(Boolean isHandled, String warnType, int page, int pageSize, ResponseListener<RespWarns> listener) {
        ServiceApi.getInstance().getWarnList("","",isHandled,warnType,page,pageSize, listener);
    }

    /**
     * Only the warning's id is sent, wrapped in a one-element array.
     */
    @Override
    public void updateWarnMsgRead(Warn warn, int msgType, ResponseListener<Object> listener) {
        ServiceApi.getInstance().updateWarnMsgRead(new String[]{warn.getId()}, listener);
    }

}
