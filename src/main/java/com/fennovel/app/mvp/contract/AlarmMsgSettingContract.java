/*
 * Links an alarm setting list to its data source: the Model pages through settings, deletes one
 * and switches one on or off, each answering through a ResponseListener.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.resp.AlarmSetting;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;

import java.util.List;

public interface AlarmMsgSettingContract {
    interface AlarmMsgSettingView extends View {
        /**
         * The View is given a list position here, while the Model's delete takes a server id, so
         * the caller must keep both.
         */
        void deleteAlarmSetting(int position);
        void alarmSettingList(List<AlarmSetting.Data> settings);
        void openAlarmSuccess(int position,boolean result,AlarmSetting.Data data);
        void networkError();
        void toLogin();
        void loadingFail();
    }

    interface AlarmMsgSettingModel extends Model {
        void deleteAlarmSetting(int id, ResponseListener<Object> listener);
        void getAlarmSettingList(int pageNum, int pageSize, ResponseListener<AlarmSetting> listener);
        void openAlarmSetting(AlarmSetting.Data data,boolean open ,ResponseListener<Object> listener);
    }
}
