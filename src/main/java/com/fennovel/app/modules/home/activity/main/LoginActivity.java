/*
 * Collects account and password, enables the login button only while both are non-blank, and
 * passes them to LoginPresenter, which reports back through loginSuccess, loginFail or
 * networkError. SharedPre holds the remembered account, password, remember flag, token and avatar
 * data; initView reads them at start, and the click and success paths write them. On success the
 * token goes to both SharedPre and GlobalData, PushUtil.setAlias gets the account, and
 * HomeActivity opens only when the progress dialog is dismissed. Pressing back ends the whole
 * process instead of returning.
 */
package com.fennovel.app.modules.home.activity.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.GlobalData;
import com.fennovel.app.MainApplication;
import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.modules.jpush.PushUtil;
import com.fennovel.app.modules.user.activity.ForgetPwdActivity;
import com.fennovel.app.mvp.base.BaseMvpActivity;
import com.fennovel.app.mvp.contract.LoginContract;
import com.fennovel.app.mvp.model.LoginModelIMpl;
import com.fennovel.app.mvp.presenter.LoginPresenter;
import com.fennovel.basesevice.entitys.LoginResp;
import com.fennovel.basesevice.utils.RxEditStateHelper;
import com.fennovel.basesevice.view.ClearEditText;
import com.fennovel.basesevice.view.ImageTextHeadView;

import rx.functions.Action1;

