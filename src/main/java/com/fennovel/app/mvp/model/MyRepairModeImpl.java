/*
 * Model for the user's repair requests: a paged list of them, marking a repair message as read,
 * and the unread message count.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.resp.RespMessageNum;
import com.fennovel.app.entitys.resp.RespRepair;
import com.fennovel.app.mvp.contract.MyRepairContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

public class MyRepairModeImpl implements MyRepairContract.MyRepairModel {
    /**
     * The page number and page size are forwarded as given to getMyPairList.
     */
    @Override
    public void getMyRepair(int pageNum, int pageSize, ResponseListener<RespRepair> listener) {
        ServiceApi.getInstance().getMyPairList(pageNum, pageSize, listener);
    }

    /**
     * The boxed id is sent to mark that single repair message as read.
     */
    @Override
    public void updateRepairMsgRead(Integer id, ResponseListener<Object> listener) {
        ServiceApi.getInstance().updateRepairMsgRead(id, listener);
    }

    @Override
    public void getUnreadMessageNum(ResponseListener<RespMessageNum> listener) {
        ServiceApi.getInstance().getUnReadMessageNum(listener);
    }
}
