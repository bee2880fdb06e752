/*
 * Model for the system message home: it fetches message counts grouped by type and marks chosen
 * messages as read.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.resp.RespMsgCount;
import com.fennovel.app.mvp.contract.SystemMessageHomeContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

import java.util.List;

public class SystemMessageHomeImpl implements SystemMessageHomeContract.SystemMessageModel {
    @Override
    public void getSystemMsgByType(ResponseListener<RespMsgCount> listener) {
        ServiceApi.getInstance().getMsgCountByType(listener);
    }

    /**
     * Sends a null type together with the given ids, so the messages are chosen by id alone and
     * not by type.
     */
    @Override
    public void updateSystemMsgRead(List<String> ids, ResponseListener<Object> listener) {
        ServiceApi.getInstance().updateSystemMsgRead(null, ids, listener);
    }
}
