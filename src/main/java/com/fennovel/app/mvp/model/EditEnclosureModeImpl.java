/*
 * Model that saves an edited enclosure: its name, address and boundary points go to
 * ServiceApi.editEnclosure in one request.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.req.ReqNewEnclosure;
import com.fennovel.app.mvp.contract.EditEnclosureContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

import java.util.List;

public class EditEnclosureModeImpl implements EditEnclosureContract.EditEnclosureModel {
    /**
     * The result is typed as Object, so the caller's listener only sees whether the request came
     * back; no data from it is read.
     */
    @Override
    public void updateEnclosure(int id, String fenceName, String fenceAddress, List<ReqNewEnclosure.Point> pointList, ResponseListener<Object> listener) {
        ServiceApi.getInstance().editEnclosure(id, fenceName, fenceAddress,pointList, listener);
    }

}
