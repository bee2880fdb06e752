/*
 * Pairs a View with a Model for alarm type settings: the Model fetches the available warn types,
 * fetches the user's own warn settings and submits a changed list, each reporting through a
 * ResponseListener. The View receives the converted results.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.bean.AddWarnSetting;
import com.fennovel.app.entitys.bean.AlarmTypeEntity;
import com.fennovel.app.entitys.resp.RespWarnType;
import com.fennovel.app.entitys.resp.RespWarns;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;

import java.util.List;

public interface AlarmAppSettingContract  {
    interface AlarmAppSettingView extends View {
        void requestWarnTypeSuccess(List<AlarmTypeEntity> warnTypes);
        /**
         * Receives the converted type list together with the whole RespWarns response.
         */
        void requsetMyWarnTypeSuccess(List<AlarmTypeEntity> warnTypes, RespWarns respWarns);
        void submitSettingSuccess(List<AddWarnSetting.WarnSetting> warnSettings,Integer type,boolean result);
        void networkError();
        void toLogin();
    }

    interface AlarmAppSettingModel extends Model {
        void requestWarnTypeList(ResponseListener<RespWarnType> listener);
        void requsetMyWarnType(ResponseListener<RespWarns> listener);
        void submitSetting(List<AddWarnSetting.WarnSetting> settings, ResponseListener<Object> listener);
    }
}
