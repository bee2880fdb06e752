/*
 * Model behind the alarm app settings screen. Each method hands its arguments to the shared
 * ServiceApi singleton, and the server's answer comes back only through the ResponseListener the
 * caller supplies, never as a return value.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.bean.AddWarnSetting;
import com.fennovel.app.entitys.resp.RespWarnType;
import com.fennovel.app.entitys.resp.RespWarns;
import com.fennovel.app.mvp.contract.AlarmAppSettingContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

import java.util.List;

public class AlarmAppSettingModelImpl implements AlarmAppSettingContract.AlarmAppSettingModel {
    @Override
    public void requestWarnTypeList(ResponseListener<RespWarnType> listener) {
        ServiceApi.getInstance().getWarnTypeList(listener);
    }

    /**
     * Fetches the warn types the current user has chosen, whereas requestWarnTypeList above
     * fetches every type available to pick from.
     */
    @Override
    public void requsetMyWarnType(ResponseListener<RespWarns> listener) {
        ServiceApi.getInstance().getMyWarnType(listener);
    }

    /**
     * Sends the whole list of warn settings in one insertMyWarnSetting call; the response is typed
     * as Object, so no particular result body is read here.
     */
    @Override
    public void submitSetting(List<AddWarnSetting.WarnSetting> settings, ResponseListener<Object> listener) {
        ServiceApi.getInstance().insertMyWarnSetting(settings,listener);
    }
}
