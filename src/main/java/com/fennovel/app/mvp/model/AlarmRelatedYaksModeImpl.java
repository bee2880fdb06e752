/*
 * Model that asks ServiceApi for the yaks related to one warning and passes the yak list back
 * through the listener.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.resp.RespYakList;
import com.fennovel.app.mvp.contract.AlarmRelatedYaksContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

public class AlarmRelatedYaksModeImpl implements AlarmRelatedYaksContract.AlarmRelatedYaksModel {
    /**
     * Both the warn type name and its id are forwarded unchanged, so the caller decides which of
     * them identifies the warning.
     */
    @Override
    public void queryWarnRelatedYaks(String warnType, Integer warnTypeId,ResponseListener<RespYakList> listener) {
        ServiceApi.getInstance().queryWarnRelatedYaks(warnType,warnTypeId,listener);
    }
}
