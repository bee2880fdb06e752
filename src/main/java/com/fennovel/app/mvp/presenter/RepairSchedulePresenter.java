/*
 * Fetches the progress details of one repair by its warranty id and hands the data inside the
 * result to the view. A reply is split three ways: ok, token error, which sends the view to login,
 * or any other code, which shows the server's message as a toast. Exceptions call networkError.
 */
package com.fennovel.app.mvp.presenter;

import com.fennovel.app.entitys.resp.RespRepirSche;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.RepairScheduleContract;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public class RepairSchedulePresenter extends BasePresenter<RepairScheduleContract.RepairScheduleModel, RepairScheduleContract.RepairScheduleView> {
    @Override
    protected void onViewDestroy() {

    }

    /**
     * 获取保修进程详情
     */
    public void getRepairSche(int warrantyId) {
        if (model != null) {
            model.getRepairSche(warrantyId, new ResponseListener<RespRepirSche>() {
                @Override
                public void onResponse(ResponseObject<RespRepirSche> responseObject) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(responseObject)) {
                        // Two levels are unwrapped, the response's result and then its data, and
                        // only that data reaches the view.
                        getView().repairScheSuccess(responseObject.getResult().getData());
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
