/*
 * Model for the news screen. It marks warning messages and system messages as read and handles a
 * single warning, each through ServiceApi.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.resp.RespWarnHandle;
import com.fennovel.app.mvp.contract.MyNewsActivityContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

public class MyNewsActivityImpl implements MyNewsActivityContract.MyNewsActivityModel {
    /**
     * The given id is sent to readAllWarnMsgHis, which marks the warning message history as read.
     */
    @Override
    public void readAllWarnMsgHis(int id, ResponseListener<Object> listener) {
        ServiceApi.getInstance().readAllWarnMsgHis(id,listener);
    }

    /**
     * Passes null for both the message type and the id list, unlike SystemMessageHomeImpl, which
     * sends explicit ids.
     */
    @Override
    public void readAllWarnMsgSys(ResponseListener<Object> listener) {
        ServiceApi.getInstance().updateSystemMsgRead(null, null, listener);
    }

    /**
     * The warning id and the result text go through to handleWarn, and a RespWarnHandle comes
     * back.
     */
    @Override
    public void handleWarn(String warnId, String res, ResponseListener<RespWarnHandle> listener) {
        ServiceApi.getInstance().handleWarn(warnId, res, listener);
    }
}
