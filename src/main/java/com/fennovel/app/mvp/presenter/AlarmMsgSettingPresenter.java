/*
 * Fetches the alarm setting list, switches a single setting on or off, and deletes a setting,
 * passing each result to the attached view. Every reply follows one pattern: OK goes to the
 * success callback, a token error leads to login, any other reply shows its message, and a network
 * failure calls networkError. Each of these happens only while a view is still attached.
 */
package com.fennovel.app.mvp.presenter;

import android.content.Context;

import com.fennovel.app.entitys.resp.AlarmSetting;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.AlarmMsgSettingContract;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public class AlarmMsgSettingPresenter extends BasePresenter<AlarmMsgSettingContract.AlarmMsgSettingModel, AlarmMsgSettingContract.AlarmMsgSettingView> {

    private Context mContext;
    public AlarmMsgSettingPresenter(Context context) {
        mContext = context;
    }

    public void getAlarmSettingList() {
        if (model != null)
            model.getAlarmSettingList(0, 0, new ResponseListener<AlarmSetting>() {
                @Override
                public void onResponse(ResponseObject<AlarmSetting> object) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(object))
                        getView().alarmSettingList(object.getResult().getData());
                    else if (ResponseObject.isTokenError(object))
                        getView().toLogin();
                    else {
                        // A failed list load calls loadingFail as well as showing the message,
                        // unlike the toggle and delete requests here, which only show the message.
                        getView().loadingFail();
                        getView().showToast(object.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (getView() != null)
                        getView().networkError();
                }
            });
    }

    public void openAlarmSetting(int index, AlarmSetting.Data item) {
        if (model != null) {
            // The request asks for the opposite of the item's current state; for example, an item
            // that is open now is sent with isOpen false.
            boolean isOpen = !item.getIsOpen();
            model.openAlarmSetting(item, isOpen, new ResponseListener<Object>() {
                @Override
                public void onResponse(ResponseObject<Object> object) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(object)) {
                        // The item is changed only after the server confirms, so after a failed or
                        // lost request it keeps its old state and the view has nothing to roll
                        // back.
                        item.setIsOpen(isOpen);
                        getView().openAlarmSuccess(index, isOpen, item);
                    }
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
    }

    /**
     * index is kept only for the view's callback and settingId is what the model sends, so the
     * list position and the setting's id are passed separately.
     */
    public void deleteAlarmSetting(int index, int settingId) {
        if (model != null)
            model.deleteAlarmSetting(settingId, new ResponseListener<Object>() {
                @Override
                public void onResponse(ResponseObject<Object> object) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(object))
                        getView().deleteAlarmSetting(index);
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
