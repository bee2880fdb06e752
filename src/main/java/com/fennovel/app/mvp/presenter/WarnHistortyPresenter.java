/*
 * Fetches pages of past warnings and marks single warnings as read for a WarnHistoryView, through
 * a WarnHistoryImpl model. Each method gives the model an anonymous listener that forwards the
 * reply to the view. The listener skips the reply when getView() is null, and the method does
 * nothing when model is null.
 */
package com.fennovel.app.mvp.presenter;

import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.resp.RespWarns;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.WarnHistoryContract;
import com.fennovel.app.mvp.model.WarnHistoryImpl;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public class WarnHistortyPresenter extends BasePresenter<WarnHistoryImpl,WarnHistoryContract.WarnHistoryView>{
    /**
     * Passes the ResponseObject through without checking it, so status codes are left to the view.
     * Transport failures go to getWarnListDataError.
     */
    public void getWarnListData(Boolean isRefresh, String serialId, int pageNo, int pageSize) {
        if (model != null)
            model.getWarnListData(isRefresh, serialId, pageNo, pageSize, new ResponseListener<RespWarns>() {
                @Override
                public void onResponse(ResponseObject<RespWarns> responseObject) {
                    if(getView() != null){
                        getView().getWarnListDataSuccess(responseObject);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if(getView() != null){
                        getView().getWarnListDataError();
                    }
                }
            });
    }

    /**
     * position is final so the anonymous listener can capture it. The listener returns it with the
     * success callback, which lets the view update the row at that list index.
     */
    public void updateWarnMsgRead(Warn warnAlarm, final int position) {
        if (model != null)
            model.updateWarnMsgRead(warnAlarm, position, new ResponseListener<Object>() {
                @Override
                public void onResponse(ResponseObject<Object> responseListener) {
                    if(getView() != null){
                        getView().updateWarnMsgReadSuccess(responseListener,position);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if(getView() != null){
                        getView().networkError();
                    }
                }
            });
    }

    @Override
    protected void onViewDestroy() {

    }
}
