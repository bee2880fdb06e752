/*
 * Security settings screen with two entries: one opens UpdatePwdActivity to change the password,
 * and the other opens ForgetPwdActivity in its update mode to change the phone number. Clicks
 * reach the two @OnClick handlers through the view binding.
 */
package com.fennovel.app.modules.user.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.base.BaseActivity;

public class SecurityCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(getString(R.string.user_security_center));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_security_center;
    }

    @OnClick(R.id.instruct_updatePwd)
    public void updatePwd(View view ){
        startActivity(UpdatePwdActivity.class);
    }

    @OnClick(R.id.instruct_updatePhone)
    public void updatePhoneOnClick(View view){
        Bundle bundle = new Bundle();
        // ForgetPwdActivity is reused here, and the "from" extra set to TO_UPDATE tells it which
        // flow to run.
        bundle.putInt("from", ForgetPwdActivity.TO_UPDATE);
        startActivity(ForgetPwdActivity.class, bundle);
    }



}
