package com.fennovel.app.mvp.model;

import com.fennovel.app.mvp.contract.RepairContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

/**
 * Model that submits a repair request for one yak, with the problem description as text, through
 * ServiceApi.submitRepair.
 */
public class RepairModeImpl implements RepairContract.RepairModel {
    @Override
    public void submitRepair(int yakId, String problems, ResponseListener<Object> listener) {
        ServiceApi.getInstance().submitRepair(yakId,problems,listener);
    }
}
