/*
 * Loads the user's repair orders page by page, marks a repair message as read, and fetches the
 * number of unread repair messages. All three requests share one reply pattern. An ok reply takes
 * the success path, a token error sends the view to login, and other failures are shown or
 * reported to the view. Each request is skipped when no model is attached, and replies that arrive
 * after the view is detached are dropped.
 */
package com.fennovel.app.mvp.presenter;

import com.fennovel.app.entitys.resp.RespMessageNum;
import com.fennovel.app.entitys.resp.RespRepair;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.MyRepairContract;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public class MyRepairPresenter extends BasePresenter<MyRepairContract.MyRepairModel, MyRepairContract.MyRepairView> {
    @Override
    protected void onViewDestroy() {

    }

    /**
     * 获取我的保修
     *
     * @param pageNum
     * @param pageSize
     */
    public void getMyRepair(int pageNum, int pageSize) {
        if (model != null) {
            model.getMyRepair(pageNum, pageSize, new ResponseListener<RespRepair>() {
                @Override
                public void onResponse(ResponseObject<RespRepair> responseObject) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(responseObject)) {
                        // Only the data list inside the result reaches the view, not the wrapper
                        // that holds it.
                        getView().getMyRepairSuccess(responseObject.getResult().getData());
                    } else if (ResponseObject.isTokenError(responseObject)) {
                        getView().toLogin();
                    } else {
                        // A server failure passes the whole response, so the view can read its
                        // code and message. The exception path below passes null instead, so
                        // getMyRepaieFail must accept null.
                        getView().getMyRepaieFail(responseObject);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (getView() != null) {
                        getView().getMyRepaieFail(null);
                    }
                }
            });
        }
    }

    /**
     * 将该保修工单设为已读
     *
     * @param msgId
     */
    public void updateRepairMsgRead(Integer msgId) {
        if (model != null) {
            model.updateRepairMsgRead(msgId, new ResponseListener<Object>() {
                @Override
                public void onResponse(ResponseObject<Object> responseObject) {
                    if (getView() == null) return;
                    // Success makes no view call, so only token errors and other failures reach
                    // the view from this request.
                    if (ResponseObject.isOk(responseObject)) {

                    } else if (ResponseObject.isTokenError(responseObject)) {
                        getView().toLogin();
                    } else {
                        getView().showToast(responseObject.getMessage());
                    }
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

    /**
     * 获取未读保修工单消息数量
     */
    public void getUnReadMessageNum() {
        if (model != null) {
            model.getUnreadMessageNum(new ResponseListener<RespMessageNum>() {
                @Override
                public void onResponse(ResponseObject<RespMessageNum> responseObject) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(responseObject)) {
                        // Unlike getMyRepair, this passes the whole response to the view, not just
                        // its result.
                        getView().getUnreadMessageNumSuccess(responseObject);
                    } else if (ResponseObject.isTokenError(responseObject)) {
                        getView().toLogin();
                    } else {
                        getView().showToast(responseObject.getMessage());
                    }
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
