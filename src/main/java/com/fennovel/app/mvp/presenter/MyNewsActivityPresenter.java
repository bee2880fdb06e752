/*
 * Marks warning and system messages as read and submits warning handling through
 * MyNewsActivityImpl. Each reply that arrives while a view is attached goes to the view whole and
 * unchecked, so the view decides whether the request succeeded. Every thrown exception maps to the
 * same networkError. No request is sent when no model is attached.
 */
package com.fennovel.app.mvp.presenter;

import android.content.Context;

import com.fennovel.app.entitys.resp.RespWarnHandle;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.MyNewsActivityContract;
import com.fennovel.app.mvp.model.MyNewsActivityImpl;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public class MyNewsActivityPresenter extends BasePresenter<MyNewsActivityImpl, MyNewsActivityContract.MyNewsActivityView> {

    private Context mContext;

    public MyNewsActivityPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onViewDestroy() {

    }

    /**
     * 全部已读
     */
    public void readAllWarnMsgHis(int readType) {
        if (model != null) {
            // readType goes to the model as given. Nothing here checks its range.
            model.readAllWarnMsgHis(readType, new ResponseListener<Object>() {
                @Override
                public void onResponse(ResponseObject<Object> ResponseObject) {
                    if (getView() == null) return;
                    // This success callback receives every reply, including replies that carry
                    // server error codes.
                    getView().readAllWarnMsgHisSuccess(ResponseObject);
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
     * 系统消息全部已读
     */
    public void readAllWarnMsgSys() {
        if (model != null) {
            model.readAllWarnMsgSys(new ResponseListener<Object>() {
                @Override
                public void onResponse(ResponseObject<Object> ResponseObject) {
                    if (getView() == null) return;
                    getView().readAllWarnMsgSysSuccess(ResponseObject);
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
     * 报警处理
     *
     * @param warnId
     * @param handles
     */
    public void handleWarn(String warnId, String handles) {
        if (model != null) {
            // warnId and handles are passed straight to the model. A null or empty value is not
            // screened here.
            model.handleWarn(warnId, handles, new ResponseListener<RespWarnHandle>() {
                @Override
                public void onResponse(ResponseObject<RespWarnHandle> respWarnHandleResponseObject) {
                    if (getView() == null) return;
                    getView().handleWarnSuccess(respWarnHandleResponseObject);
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
