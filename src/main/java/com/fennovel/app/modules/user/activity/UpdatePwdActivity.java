/*
 * Lets a signed-in user change their password. Both fields are capped at 20 characters. The
 * confirm button is enabled only while both trimmed entries have at least 6 characters, and the
 * click handler checks the text again before calling updatePwd. updatePwd compares the old
 * password with the locally saved one, then sends the change to the server. On success it saves
 * the new password and finishes once the progress dialog is dismissed.
 */
package com.fennovel.app.modules.user.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.EditStateHelper;
import com.fennovel.basesevice.utils.EditTextHelper;
import com.fennovel.basesevice.view.ClearEditText;

public class UpdatePwdActivity extends BaseActivity {

    @BindView(R.id.edit_old_pwd)
    ClearEditText mEditOldPwd;
    @BindView(R.id.edit_new_pwd)
    ClearEditText mEditNewPwd;
    @BindView(R.id.user_show_old_pwd)
    CheckBox mUserShowOldPwd;
    @BindView(R.id.user_show_new_pwd)
    CheckBox mUserShowNewPwd;
    @BindView(R.id.btn_confirm)
    TextView mTvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the @BindView fields being non-null once super.onCreate returns, otherwise
        // these calls fail.
        EditTextHelper.listenPwdInput(mUserShowOldPwd, mEditOldPwd);
        EditTextHelper.listenPwdInput(mUserShowNewPwd, mEditNewPwd);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);

        getNavigation().getNavTitleView().setVisibility(View.GONE);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setLineIsVisible(false);

        // Checks input again on click: an empty field gives the complete-info toast, and any field
        // under 6 characters gives the length toast, so no request is sent.
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPwd = mEditOldPwd.getText().toString();
                String newPwd = mEditNewPwd.getText().toString();
                if (oldPwd.isEmpty() || newPwd.isEmpty()) {
                    showToast(getString(R.string.common_input_complete_info));
                    return;
                }
                // For example, an 8-character old password with a 5-character new one stops here
                // with the length toast.
                if (newPwd.length() < 6 || oldPwd.length() < 6) {
                    showToast(R.string.input_6_10_pwd_str);
                    return;
                }
                updatePwd(oldPwd, newPwd);
            }
        });

        // The show-password checkbox is visible only while its field has focus and holds text, so
        // leaving a filled field or clearing it hides the box.
        mEditNewPwd.setOnFocusChange(new ClearEditText.OnFocusChange() {
            @Override
            public void onFocusChanged(View view, boolean hasFocus) {
                String s = mEditNewPwd.getText().toString();
                mUserShowNewPwd.setVisibility(hasFocus && !TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
            }
        });
        mEditOldPwd.setOnFocusChange(new ClearEditText.OnFocusChange() {
            @Override
            public void onFocusChanged(View view, boolean hasFocus) {
                String s = mEditOldPwd.getText().toString();
                mUserShowOldPwd.setVisibility(hasFocus && !TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
            }
        });


        // setFilters replaces any existing filters; together with the 6-character minimum,
        // passwords must be 6 to 20 characters long.
        mEditOldPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mEditNewPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // The state array follows this array's order (new, then old); whatever the states, every
        // change reruns checkButton.
        EditStateHelper.listenEditOk(this, new EditText[]{mEditNewPwd, mEditOldPwd}, new EditStateHelper.OnEditOkListener() {
            @Override
            public void editChanged(Boolean[] hasEditOk) {
                if (hasEditOk[0] && hasEditOk[1]) {

                }
                checkButton();
            }
        });
    }

    /**
     * Enables confirm only when both trimmed fields have 6 or more characters; for example, a new
     * password of "12345 " trims to 5 and keeps the button disabled.
     */
    private void checkButton() {
        String strPassword = mEditNewPwd.getText().toString().trim();
        String strOldPassword = mEditOldPwd.getText().toString().trim();
        if (TextUtils.isEmpty(strPassword) || TextUtils.isEmpty(strOldPassword)) {
            mTvConfirm.setEnabled(false);
        } else {
            if (strPassword.length() < 6 || strOldPassword.length() < 6) {
                mTvConfirm.setEnabled(false);
            } else {
                mTvConfirm.setEnabled(true);
            }
        }
    }

    /**
     * 修改密码
     *
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     */
    public void updatePwd(final String oldPwd, final String newPwd) {

        // The old password is compared with the locally saved one before any request, so a
        // mismatch fails without contacting the server.
        if (!SharedPre.getInstance(this).getUserPswd().equals(oldPwd)) {
            showFailMessage(R.string.old_pwd_error_str);
            return;
        }

        ServiceApi.getInstance().updatePwd(oldPwd, newPwd, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> responseObject) {
                if (responseObject != null) {

                    if (ResponseObject.isOk(responseObject)) {

                        showSuccessMessage(getString(R.string.user_updatepwd_success));

                        // Saves the new password so the next local old-password check compares
                        // against it.
                        SharedPre.getInstance(UpdatePwdActivity.this).saveUserPswd(newPwd);

                        // The screen does not close at once; it finishes only when the progress
                        // dialog is dismissed.
                        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                    } else {

                        // A token error sends the user to login instead of showing the server's
                        // message.
                        if (ResponseObject.isTokenError(responseObject)) {
                            toLogin();
                            return;
                        }

                        showFailMessage(responseObject.getMessage());
                    }
                } else {
                    // A null response counts as failure and shows the generic update-failed
                    // message.
                    showFailMessage(getString(R.string.user_updatepwd_fail));
                }
            }

            @Override
            public void onError(Exception e) {
                // Any transport exception is reported as no network.
                showToast(getString(R.string.error_no_network));
            }
        });
    }
}
