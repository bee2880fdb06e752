/*
 * Model for a yak's health screen: it fetches vaccine history, a health outline and temperature
 * data, each as a separate ServiceApi request whose result goes to its own listener.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.resp.RespHealth;
import com.fennovel.app.entitys.resp.RespTemp;
import com.fennovel.app.entitys.resp.RespVaccineHistory;
import com.fennovel.app.mvp.contract.HealthInfoContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

public class HealthInfoModelImpl implements HealthInfoContract.HealthInfoModel {
    /**
     * Fetches the list of past vaccinations for the yak with this id.
     */
    @Override
    public void getVaacineHistory(int yakId, ResponseListener<RespVaccineHistory> listener) {
        ServiceApi.getInstance().getVaccineHistory(yakId,listener);
    }

    /**
     * Fetches the summary health record for the same yak id used by the other two requests.
     */
    @Override
    public void getHealthOutLine(int yakId, ResponseListener<RespHealth> listener) {
        ServiceApi.getInstance().getHealthOutLine(yakId, listener);
    }

    /**
     * The value received as tempId is passed to getTempByYakId exactly as given.
     */
    @Override
    public void getTempByYakId(int tempId, ResponseListener<RespTemp> listener) {
        ServiceApi.getInstance().getTempByYakId(tempId, listener);
    }

}
