/*
 * Fetches one enclosure's details by its id and passes the RespEnclosureInfo to the View; a failed
 * call goes to either networkError or toLogin.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.resp.RespEnclosureInfo;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;

public interface EnclosureDetailContract {
    interface EnclosureDetailView extends View{
        void enclosureDetailSuccess(RespEnclosureInfo enclosureInfo);
        void networkError();
        void toLogin();
    }

    interface EnclosureDetailModel extends Model{
        void getEnclosureDetail(Integer id, ResponseListener<RespEnclosureInfo> listener);
    }
}
