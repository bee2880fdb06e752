/*
 * Submits a repair request with its type and text and reports the outcome to the view. An ok reply
 * calls submitRepairSuccess with no data, a token error sends the view to login, any other code
 * shows the server's message, and a thrown exception calls networkError. Nothing is sent when no
 * model is attached, and replies that arrive after the view detaches are dropped.
 */
package com.fennovel.app.mvp.presenter;

import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.RepairContract;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public class RepairPresenter extends BasePresenter<RepairContract.RepairModel, RepairContract.RepairView> {
    @Override
    protected void onViewDestroy() {

    }


    public void submitRepair(int repairType, String content) {
        if (model != null) {
            // repairType and content are not validated here, so an empty content string is sent as
            // it is.
            model.submitRepair(repairType, content, new ResponseListener<Object>() {
                @Override
                public void onResponse(ResponseObject<Object> responseObject) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(responseObject)) {
                        getView().submitRepairSuccess();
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
