/*
 * Drives two server calls for the Me screen. One applies a changed language or time zone, and the
 * other fetches the number of devices and alarm messages. Only the count request reports back to
 * the view, and only on success or on a token error.
 */
package com.fennovel.app.mvp.presenter;

import com.fennovel.app.entitys.resp.RespMsg;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.MeContract;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public class MePresenter extends BasePresenter<MeContract.MeModel,MeContract.MeView> {
    @Override
    protected void onViewDestroy() {

    }

    /**
     * 修改语言或者时区后让修改的信息生效
     * @param timezone
     */
    public void changeLanauage(String timezone) {
        if (model != null) {
            // Both callbacks are empty, so the view hears nothing about this request, whether it
            // succeeds or fails.
            model.changeLanauage(timezone,new ResponseListener<Object>(){

                @Override
                public void onResponse(ResponseObject<Object> ResponseObject) {
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }

    }

    /**
     * 获取设备和报警消息的数量
     */
    public void getDeviceAndMsgWarningNums() {
        if (model != null) {
            model.getDeviceAndMsgWarningNums(new ResponseListener<RespMsg>() {
                @Override
                public void onResponse(ResponseObject<RespMsg> responseObject) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(responseObject)) {
                        getView().msgWarningNumsSuccess(responseObject.getResult());
                    } else if (ResponseObject.isTokenError(responseObject)) {
                        // Other failure codes, and exceptions in onError below, make no view call
                        // at all.
                        getView().toLogin();
                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }

    }
}
