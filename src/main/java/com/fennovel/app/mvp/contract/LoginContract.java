/*
 * Signs in with an account and a password. The View receives the LoginResp together with the
 * account used, a plain failure, or a network error that carries a type code and a message.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.entitys.LoginResp;
import com.fennovel.basesevice.http.response.ResponseListener;

public interface LoginContract{
    interface LoginView extends View {
        void loginSuccess(LoginResp resp,String account);
        void loginFail();
        void networkError(int type,String msg);
    }

    interface LoginModel extends Model {
        void login(String account,String password,ResponseListener<LoginResp> responseListener);
    }
}
