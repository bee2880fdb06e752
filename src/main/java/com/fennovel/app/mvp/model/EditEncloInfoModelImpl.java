/*
 * Model for editing an enclosure's information. It loads the enclosure and the yaks attached to
 * it, then either creates a new enclosure or saves changes to an existing one, all through
 * ServiceApi calls that report back through the given listener.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.req.ReqNewEnclosure;
import com.fennovel.app.entitys.resp.RespConnectYaks;
import com.fennovel.app.entitys.resp.RespEnclosureInfo;
import com.fennovel.app.mvp.contract.EditEncloInfoContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

import java.util.List;

public class EditEncloInfoModelImpl implements EditEncloInfoContract.EditEncloInfoModel {
    /**
     * Uses the enclosure id to fetch the yaks connected to that enclosure.
     */
    @Override
    public void getEnclosureYaks(int encloId, ResponseListener<RespConnectYaks> listener) {
        ServiceApi.getInstance().queryConnectedYaksByEnc(encloId, listener);
    }

    @Override
    public void getEnclosureInfo(int encloId, ResponseListener<RespEnclosureInfo> listener) {
        ServiceApi.getInstance().getEnclosureInfo(encloId, listener);
    }

    /**
     * The whole ReqNewEnclosure request object is passed through as built by the caller; nothing
     * is checked or filled in here.
     */
    @Override
    public void addNewEnclosure(ReqNewEnclosure reqNewEnclosure, ResponseListener<Object> listener) {
        ServiceApi.getInstance().addNewEnclosure(reqNewEnclosure, listener);
    }

    /**
     * The id selects the enclosure to change, and the equipment id, name and boundary point list
     * are sent together in one call.
     */
    @Override
    public void editEnclosure(int id, String equipid, String fenceName, List<ReqNewEnclosure.Point> pointList, ResponseListener<Object> listener) {
        ServiceApi.getInstance().editEnclosure(id, equipid, fenceName, pointList, listener);
    }

}
