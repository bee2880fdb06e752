/*
 * Relays home screen requests from the view to a HomeFragmentModelImpl and routes each reply back
 * to the matching view callback. Every callback first checks getView(), so a reply that lands
 * after the view is detached is dropped. Most methods hand the whole ResponseObject to the view
 * and leave status checks to it; getEnclosureDetail alone unwraps the result. The two flash ring
 * methods pass no listener, so nothing from them comes back through this presenter. The model and
 * getView() come from BasePresenter: methods that test the model do nothing when it is unset,
 * while checkEncloSwitch, deleteEnclosure and getEnclosureDetail need it set.
 */
package com.fennovel.app.mvp.presenter;

import android.content.Context;

import com.fennovel.app.entitys.resp.RespAutoReport;
import com.fennovel.app.entitys.resp.RespEnclosureInfo;
import com.fennovel.app.entitys.resp.RespEnclosuresList;
import com.fennovel.app.entitys.resp.VideoBaseInfo;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.HomeFragmentContract;
import com.fennovel.app.mvp.model.HomeFragmentModelImpl;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public class HomeFragmentPresenter extends BasePresenter<HomeFragmentModelImpl, HomeFragmentContract.HomeFragmentView> {

    private Context mContext;

    public HomeFragmentPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onViewDestroy() {

    }

    /**
     * 获取刷新闪灯的时间
     */
    public void getRefreshFlashRing() {
        // Does nothing when no model is attached. No listener is passed, so the view gets no
        // callback from this request.
        if (model != null) {
            model.refreshFlashRing();
        }
    }

    /**
     * 注册获取限制类型,对应得权限
     */
    public void getFlashRingLimit() {
        // As with getRefreshFlashRing, no listener is given, so any reply is handled by the model
        // and never reaches the view callbacks here.
        if (model != null) {
            model.getFlashRingLimit();
        }
    }


    /**
     * 获取报警推送状态
     */
    public void getAutoReportResult() {
        if (model != null) {
            model.getAutoReportResult(new ResponseListener<RespAutoReport>() {
                @Override
                public void onResponse(ResponseObject<RespAutoReport> responseObject) {
                    // Status and result are not checked here. The view receives the raw response
                    // and must tell success from failure itself.
                    if (getView() != null) {
                        getView().reportResultSuccess(responseObject);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // The exception is dropped, so the view only learns that the request failed,
                    // not why.
                    if (getView() != null) {
                        getView().reportReslutError();
                    }
                }
            });
        }
    }


    /**
     * 获取围栏列表
     */
    public void getEnclosuresList() {
        if (model != null) {
            // This is the same pass-through as getAutoReportResult: the raw response goes to
            // enclosuresSuccess and any exception goes to encloseuresError.
            model.getEnclosuresList(new ResponseListener<RespEnclosuresList>() {
                @Override
                public void onResponse(ResponseObject<RespEnclosuresList> responseObject) {
                    if (getView() != null) {
                        getView().enclosuresSuccess(responseObject);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (getView() != null) {
                        getView().encloseuresError();
                    }
                }
            });
        }
    }

    /**
     * 首页获取视频通道数量
     */
    public void getHomeVideoNum() {
        if (model != null) {
            // The raw response goes to videoNumSuccess with no status check, so an error code from
            // the server also arrives there.
            model.getHomeVideoNum(new ResponseListener<VideoBaseInfo>() {
                @Override
                public void onResponse(ResponseObject<VideoBaseInfo> responseObject) {
                    if (getView() != null) {
                        getView().videoNumSuccess(responseObject);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (getView() != null) {
                        getView().videoNumError();
                    }
                }
            });
        }
    }

    /**
     * 更改围栏开关
     *
     * @param respEnclosure
     * @param position
     */
    public void checkEncloSwitch(final RespEnclosuresList.EnclosureSimple respEnclosure, final int position) {
        // The model is used with no null check, so this must only run once a model is attached.
        // respEnclosure and position are final so the callback can hand them back with the reply,
        // letting the view match the reply to the item it toggled. For example, a toggle at
        // position 3 comes back with position 3.
        model.checkEncloSwitch(respEnclosure, position, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> ResponseObject) {
                if (getView() != null) {
                    getView().checkEncloSwitchSuccess(respEnclosure, position, ResponseObject);
                }

            }

            @Override
            public void onError(Exception e) {
                if (getView() != null) {
                    getView().checkEncloSwitchError();
                }
            }
        });
    }

    /**
     * 删除电子围栏
     *
     * @param enclosureId
     * @param position
     */
    public void deleteEnclosure(int enclosureId, final int position) {
        // This also needs an attached model. The id goes only to the model for the request, and
        // only position is echoed back to the view with the raw response.
        model.deleteEnclosure(enclosureId, position, new ResponseListener<Object>() {

            @Override
            public void onResponse(ResponseObject<Object> ResponseObject) {
                if (getView() != null) {
                    getView().deleteEnclosureSuccess(position, ResponseObject);
                }
            }

            @Override
            public void onError(Exception e) {
                if (getView() != null) {
                    getView().deleteEnclosureError();
                }
            }
        });
    }

    /**
     * 获取围栏的详细信息
     * @param enclosureId
     */
    public void getEnclosureDetail(Integer enclosureId) {
        // Only the result payload reaches the view. The response status and message are not passed
        // on, so a reply without a result payload is reported to the view as an error.
        model.getEnclosureDetail(enclosureId,new ResponseListener<RespEnclosureInfo>(){

            @Override
            public void onResponse(ResponseObject<RespEnclosureInfo> respEnclosureInfoResponseObject) {
                if (getView() == null) {
                    return;
                }
                if (respEnclosureInfoResponseObject != null && respEnclosureInfoResponseObject.getResult() != null) {
                    getView().getEnclosureDetailSuccess(respEnclosureInfoResponseObject.getResult());
                } else {
                    getView().getEnclosureDetailError();
                }
            }

            @Override
            public void onError(Exception e) {
                if (getView() != null) {
                    getView().getEnclosureDetailError();
                }
            }
        });
    }
}
