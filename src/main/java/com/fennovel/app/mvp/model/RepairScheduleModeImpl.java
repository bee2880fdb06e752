package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.resp.RespRepirSche;
import com.fennovel.app.mvp.contract.RepairScheduleContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

/**
 * Model that loads the progress schedule of one repair by its id through ServiceApi.getRepairSche.
 */
public class RepairScheduleModeImpl implements RepairScheduleContract.RepairScheduleModel {
    @Override
    public void getRepairSche(int id, ResponseListener<RespRepirSche> listener) {
        ServiceApi.getInstance().getRepairSche(id,listener);
    }
}
