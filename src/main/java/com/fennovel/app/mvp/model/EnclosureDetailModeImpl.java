/*
 * Model that loads one enclosure's details by id through the same getEnclosureInfo call the other
 * enclosure models use.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.resp.RespEnclosureInfo;
import com.fennovel.app.mvp.contract.EnclosureDetailContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

public class EnclosureDetailModeImpl implements EnclosureDetailContract.EnclosureDetailModel {
    /**
     * A boxed Integer id is accepted and forwarded as it is.
     */
    @Override
    public void getEnclosureDetail(Integer id, ResponseListener<RespEnclosureInfo> listener) {
        ServiceApi.getInstance().getEnclosureInfo(id, listener);
    }
}
