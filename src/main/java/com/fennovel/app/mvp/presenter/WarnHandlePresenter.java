/*
 * Relays warning-handling requests from a screen to a WarnHandleImpl model and returns each
 * outcome to the screen's WarnHandleView. Each public method passes its arguments and an anonymous
 * ResponseListener to the model. The listener later calls the matching view method on success, or
 * an error method on failure. Every callback checks getView() first, so a reply that arrives after
 * the view is gone is dropped. A call made while model is null does nothing and produces no
 * callback.
 */
package com.fennovel.app.mvp.presenter;

import android.content.Context;

import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.resp.RespWarnHandle;
import com.fennovel.app.entitys.resp.RespWarns;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.WarnHandleContract;
import com.fennovel.app.mvp.model.WarnHandleImpl;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public class WarnHandlePresenter extends BasePresenter<WarnHandleImpl, WarnHandleContract.WarnHandleView> {
    private Context mContext;

    public WarnHandlePresenter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * Requests one page of warnings for serialId, and isRefresh goes to the model unchanged. The
     * raw ResponseObject reaches the view with no status check, so the view must read success
     * codes itself. Transport failures go to getWarnListDataError, not networkError.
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
     * Marks one warning as read. position goes to the model, but the success callback returns only
     * the response and not the position.
     */
    public void updateWarnMsgRead(Warn warnAlarm, int position) {
        if (model != null)
            model.updateWarnMsgRead(warnAlarm, position, new ResponseListener<Object>() {
                @Override
                public void onResponse(ResponseObject<Object> responseListener) {
                    if(getView() != null){
                        getView().updateWarnMsgReadSuccess(responseListener);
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

    /**
     * Submits a disposal choice for warnId. The listener captures disposeType and passes it back
     * with the reply, so the view can tell which action the response answers.
     */
    public void handleWarn(String warnId, String disposeType) {
        if (model != null)
            model.handleWarn(warnId, disposeType, new ResponseListener<RespWarnHandle>() {
                @Override
                public void onResponse(ResponseObject<RespWarnHandle> response) {
                    if(getView() != null){
                        getView().handleWarnSuccess(response, disposeType);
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
