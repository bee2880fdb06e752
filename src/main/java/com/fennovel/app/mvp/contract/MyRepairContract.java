/*
 * Lists the user's repair requests page by page, along with an unread message count. On success
 * the View gets the unwrapped repair list, but on failure it gets the whole response.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.resp.RespMessageNum;
import com.fennovel.app.entitys.resp.RespRepair;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

import java.util.List;

public interface MyRepairContract {
    interface MyRepairView extends View {
        void getUnreadMessageNumSuccess(ResponseObject<RespMessageNum> responseObject);
        void getMyRepairSuccess(List<RespRepair.Repair> data);
        void getMyRepaieFail(ResponseObject<RespRepair> responseObject);
        void networkError();
        void toLogin();
    }

    interface MyRepairModel extends Model {
        void getUnreadMessageNum(ResponseListener<RespMessageNum> listener);
        void getMyRepair(int page,int pageSize,ResponseListener<RespRepair> listener);
        /**
         * No View method reports the outcome of marking a repair as read.
         */
        void updateRepairMsgRead(Integer repairId,ResponseListener<Object> listener);
    }
}
