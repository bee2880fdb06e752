/*
 * Fetches one alarm setting by its id and hands the single AlarmSetting.Data record to the View,
 * with separate View calls for a network failure and for sending the user to log in.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.resp.AlarmSetting;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;

public interface AlarmSetDetailContract {
    interface AlarmSetDetailView extends View {
        void getAlarmSettingDetaiSuccess(AlarmSetting.Data data);
        void networkError();
        void toLogin();
    }

    interface AlarmSetDetailModel extends Model {
        void getAlarmSettingDetail(Integer id, ResponseListener<AlarmSetting.Data> listener);
    }
}
