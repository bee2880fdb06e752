/*
 * Gathers health data for one yak by its id: temperature readings, vaccine history and a health
 * outline. Each is a separate Model call with its own ResponseListener and its own View success
 * method.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.resp.RespHealth;
import com.fennovel.app.entitys.resp.RespTemp;
import com.fennovel.app.entitys.resp.RespVaccineHistory;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;

import java.util.List;

public interface HealthInfoContract {
    interface HealthInfoView extends View {
        void getTempSuccess(RespTemp respTemp);
        void getVaacineHistorySuccess(List<RespVaccineHistory.Vaccine> data);
        /**
         * Only the vaccine history has a dedicated failure method in the View.
         */
        void getVaacIneHistoryFail();
        void getHealthOutLineSuccess(RespHealth respHealth);
        void networkError();
        void toLogin();
    }

    interface HealthInfoModel extends Model {
        void getTempByYakId(int yakId, ResponseListener<RespTemp> listener);
        void getVaacineHistory(int yakId, ResponseListener<RespVaccineHistory> listener);
        void getHealthOutLine(int yakId, ResponseListener<RespHealth> listener);
    }
}
