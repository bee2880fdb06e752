/*
 * Model that reads and updates how often enclosure points are reported, through two ServiceApi
 * calls.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.resp.RespEncPointFreq;
import com.fennovel.app.mvp.contract.LocationEnclosureContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

public class LocationEnclosureModelImpl implements LocationEnclosureContract.LocationEnclosureModel {
    /**
     * The new frequency goes to the server as given; no range check is made here.
     */
    @Override
    public void updateFencePointFreq(int freq, ResponseListener<Object> listener) {
        ServiceApi.getInstance().updateFencePointFreq(freq,listener);
    }

    /**
     * The current frequency comes back typed as RespEncPointFreq.
     */
    @Override
    public void getFencePointFreq(ResponseListener<RespEncPointFreq> listener) {
        ServiceApi.getInstance().getFencePointFreq(listener);
    }
}
