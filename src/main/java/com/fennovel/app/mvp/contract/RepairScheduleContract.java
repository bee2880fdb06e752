/*
 * Fetches the progress steps of one repair by its id and passes the unwrapped list of RepairSche
 * entries to the View, or signals a network error or a login requirement.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.resp.RespRepirSche;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;

import java.util.List;

public interface RepairScheduleContract {
    interface RepairScheduleView extends View{
        void repairScheSuccess(List<RespRepirSche.RepairSche> repairSches);
        void networkError();
        void toLogin();
    }

    interface RepairScheduleModel extends Model{
        void getRepairSche(int repairId,ResponseListener<RespRepirSche> listener);
    }
}
