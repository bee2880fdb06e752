/*
 * Fetches one enclosure's details by id through the model and hands them to the view. A reply that
 * arrives after the view is detached is ignored. Otherwise success passes the whole result to
 * enclosureDetailSuccess, a token error sends the user to login, and any other status shows the
 * server message.
 */
package com.fennovel.app.mvp.presenter;

import com.fennovel.app.entitys.resp.RespEnclosureInfo;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.EnclosureDetailContract;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public class EnclosureDetailPresenter extends BasePresenter<EnclosureDetailContract.EnclosureDetailModel, EnclosureDetailContract.EnclosureDetailView> {
    @Override
    protected void onViewDestroy() {

    }

    /**
     * 根据围栏id获得信息
     * @param enclosureId
     */
    public void getEnclosureDetail(int enclosureId) {
        // While no model is attached the request is not sent and the view gets no callback.
        if(model!=null){
            model.getEnclosureDetail(enclosureId, new ResponseListener<RespEnclosureInfo>() {
                @Override
                public void onResponse(ResponseObject<RespEnclosureInfo> responseObject) {
                    if (getView() == null) {
                        return;
                    }
                    if (ResponseObject.isOk(responseObject)) {
                        getView().enclosureDetailSuccess(responseObject.getResult());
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
