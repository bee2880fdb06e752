/*
 * Pages through system messages of the selected types and marks a message as read, both through
 * SystemMessageImpl. Replies reach the view whole, with no status check here, so the view judges
 * whether a request succeeded. Exceptions map to getSystemMsgError for the list and to
 * networkError for the read mark.
 */
package com.fennovel.app.mvp.presenter;

import com.fennovel.app.entitys.resp.RespSystemMsg;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.SystemMessageContract;
import com.fennovel.app.mvp.model.SystemMessageImpl;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

import java.util.List;

public class SystemMessagePrestenter extends BasePresenter<SystemMessageImpl, SystemMessageContract.SystemMessageView> {
    @Override
    protected void onViewDestroy() {

    }

    /**
     * 获取各类型系统消息
     *
     * @param types
     * @param pageNum
     * @param pageSize
     */
    public void getSystemMsg(List<String> types, Integer pageNum, Integer pageSize) {
        if (model != null) {
            // types, pageNum and pageSize go to the model as given. The Integer parameters may be
            // null and are not checked here.
            model.getSystemMsg(types, pageNum, pageSize, new ResponseListener<RespSystemMsg>() {
                @Override
                public void onResponse(ResponseObject<RespSystemMsg> responseObject) {
                    if (getView() == null) return;
                    getView().getSystemMsgSuccess(responseObject);
                }

                @Override
                public void onError(Exception e) {
                    if (getView() != null) {
                        getView().getSystemMsgError();
                    }
                }
            });
        }
    }

    /**
     * 系统消息设为已读
     *
     * @param warrantyId
     * @param types
     */
    public void updateSystemMsgRead(final Integer warrantyId, List<String> types) {
        if (model != null) {
            // warrantyId is final so the callback can return it with the response, which lets the
            // view tell which message the reply belongs to.
            model.updateSystemMsgRead(warrantyId, types, new ResponseListener<Object>() {
                @Override
                public void onResponse(ResponseObject<Object> responseObject) {
                    if (getView() == null) return;
                    getView().updateSystemMsgReadSuccess(responseObject, warrantyId);
                }

                @Override
                public void onError(Exception e) {
                    if (getView() != null) {
                        getView().networkError();
                    }
                }
            });
        }
    }
}
