/*
 * Reads and updates the fence point frequency setting through the contract model and reports the
 * outcome to the view. Both requests split a reply three ways using the ResponseObject helpers. An
 * ok reply goes to the success callback, a token error sends the view to login, and anything else
 * shows the server's message as a toast. A thrown exception becomes networkError. initMap only
 * stores the map and its control view on this presenter.
 */
package com.fennovel.app.mvp.presenter;

import android.content.Context;

import com.fennovel.app.entitys.resp.RespEncPointFreq;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.LocationEnclosureContract;
import com.fennovel.app.views.map.MapControlView;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.map.sdk.base.IBaseMap;

public class LocationEnclosurePresenter extends BasePresenter<LocationEnclosureContract.LocationEnclosureModel,
        LocationEnclosureContract.LocationEnclosureView> {
    private Context mContext;
    private IBaseMap mMap;
    private MapControlView mMapControlView;

    public LocationEnclosurePresenter(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onViewDestroy() {

    }

    /**
     * This only keeps the two references. Nothing is drawn or moved on the map here.
     */
    public void initMap(IBaseMap map, MapControlView mapControlView) {
        this.mMap = map;
        this.mMapControlView = mapControlView;
    }

    public void getFencePointFreq() {
        if (model != null) {
            model.getFencePointFreq(new ResponseListener<RespEncPointFreq>() {
                @Override
                public void onResponse(ResponseObject<RespEncPointFreq> responseObject) {
                    if (getView() == null) return;
                    // isOk is tested first, so getResult().getPointFreq() is reached only for a
                    // successful reply. The token check comes second, so a reply is treated as a
                    // login problem only when it is not ok.
                    if (ResponseObject.isOk(responseObject)) {
                        getView().getFencepointSuccess(responseObject.getResult().getPointFreq());
                    } else if (ResponseObject.isTokenError(responseObject)) {
                        getView().toLogin();
                    } else {
                        // Any other failure code shows the server's message text as it was sent.
                        getView().showToast(responseObject.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (getView() != null) {
                        // A network failure carries no message from the server, so the view
                        // chooses its own feedback.
                        getView().networkError();
                    }
                }
            });
        }
    }

    public void updateFencePointFreq(int pointFreq) {
        if (model != null) {
            model.updateFencePointFreq(pointFreq, new ResponseListener<Object>() {
                @Override
                public void onResponse(ResponseObject<Object> responseObject) {
                    // This uses the same ok / token error / message split as getFencePointFreq.
                    // Success carries no data. The screen sends this from onDestroy, so the reply
                    // usually finds the view gone, as onError allows for.
                    if (getView() == null) return;
                    if (ResponseObject.isOk(responseObject)) {
                        getView().updateFencePointFreqSuccess();
                    } else if (ResponseObject.isTokenError(responseObject)) {
                        getView().toLogin();
                    } else {
                        getView().showToast(responseObject.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (getView() != null) {
                        getView().networkError();
                    }
                }
            });
        }
    }
}
