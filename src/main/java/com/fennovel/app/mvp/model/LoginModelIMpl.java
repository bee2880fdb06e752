/*
 * Model for login that sends the mobile number and password to ServiceApi.login and returns a
 * LoginResp through the listener.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.mvp.contract.LoginContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.entitys.LoginResp;
import com.fennovel.basesevice.http.response.ResponseListener;

public class LoginModelIMpl implements LoginContract.LoginModel {

    /**
     * Both credentials are forwarded exactly as received, without any trimming or checks.
     */
    @Override
    public void login(String mobileNumber, String mobilePassword, ResponseListener<LoginResp> listener) {
        ServiceApi.getInstance().login(mobileNumber, mobilePassword, listener);
    }

}
