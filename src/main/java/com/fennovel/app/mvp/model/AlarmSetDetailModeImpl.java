/*
 * Model that loads the full detail of a single alarm setting by id through ServiceApi.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.resp.AlarmSetting;
import com.fennovel.app.mvp.contract.AlarmSetDetailContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

public class AlarmSetDetailModeImpl implements AlarmSetDetailContract.AlarmSetDetailModel {
    /**
     * The listener is typed to AlarmSetting.Data, the same per-setting type the settings list
     * model works with.
     */
    @Override
    public void getAlarmSettingDetail(Integer id, ResponseListener<AlarmSetting.Data> listener) {
        ServiceApi.getInstance().getAlarmSettingDetail(id,listener);
    }
}
