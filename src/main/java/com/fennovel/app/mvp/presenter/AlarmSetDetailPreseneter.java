/*
 * Fetches the detail of one alarm setting by id and hands it to the attached view. Token errors
 * lead to login, other failed replies show their message, and network failures call networkError.
 */
package com.fennovel.app.mvp.presenter;

import com.fennovel.app.entitys.resp.AlarmSetting;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.AlarmSetDetailContract;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public class AlarmSetDetailPreseneter extends BasePresenter<AlarmSetDetailContract.AlarmSetDetailModel, AlarmSetDetailContract.AlarmSetDetailView> {

    public AlarmSetDetailPreseneter() {
    }

    public void getAlarmSettingDetail(Integer id) {
        if (model != null)
        model.getAlarmSettingDetail(id, new ResponseListener<AlarmSetting.Data>() {
            @Override
            public void onResponse(ResponseObject<AlarmSetting.Data> object) {
                if (getView() == null)
                    return;
                if (ResponseObject.isOk(object))
                    getView().getAlarmSettingDetaiSuccess(object.getResult());
                else if (ResponseObject.isTokenError(object))
                    getView().toLogin();
                else
                    getView().showToast(object.getMessage());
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
