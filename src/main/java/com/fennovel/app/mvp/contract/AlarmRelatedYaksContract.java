/*
 * Loads, page by page, the yaks tied to one warning. The Model takes the warning id and a page
 * number. The View gets either the extracted yak list or, on failure, the whole response object,
 * so the failure details stay available.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.bean.YakDetails;
import com.fennovel.app.entitys.resp.RespYakList;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

import java.util.List;

public interface AlarmRelatedYaksContract {
    interface AlarmRelatedYaksView extends View {
        void queryWarnRelatedYaksSuccess(List<YakDetails> yakDetails);
        void queryWarnRelatedYaksFail(ResponseObject<RespYakList> respYakListResponseObject);
        void networkError();
        void toLogin();
    }

    interface AlarmRelatedYaksModel extends Model {
        void queryWarnRelatedYaks(String warnId,Integer page, ResponseListener<RespYakList> listener);
    }
}
