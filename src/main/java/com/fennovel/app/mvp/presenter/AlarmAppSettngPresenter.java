/*
 * Loads the list of alarm types, then the user's own alarm settings, and submits changed settings,
 * passing each server reply to the attached view. Each request goes through the model with a
 * listener that routes the reply the same way. An OK response reaches the matching success
 * callback, a token error sends the user to login, any other response shows its message, and a
 * network failure calls networkError. Every callback first checks that a view is still attached,
 * because replies arrive after the request call returns and the view may be gone by then.
 */
package com.fennovel.app.mvp.presenter;

import android.content.Context;

import com.fennovel.app.entitys.bean.AddWarnSetting;
import com.fennovel.app.entitys.bean.AlarmTypeEntity;
import com.fennovel.app.entitys.resp.RespWarnType;
import com.fennovel.app.entitys.resp.RespWarns;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.AlarmAppSettingContract;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

import java.util.List;

public class AlarmAppSettngPresenter extends BasePresenter<AlarmAppSettingContract.AlarmAppSettingModel, AlarmAppSettingContract.AlarmAppSettingView> {

    Context mContext;

    public AlarmAppSettngPresenter(Context context) {
        mContext = context;
    }

    public void getAllWarnTypes() {
        // With no model attached the request is skipped, so no callback of any kind reaches the
        // view.
        if(model != null)
        model.requestWarnTypeList(new ResponseListener<RespWarnType>() {
            @Override
            public void onResponse(ResponseObject<RespWarnType> object) {
                if (getView() == null) return;
                if (ResponseObject.isOk(object))
                    getView().requestWarnTypeSuccess(object.getResult().getData());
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

    /**
     * allTypes is not sent to the server; the listener holds it and hands it back with the user's
     * settings, so the view gets both lists in one callback.
     */
    public void getMyWarnSetting(List<AlarmTypeEntity> allTypes) {
        if(model != null)
        model.requsetMyWarnType(new ResponseListener<RespWarns>() {
            @Override
            public void onResponse(ResponseObject<RespWarns> object) {
                if (getView() == null) return;
                if (ResponseObject.isOk(object))
                    getView().requsetMyWarnTypeSuccess(allTypes, object.getResult());
                else if (ResponseObject.isTokenError(object))
                    getView().toLogin();
                else
                    getView().showToast(object.getMessage());
            }

            @Override
            public void onError(Exception e) {
                if (getView() != null) {
                    getView().networkError();
                }
            }
        });
    }

    /**
     * postion and isCheckAll only travel through the listener and come back unchanged with warns
     * on success; the server receives warns alone.
     */
    public void submitSetting(List<AddWarnSetting.WarnSetting> warns, Integer postion, boolean isCheckAll) {
        if(model != null)
        model.submitSetting(warns, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> object) {
                if (getView() == null) return;
                if (ResponseObject.isOk(object))
                    getView().submitSettingSuccess(warns, postion, isCheckAll);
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
