/*
 * Loads three kinds of health data through the model: vaccine history, a health summary, and a
 * temperature reading looked up by yak id. Each reply is dropped if the view has gone. An OK reply
 * goes to its success method, a token error sends the user to login, and other replies show the
 * server message. Transport failures call networkError, and no request is sent while model is
 * null.
 */
package com.fennovel.app.mvp.presenter;

import com.fennovel.app.entitys.resp.RespHealth;
import com.fennovel.app.entitys.resp.RespTemp;
import com.fennovel.app.entitys.resp.RespVaccineHistory;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.HealthInfoContract;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public class HealthInfoPersenter extends BasePresenter<HealthInfoContract.HealthInfoModel, HealthInfoContract.HealthInfoView> {
    @Override
    protected void onViewDestroy() {

    }

    /*** 获取疫苗历史*/
    public void getVaacineHistory(int id) {
        if (model != null) {
            model.getVaacineHistory(id, new ResponseListener<RespVaccineHistory>() {
                @Override
                public void onResponse(ResponseObject<RespVaccineHistory> responseObject) {
                    if (getView() == null) {
                        return;
                    }
                    if (ResponseObject.isOk(responseObject)) {
                        // Only the data list inside the result is handed to the view.
                        getView().getVaacineHistorySuccess(responseObject.getResult().getData());
                    }else if (ResponseObject.isTokenError(responseObject)){
                        getView().toLogin();
                    } else {
                        // This is the only request here that also reports a failed reply to the
                        // view through its own callback, before the toast.
                        getView().getVaacIneHistoryFail();
                        getView().showToast(responseObject.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                    // The exception is not forwarded; the view only learns that the request failed
                    // to complete.
                    if (getView() != null) {
                        getView().networkError();
                    }
                }
            });
        }
    }

    /**
     * 获取宠物健康简述
     *
     * @param id
     */
    public void getHealthOutLine(int id) {
        if (model != null) {
            model.getHealthOutLine(id, new ResponseListener<RespHealth>() {
                @Override
                public void onResponse(ResponseObject<RespHealth> responseObject) {
                    if (getView() == null) {
                        return;
                    }
                    if (ResponseObject.isOk(responseObject)) {
                        // The whole summary result is passed on unchanged.
                        getView().getHealthOutLineSuccess(responseObject.getResult());
                    }else if (ResponseObject.isTokenError(responseObject)){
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
     * 获取狗牌温度
     *
     * @param yakId
     */
    public void getYakTempById(int yakId) {
        if(model!=null){
            // The presenter's getYakTempById calls the model's getTempByYakId, and the yak id is
            // passed through as given.
            model.getTempByYakId(yakId, new ResponseListener<RespTemp>() {
                @Override
                public void onResponse(ResponseObject<RespTemp> responseObject) {
                    if (getView() == null) {
                        return;
                    }
                    if (ResponseObject.isOk(responseObject)) {
                        getView().getTempSuccess(responseObject.getResult());
                    }else if (ResponseObject.isTokenError(responseObject)){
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
