/*
 * Lists warnings page by page, filtered by handled state and keyword, marks one warning read and
 * records a handling note. Each View success method gets the whole ResponseObject, and the
 * handling result also carries a handle time string.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.resp.RespWarnHandle;
import com.fennovel.app.entitys.resp.RespWarns;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public interface WarnHandleContract {
    interface WarnHandleView extends View {
        void getWarnListDataSuccess(ResponseObject<RespWarns> responseObject);
        void getWarnListDataError();
        void networkError();
        void updateWarnMsgReadSuccess(ResponseObject<Object> responseObject);
        void handleWarnSuccess(ResponseObject<RespWarnHandle> responseObject, String handleTime);
    }

    interface WarnHandleModel extends Model {
        void getWarnListData(Boolean isHandled, String keyWord, int pageNum, int pageSize, ResponseListener<RespWarns> listener);
        /**
         * Takes the Warn itself and its list position, though the matching View callback here
         * receives only the response.
         */
        void updateWarnMsgRead(Warn warn,int position,ResponseListener<Object> listener);
        void handleWarn(String warnId,String handleContent,ResponseListener<RespWarnHandle> listener);
    }
}
