/*
 * Submits one repair request with a related id and text content; the View only learns of success,
 * a network failure or that login is needed.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;

public interface RepairContract {
    interface RepairView extends View{
        void submitRepairSuccess();
        void networkError();
        void toLogin();
    }

    interface RepairModel extends Model{
        void submitRepair(int relateId,String content,ResponseListener<Object> listener);
    }
}
