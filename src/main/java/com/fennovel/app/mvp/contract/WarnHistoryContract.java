/*
 * Pages through warning history filtered by handled state and keyword, and marks a single warning
 * read. The read callback gets a list position with the response, which ties the result to one
 * row.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.resp.RespWarns;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

/**
 * describe: 报警历史Contract
 */

public interface WarnHistoryContract {
    interface WarnHistoryView extends View{
        void getWarnListDataSuccess(ResponseObject<RespWarns> responseObject);
        /**
         * A failed list load has its own method, apart from networkError.
         */
        void getWarnListDataError();
        void networkError();
        void updateWarnMsgReadSuccess(ResponseObject<Object> responseObject, Integer position);
    }

    interface WarnHistoryModel extends Model{
        void getWarnListData(Boolean isHandled,String keyWord,int pageNums,int pageSize, ResponseListener<RespWarns> listener);
        void updateWarnMsgRead(Warn warn,int position,ResponseListener<Object> listener);
    }
}
