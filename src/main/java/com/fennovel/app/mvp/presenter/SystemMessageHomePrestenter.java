package com.fennovel.app.mvp.presenter;

import com.fennovel.app.entitys.resp.RespMsgCount;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.SystemMessageHomeContract;
import com.fennovel.app.mvp.model.SystemMessageHomeImpl;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

import java.util.List;

/**
 * Presenter for the system message home, with unread counts per message type.
 */
public class SystemMessageHomePrestenter extends BasePresenter<SystemMessageHomeImpl, SystemMessageHomeContract.SystemMessageView> {

    @Override
    protected void onViewDestroy() {

    }

    /**
     * 获取各个类型系统消息未读数量
     */
    public void getMsgCountByType() {
        if (model != null) {
            model.getSystemMsgByType(new ResponseListener<RespMsgCount>() {
                @Override
                public void onResponse(ResponseObject<RespMsgCount> responseObject) {
                    if (getView() == null) return;
                    // There is no status check here. Every reply is treated as success, so
                    // getResult() must be non-null for any response.
                    getView().getSystemMsgByTypeSuccess(responseObject.getResult().getData());
                }

                // Errors are ignored, and the view's counts are not updated.
                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    /**
     * 系统消息设为已读
     * @param types
     */
    public void updateSystemMsgRead(final List<String> types) {
        // types must not be empty. Only types.get(0) is handed back to the view, even when several
        // types are marked read.
        if (model != null) {
            model.updateSystemMsgRead(types, new ResponseListener<Object>() {
                @Override
                public void onResponse(ResponseObject<Object> responseObject) {
                    if (getView() == null) return;
                    getView().updateSystemMsgReadSuccess(types.get(0));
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
