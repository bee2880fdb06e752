/*
 * Model for the warning handling screen. It loads a page of warnings filtered by handled state and
 * type, marks one warning as read and records how a warning was handled, all through ServiceApi.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.resp.RespWarnHandle;
import com.fennovel.app.entitys.resp.RespWarns;
import com.fennovel.app.mvp.contract.WarnHandleContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

public class WarnHandleImpl implements WarnHandleContract.WarnHandleModel {
    /**
     * The first two getWarnList arguments are always empty strings; only the handled flag, warn
     * type and paging come from the caller.
     */
    @Override
    public void getWarnListData(Boolean isHandled, String warnType, int page, int pageSize, ResponseListener<RespWarns> listener) {
        ServiceApi.getInstance().getWarnList("","",isHandled,warnType,page,pageSize, listener);
    }

    /**
     * The single warning's id is wrapped in a one-element array for updateWarnMsgRead; a null warn
     * fails before any request is made.
     */
    @Override
    public void updateWarnMsgRead(Warn warn, int msgType, ResponseListener<Object> listener) {
        ServiceApi.getInstance().updateWarnMsgRead(new String[]{warn.getId()}, listener);
    }

    @Override
    public void handleWarn(String warnId, String prodMethod, ResponseListener<RespWarnHandle> listener) {
        ServiceApi.getInstance().handleWarn(warnId,prodMethod,listener);
    }
}
