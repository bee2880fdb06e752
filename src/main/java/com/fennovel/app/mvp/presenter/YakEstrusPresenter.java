/*
 * Runs a screen that shows one animal's details and estrus records, working through a
 * YakEstrusModel. Each public method sends one request through the model, and its listener handles
 * the reply. If the view is gone, the listener returns at once. A response that passes
 * ResponseObject.isOk goes to a success callback. A token error sends the user to login through
 * toLogin. Any other status shows the server message as a toast. Most network exceptions call
 * networkError, but getEstrusHistory reports getEstrusHistoryFail and getBreedHistory uses its own
 * branching.
 */
package com.fennovel.app.mvp.presenter;

import com.fennovel.app.entitys.bean.YakDetails;
import com.fennovel.app.entitys.resp.EstrusHistory;
import com.fennovel.app.entitys.resp.EstrusPreDate;
import com.fennovel.app.entitys.resp.RespBreed;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.YakEstrusContract;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public class YakEstrusPresenter extends BasePresenter<YakEstrusContract.YakEstrusModel,YakEstrusContract.YakEstrusView>{

    /**
     * Does no setup; model and the view come from BasePresenter.
     */
    public YakEstrusPresenter() {
    }

    /**
     * Unwraps the result and gives the YakDetails object to the view. isOk is checked before
     * isTokenError, so a token error never reaches showToast.
     */
    public void getYakInfoById(int yakId) {
        if (model != null) {
            model.getYakInfoById(yakId, new ResponseListener<YakDetails>() {
                @Override
                public void onResponse(ResponseObject<YakDetails> response) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(response)) {
                        getView().getYakInfoSuccess(response.getResult());
                    } else if (ResponseObject.isTokenError(response)) {
                        getView().toLogin();
                    } else {
                        getView().showToast(response.getMessage());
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
    }

    /**
     * On success the view is told first and then the server message is shown as a toast. A
     * confirmation therefore also shows text, as failures do.
     */
    public void confirmEstrusDate(int id) {
        if (model != null) {
            model.confirmEstrusDate(id, new ResponseListener<Object>() {
                @Override
                public void onResponse(ResponseObject<Object> response) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(response)) {
                        getView().confirmEstrusDateSuccess();
                        getView().showToast(response.getMessage());
                    } else if (ResponseObject.isTokenError(response)) {
                        getView().toLogin();
                    } else {
                        getView().showToast(response.getMessage());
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
    }

    /**
     * estrusDate is sent as given, and no format check happens here. The success callback receives
     * the raw result object.
     */
    public void setEstrusDate(int id,String estrusDate) {
        if (model != null) {
            model.setEstrusDate(id, estrusDate, new ResponseListener<Object>() {
                @Override
                public void onResponse(ResponseObject<Object> response) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(response)) {
                        getView().setEstrusDateSuccess(response.getResult());
                    } else if (ResponseObject.isTokenError(response)) {
                        getView().toLogin();
                    } else {
                        getView().showToast(response.getMessage());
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
    }

    /**
     * Gives the view the inner data of the EstrusPreDate result, not the wrapper. getResult is
     * read only after isOk passes.
     */
    public void getCurrentEstrusDate(int id) {
        if (model != null) {
            model.getCurrentEstrusDate(id, new ResponseListener<EstrusPreDate>() {
                @Override
                public void onResponse(ResponseObject<EstrusPreDate> response) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(response)) {
                        getView().getCurrentEstrusDateSuccess(response.getResult().getData());
                    } else if (ResponseObject.isTokenError(response)) {
                        getView().toLogin();
                    } else {
                        getView().showToast(response.getMessage());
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
    }

    /**
     * Unwraps getData() the same way as getCurrentEstrusDate. A transport error calls
     * getEstrusHistoryFail instead of networkError.
     */
    public void getEstrusHistory(int id) {
        if (model != null) {
            model.getEstrusHistory(id, new ResponseListener<EstrusHistory>() {
                @Override
                public void onResponse(ResponseObject<EstrusHistory> response) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(response)) {
                        getView().getEstrusHistorySuccess(response.getResult().getData());
                    } else if (ResponseObject.isTokenError(response)) {
                        getView().toLogin();
                    } else {
                        getView().showToast(response.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                    if(getView() != null){
                        getView().getEstrusHistoryFail();
                    }
                }
            });
        }
    }

    /**
     * breedId is an Integer and is passed as is. Success calls getBreedSuccess without the result.
     * A failure with a nonzero code calls getBreedFail. There is no token-error or toast branch
     * here.
     */
    public void getBreedHistory(Integer breedId) {
        if (model != null) {
            model.getBreedHistory(breedId, new ResponseListener<RespBreed>() {
                @Override
                public void onResponse(ResponseObject<RespBreed> response) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(response)) {
                        getView().getBreedSuccess();
                    } else if (response.getCode() != 0) {
                        getView().getBreedFail();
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
    }

    @Override
    protected void onViewDestroy() {
    }
}