// 登录界面
public class LoginActivity extends BaseMvpActivity<LoginContract.LoginModel, LoginContract.LoginView, LoginPresenter>
        implements View.OnClickListener, LoginContract.LoginView {

    /**
     * Shows either a remote avatar with the name or a default image; initView and checkButton
     * choose which.
     */
    @BindView(R.id.user_login_head_icon)
    ImageTextHeadView mCircleImageView;
    @BindView(R.id.user_enter_account)  //电话
            ClearEditText mAccountEdit;
    @BindView(R.id.user_personal_phone) //密码
            ClearEditText mPasswordEdit;
    /**
     * Trimmed copies of the inputs taken when login is tapped; only the click handler writes them.
     */
    private String mAccount; //账号
    private String mPassword;//密码

    @BindView(R.id.user_login_pwd_cb)
    CheckBox mUserLoginPwdCb; //记住密码
    @BindView(R.id.txt_forget_pwd)
    TextView mTxtForgetPwd;//忘记密码
    @BindView(R.id.user_button_login)
    TextView mBtnLogin;//登录

    /**
     * Set in initView, which runs before aboutPwd attaches listeners, so every listener and click
     * path can use it.
     */
    private SharedPre mSp;

    @Override
    public LoginContract.LoginModel createModel() {
        return new LoginModelIMpl();
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public LoginContract.LoginView createView() {
        return this;
    }

    @Override
    public int getContentViewId() {
        return R.layout.user_login_page;
    }

    @Override
    public void initNavigationBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        aboutPwd();
        PushUtil.deleteAlias(); //清除
    }

    private void initView() {
        mSp = SharedPre.getInstance(this);
        // With remember on, both saved values and the checkbox are restored; otherwise all three
        // are reset.
        if (mSp.getIsRememberPwd()) {
            mAccountEdit.setText(mSp.getAccount());
            mPasswordEdit.setText(mSp.getUserPswd());
            mUserLoginPwdCb.setChecked(true);
        } else {
            mAccountEdit.setText("");
            mPasswordEdit.setText("");
            mUserLoginPwdCb.setChecked(false);
        }
        String userHead = mSp.getUserHead();
        String name = mSp.getName();
        // Three avatar cases: a saved path that is empty or contains "/images/header_img/", with a
        // non-empty name, shows the name only (path ".../images/header_img/x.png", name "abc"
        // gives text "abc" and no image); any other non-empty path shows that image with the name;
        // otherwise the default drawable is shown.
        if ((userHead.isEmpty() || userHead.contains("/images/header_img/")) && !name.isEmpty()) {
            mCircleImageView.setContent("",name);
        } else if (!userHead.isEmpty() && !userHead.contains("/images/header_img/")) {
            mCircleImageView.setContent(userHead,name);
        } else {
            mCircleImageView.setContent(R.drawable.img_user_default,"");
        }
    }

    private void aboutPwd() {
        // Every text change in either field re-runs checkButton, so the button's enabled state
        // follows the input.
        RxEditStateHelper.listenEditState(mPasswordEdit, mAccountEdit).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                checkButton();
            }
        });

        // 当输入框电话号码清空时
        mAccountEdit.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                // Clearing the account also wipes the password and turns remembering off, so on
                // the next start initView resets the fields.
                mPasswordEdit.setText(""); // 清空密码
                checkButton();  //是否能点击登录
                mSp.saveIsRememberPwd(false); //去掉记住密码
            }
        });
        // 当输入框密码清空时
        mPasswordEdit.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                checkButton();
            }
        });
    }

    // 检查账户和密码是否有效
    private void checkButton() {
        // Both trimmed values must be non-empty, so input of only spaces counts as empty; an
        // account of "  " keeps the button disabled whatever the password.
        if (!TextUtils.isEmpty(mAccountEdit.getText().toString().trim())
                && !TextUtils.isEmpty(mPasswordEdit.getText().toString().trim()))
            mBtnLogin.setEnabled(true);
        else
            mBtnLogin.setEnabled(false);

        // An emptied account also resets the avatar to the default image, even if initView showed
        // a saved one.
        if (TextUtils.isEmpty(mAccountEdit.getText().toString().trim())) {
            mCircleImageView.setContent(R.drawable.img_user_default,"");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shuts the app down: the user and app status are cleared and the application's exit
        // runs; Runtime.exit does not return, so the super call below only runs for other keys.
        if (event.getAction() == KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_BACK) {
            GlobalData.setUser(null);
            SharedPre.getInstance(this).saveAppstatus(false);
            MainApplication.getInstance().exit();
            Runtime.getRuntime().exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @OnClick({R.id.txt_forget_pwd, R.id.user_button_login, R.id.user_login_pwd_cb})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_forget_pwd:
                // 从登陆界面->忘记密码
                Bundle bundle = new Bundle();
                bundle.putInt("from", ForgetPwdActivity.TO_FORGET);
                startActivity(ForgetPwdActivity.class, bundle);
                break;
            case R.id.user_button_login:
                //点击登录
                mAccount = mAccountEdit.getText().toString().trim();
                mPassword = mPasswordEdit.getText().toString().trim();
                // These checks repeat checkButton's rule because the fields are read again at tap
                // time.
                if (TextUtils.isEmpty(mAccount)) {
                    showFailMessage(getString(R.string.user_phone_cannot_empty));
                } else if (TextUtils.isEmpty(mPassword)) {
                    showFailMessage(getString(R.string.user_pwd_cannot_empty));
                } else {
                    showProgressDialog(getString(R.string.user_logining));
                    // Account and password are saved before the presenter call, whatever its
                    // result.
                    mSp.saveUserPswd(mPassword);
                    mSp.saveAccount(mAccount);
                    presenter.login(mAccount, mPassword);
                }
                break;
            case R.id.user_login_pwd_cb:
                // Unchecking erases the saved account and password at once; checking only sets the
                // flag, and the values are saved on the next login tap.
                if (!mUserLoginPwdCb.isChecked()) {
                    mSp.saveAccount("");
                    mSp.saveUserPswd("");
                }
                mSp.saveIsRememberPwd(mUserLoginPwdCb.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    public void loginSuccess(LoginResp loginResp, String account) {
        closeProgressDialog();
        String token = loginResp.getToken();
        // An empty token leaves any previously stored token in place.
        if (!TextUtils.isEmpty(token)) {
            mSp.saveToken(token);
            GlobalData.setToken(token);
        }
        // The remember flag is read from the checkbox again here, overriding the false that
        // clearing the account field may have saved.
        mSp.saveIsRememberPwd(mUserLoginPwdCb.isChecked());
        SharedPre.getInstance(this).saveAccount(account);
        SharedPre.getInstance(this).saveMapRefreshTime(loginResp.getMapRefreshTime());
        PushUtil.setAlias(account);//登录成功后设置
        showSuccessMessage(getString(R.string.user_login_success));
        // HomeActivity starts and this screen finishes only when mProgressDialog fires its dismiss
        // event, not directly in this method.
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startActivity(HomeActivity.class);
                finish();
            }
        });
    }

    @Override
    public void loginFail() {
        closeProgressDialog();
    }

    @Override
    public void networkError(int code, String info) {
        closeProgressDialog();
        showFailMessage(info);
    }

}
