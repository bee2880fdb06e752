/*
 * Sends enclosure requests through the model and routes each reply to the view: loading the yaks
 * linked to an enclosure, loading one enclosure's details, creating an enclosure and editing one.
 * Every callback follows the same order. It stops if the view is already gone. An OK reply goes to
 * the matching success method, a token error sends the user to login, and any other reply shows
 * the server message as a toast. Transport failures call networkError. While model is null no
 * request is sent and the view is told nothing.
 */
package com.fennovel.app.mvp.presenter;

import android.content.Context;

import com.fennovel.app.entitys.req.ReqNewEnclosure;
import com.fennovel.app.entitys.resp.RespConnectYaks;
import com.fennovel.app.entitys.resp.RespEnclosureInfo;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.EditEncloInfoContract;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

import java.util.List;

public class EditEncloInfPresenter extends BasePresenter<EditEncloInfoContract.EditEncloInfoModel, EditEncloInfoContract.EditEncloInfoView> {

    private Context mContext;

    public EditEncloInfPresenter(Context context) {
        mContext = context;
    }

    @Override
    protected void onViewDestroy() {

    }
    /**
     * 获取围栏关联的yak
     * @param enclosureId
     */
    public void getEnclosureYaks(int enclosureId) {
        if (model != null) {
            model.getEnclosureYaks(enclosureId, new ResponseListener<RespConnectYaks>() {
                @Override
                public void onResponse(ResponseObject<RespConnectYaks> responseObject) {
                    // The reply can arrive after the view is detached, so each callback reads
                    // getView() again at that moment instead of holding a reference from when the
                    // request was made.
                    if (getView() == null) return;
                    if (ResponseObject.isOk(responseObject)) {
                        // Only the yak list inside the result is handed to the view, not the whole
                        // result object.
                        getView().enclosureYaksSuccess(responseObject.getResult().getYakList());
                    }else if (ResponseObject.isTokenError(responseObject)){
                        getView().toLogin();
                    } else {
                        getView().showToast(responseObject.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                    // The exception is not forwarded; the view only learns that the request failed
                    // to complete.
                    if (getView() != null) {
                        getView().networkError();
                    }
                }
            });
        }
    }
    /**
     * 根据围栏id获得信息
     * @param enclosureId
     */
    public void getEnclosureInfo(int enclosureId) {
        if(model!=null){
            model.getEnclosureInfo(enclosureId, new ResponseListener<RespEnclosureInfo>() {
                @Override
                public void onResponse(ResponseObject<RespEnclosureInfo> responseObject) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(responseObject)) {
                        // The whole result object goes to the view, unlike getEnclosureYaks, which
                        // unwraps a list from it.
                        getView().enclosureInfoSuccess(responseObject.getResult());
                    }else if (ResponseObject.isTokenError(responseObject)){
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

    /**
     * 添加新围栏
     * @param reqNewEnclosure
     */
    public void addNewEnclosure(ReqNewEnclosure reqNewEnclosure) {
        if(model!=null){
            // The listener is typed Object because success carries no data for the view; only the
            // reply status is checked.
            model.addNewEnclosure(reqNewEnclosure, new ResponseListener<Object>() {
                @Override
                public void onResponse(ResponseObject<Object> responseObject) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(responseObject)) {
                        getView().addNewEnclosureSuccess();
                    }else if (ResponseObject.isTokenError(responseObject)){
                        getView().toLogin();
                    } else {
                        getView().showToast(responseObject.getMessage());
                        // A failed reply whose code is 1068 gets a second callback,
                        // existEnclosure, after the toast, so the view sees both the message and
                        // this specific case; other failure codes get the toast alone.
                        if(responseObject.getCode()==1068){
                            getView().existEnclosure();
                        }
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

    /**
     * 修改围栏
     * @param id
     * @param name
     * @param remark
     * @param points
     */
    public void updateEnclosure(int id, String name, String remark, List<ReqNewEnclosure.Point> points){
        if(model!=null){
            // The presenter's updateEnclosure calls the model's editEnclosure, and success is
            // reported through eidtEnclosureSuccess; id, name, remark and points are passed
            // through unchanged.
            model.editEnclosure(id, name, remark, points, new ResponseListener<Object>() {
                @Override
                public void onResponse(ResponseObject<Object> responseObject) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(responseObject)) {
                        getView().eidtEnclosureSuccess();
                    }else if (ResponseObject.isTokenError(responseObject)){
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
