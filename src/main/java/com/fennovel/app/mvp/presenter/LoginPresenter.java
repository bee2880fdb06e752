/*
 * Sends user credentials to the login model and turns the reply into view calls. On both failure
 * paths loginFail comes first, followed by a message. A server rejection passes on its code and
 * message, while a thrown exception shows the no-network string read from mContext.
 */
package com.fennovel.app.mvp.presenter;

import android.content.Context;

import com.fennovel.app.R;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.LoginContract;
import com.fennovel.basesevice.entitys.LoginResp;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public class LoginPresenter extends BasePresenter<LoginContract.LoginModel, LoginContract.LoginView> {
    private Context mContext;

    public LoginPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onViewDestroy() {

    }

    /**
     * 用户登录
     *
     * @param userName
     * @param userPassWord
     */
    public void login(final String userName, String userPassWord) {
        // userName is final because the success callback hands it back to the view together with
        // the login result. The password is only passed to the model.
        if (model != null) {
            model.login(userName, userPassWord, new ResponseListener<LoginResp>() {
                @Override
                public void onResponse(ResponseObject<LoginResp> loginRespResponseObject) {
                    if (getView() == null) return;
                    if (ResponseObject.isOk(loginRespResponseObject)) {
                        getView().loginSuccess(loginRespResponseObject.getResult(),userName);
                    } else {
                        getView().loginFail();
                        // Every reply that is not ok lands here with its code and message,
                        // including token errors.
                        getView().networkError(loginRespResponseObject.getCode(), loginRespResponseObject.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (getView() != null) {
                        getView().loginFail();
                        // The error string is read from mContext's resources, so the context must
                        // still be usable when the failure arrives.
                        getView().showToast(mContext.getString(R.string.error_no_network));
                    }
                }
            });
        }
    }


}
