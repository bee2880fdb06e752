/*
 * Covers estrus tracking for one yak by id. The Model sets an estrus date, confirms it, loads the
 * current estrus dates and the estrus history, and fetches the breed history and the yak's
 * details. Each call reports through a ResponseListener and lands in a matching View success
 * method.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.bean.YakDetails;
import com.fennovel.app.entitys.resp.EstrusHistory;
import com.fennovel.app.entitys.resp.EstrusPreDate;
import com.fennovel.app.entitys.resp.RespBreed;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;

import java.util.List;

public interface YakEstrusContract {
    interface YakEstrusView extends View{
        void setEstrusDateSuccess(Object obj);
        void confirmEstrusDateSuccess();
        void getCurrentEstrusDateSuccess(List<EstrusPreDate.Data> data);
        void getEstrusHistorySuccess(List<EstrusHistory.Data> data);
        void getEstrusHistoryFail();
        void networkError();
        void toLogin();

        /**
         * Breed success carries no data, unlike the other loads, and breed failure has its own
         * method.
         */
        void getBreedSuccess();

        void getBreedFail();

        void getYakInfoSuccess(YakDetails yakDetails);
    }

    interface YakEstrusModel extends Model{
        void setEstrusDate(int yakId,String date,ResponseListener<Object> listener);
        void confirmEstrusDate(int yakId,ResponseListener<Object> listener);
        void getCurrentEstrusDate(int yakId,ResponseListener<EstrusPreDate> listener);
        void getEstrusHistory(int yakId,ResponseListener<EstrusHistory> listener);
        /**
         * Breed history takes a boxed Integer id, where the other calls take an int yakId.
         */
        void getBreedHistory(Integer id,ResponseListener<RespBreed> listener);
        void getYakInfoById(int yakId,ResponseListener<YakDetails> listener);
    }
}
