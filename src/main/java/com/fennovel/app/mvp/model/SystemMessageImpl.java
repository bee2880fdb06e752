/*
 * Model for the system message list: it pages through messages filtered by type and marks messages
 * as read by type and id.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.resp.RespSystemMsg;
import com.fennovel.app.mvp.contract.SystemMessageContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

import java.util.List;

public class SystemMessageImpl implements SystemMessageContract.SystemMessageModel {
    /**
     * The types list together with the boxed page and page size values are forwarded unchanged;
     * any of them may be null.
     */
    @Override
    public void getSystemMsg(List<String> types, Integer page, Integer pageSize, ResponseListener<RespSystemMsg> listener) {
        ServiceApi.getInstance().getSystemMsg(types, page, pageSize, listener);
    }

    /**
     * Both the type and the id list come from the caller, so one call can mark a whole type or
     * only chosen ids.
     */
    @Override
    public void updateSystemMsgRead(Integer type, List<String> ids, ResponseListener<Object> listener) {
        ServiceApi.getInstance().updateSystemMsgRead(type, ids, listener);
    }

}
