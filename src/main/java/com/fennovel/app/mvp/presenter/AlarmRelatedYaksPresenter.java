/*
 * Sends queryString and warn to the model to get the yaks related to a warning, and hands the list
 * to the attached view. An OK reply delivers the result data, a token error leads to login, and a
 * network failure calls networkError. Any other reply both shows its message and passes the whole
 * response to queryWarnRelatedYaksFail, so the view gets more than the message text.
 */
package com.fennovel.app.mvp.presenter;

import com.fennovel.app.entitys.resp.RespYakList;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.AlarmRelatedYaksContract;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public class AlarmRelatedYaksPresenter extends BasePresenter<AlarmRelatedYaksContract.AlarmRelatedYaksModel, AlarmRelatedYaksContract.AlarmRelatedYaksView> {

    public void getYakList(String queryString, Integer warn) {
        if (model != null)
            model.queryWarnRelatedYaks(queryString, warn, new ResponseListener<RespYakList>() {
                @Override
                public void onResponse(ResponseObject<RespYakList> object) {
                    if (getView() == null)
                        return;
                    if (ResponseObject.isOk(object))
                        getView().queryWarnRelatedYaksSuccess(object.getResult().getData());
                    else if (ResponseObject.isTokenError(object))
                        getView().toLogin();
                    else {
                        getView().showToast(object.getMessage());
                        getView().queryWarnRelatedYaksFail(object);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (getView() != null)
                        getView().networkError();
                }
            });
    }

    @Override
    protected void onViewDestroy() {

    }
}
