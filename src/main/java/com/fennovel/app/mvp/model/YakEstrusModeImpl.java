/*
 * Model for a yak's estrus screen: it fetches yak details, breeding history, the current predicted
 * estrus date and estrus history, and it confirms or sets an estrus date. Every method is a single
 * ServiceApi call whose result goes to the caller's listener.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.entitys.bean.YakDetails;
import com.fennovel.app.entitys.resp.EstrusHistory;
import com.fennovel.app.entitys.resp.EstrusPreDate;
import com.fennovel.app.entitys.resp.RespBreed;
import com.fennovel.app.mvp.contract.YakEstrusContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;

public class YakEstrusModeImpl implements YakEstrusContract.YakEstrusModel {
    @Override
    public void getYakInfoById(int yakId, ResponseListener<YakDetails> listener) {
        ServiceApi.getInstance().getYakdetailsById(yakId, listener);
    }

    /**
     * Only the yak id is sent, so the server decides which estrus date is confirmed.
     */
    @Override
    public void confirmEstrusDate(int yakId, ResponseListener<Object> listener) {
        ServiceApi.getInstance().confirmEstrusDate(yakId, listener);
    }

    /**
     * The estrus date travels as a string in whatever format the caller built; it is not parsed or
     * checked here.
     */
    @Override
    public void setEstrusDate(int yakId, String estrusDate, ResponseListener<Object> listener) {
        ServiceApi.getInstance().setEstrusDate(yakId, estrusDate, listener);
    }

    /**
     * Takes a boxed Integer id, unlike the other methods in this model, which take an int yak id.
     */
    @Override
    public void getBreedHistory(Integer id, ResponseListener<RespBreed> listener) {
        ServiceApi.getInstance().getBreedHistory(id, listener);
    }

    /**
     * Returns the predicted estrus date as an EstrusPreDate through the listener.
     */
    @Override
    public void getCurrentEstrusDate(int yakId, ResponseListener<EstrusPreDate> listener) {
        ServiceApi.getInstance().getCurrentEstrusDate(yakId, listener);
    }

    @Override
    public void getEstrusHistory(int yakId, ResponseListener<EstrusHistory> listener) {
        ServiceApi.getInstance().getEstrusHistory(yakId, listener);
    }
}
