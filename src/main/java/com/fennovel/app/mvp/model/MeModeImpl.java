/*
 * Model for the "me" page: it fetches the device and message warning counts and sends a language
 * change to the server.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.resp.RespMsg;
import com.fennovel.app.mvp.contract.MeContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

public class MeModeImpl implements MeContract.MeModel {
    @Override
    public void getDeviceAndMsgWarningNums(ResponseListener<RespMsg> listener) {
        ServiceApi.getInstance().getDeviceAndMsgWarningNums(listener);
    }

    /**
     * The language string is passed as it is to ServiceApi.changeLanguage; the result is typed as
     * Object.
     */
    @Override
    public void changeLanauage(String lang, ResponseListener<Object> listener) {
        ServiceApi.getInstance().changeLanguage(lang,listener);
    }
}
