/*
 * Fetches device and warning message counts into the View and sends a language change request; no
 * View method reports the outcome of the language change.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.resp.RespMsg;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;

public interface MeContract {
    interface MeView extends View{
        void msgWarningNumsSuccess(RespMsg respMsg);
        void networkError();
        void toLogin();
    }

    interface MeModel extends Model{
        void getDeviceAndMsgWarningNums(ResponseListener<RespMsg> respMsgResponseListener);
        void changeLanauage(String lanauage,ResponseListener<Object> responseListener);
    }
}
