/*
 * Model for the alarm message settings list: it loads the settings, switches one on or off and
 * deletes one, each through a single ServiceApi call whose result reaches the caller's listener.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.resp.AlarmSetting;
import com.fennovel.app.mvp.contract.AlarmMsgSettingContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

public class AlarmMsgSettingModeImpl implements AlarmMsgSettingContract.AlarmMsgSettingModel {
    @Override
    public void getAlarmSettingList(int page, int pageSize, ResponseListener<AlarmSetting> listener) {
        ServiceApi.getInstance().getAlarmSettingList(0,0,listener);
    }

    /**
     * Only the id of the given setting is sent, along with the wanted open state; a null data
     * fails at getId before any request is made.
     */
    @Override
    public void openAlarmSetting(AlarmSetting.Data data, boolean isOpen, ResponseListener<Object> listener) {
        ServiceApi.getInstance().openAlarmSetting(data.getId(),isOpen,listener);
    }

    @Override
    public void deleteAlarmSetting(int id, ResponseListener<Object> listener) {
        ServiceApi.getInstance().deleteAlarmSetting(id,listener);
    }
}
