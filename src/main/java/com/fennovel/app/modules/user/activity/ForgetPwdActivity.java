/*
 * Runs four flows from one phone, code and password form, chosen by the "from" intent extra and
 * held in mFromWhere: resetting a forgotten password, updating the account phone, and two
 * receive-phone verification modes. The mode sets the titles, which fields are shown, which server
 * request the confirm button sends and the type string sent with it. Text watchers call
 * checkButton after each edit to enable or disable confirm. The get-code link requests an SMS code
 * and starts a countdown on that link. The receive-phone modes return their result through
 * setResult. mPhones holds optional existing receive numbers, and a phone equal to one of them is
 * refused.
 */
package com.fennovel.app.modules.user.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.common.CheckForm;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.CountDownTimerUtils;
import com.fennovel.basesevice.utils.EditStateHelper;
import com.fennovel.basesevice.utils.EditTextHelper;
import com.fennovel.basesevice.view.ClearEditText;

public class ForgetPwdActivity extends BaseActivity {
  /**
   * The numeric order of these modes matters because comparisons against TO_RECEIVE_PHONE1 split
   * them: 0 and 1 use a password, while 2 and 3 do not.
   */
  public static final int TO_FORGET = 0;
  public static final int TO_UPDATE = 1;
  public static final int TO_RECEIVE_PHONE1 = 2;
  public static final int TO_RECEIVE_PHONE2 = 3;

  @BindView(R.id.edit_phone_number) ClearEditText mEditPhoneNumber;
  @BindView(R.id.edit_verification_code) ClearEditText mEditVerificationCode;
  @BindView(R.id.txt_get_veri_code) TextView mTxtGetVeriCode;
  @BindView(R.id.holder_pwd) View mHolderPwd;
  @BindView(R.id.line_pwd) View mLinePwd;
  @BindView(R.id.edit_new_pwd) ClearEditText mEditNewPwd;
  @BindView(R.id.user_show_pwd) CheckBox mShowPwd;
  @BindView(R.id.tv_page_title) TextView mTvTitle;
  @BindView(R.id.btn_confirm) TextView mTvConfirm;

  /**
   * Comes from the "phones" extra and may be null; index 0 prefills TO_RECEIVE_PHONE1 and index 1
   * prefills TO_RECEIVE_PHONE2, and checkInputPhone rejects both numbers.
   */
  private String[] mPhones;
  private int mFromWhere;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
  }

  @Override public void initNavigationBar() {
    getNavigation().setShowBackButton(true);
    getNavigation().setShowMenuButton(false);
    getNavigation().setNavTitle(R.string.str_reset_pwd);
    // The navigation bar title is hidden, and the in-page mTvTitle shows the title instead.
    getNavigation().getNavTitleView().setVisibility(View.GONE);
    getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
    getNavigation().setLineIsVisible(false);
    mTvTitle.setText(R.string.str_reset_pwd);
    getNavigation().setOnBackClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Closes the keyboard before finishing, so it does not stay open over the previous screen.
        closeKeyboard();
        finish();
      }
    });

    mTvConfirm.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Checks run in this order: the phone must not repeat an entry of mPhones, it must pass
        // the mobile-number format check, the form must be complete, and then the request is
        // chosen by mode.
        final String phone = mEditPhoneNumber.getText().toString().trim();
        if (!checkInputPhone(phone)) return;

        if (!new CheckForm().isMobileNo(mEditPhoneNumber)) return;

        final String pwd = mEditNewPwd.getText().toString().trim();
        final String verificationCode = mEditVerificationCode.getText().toString().trim();
        // A password is required only in modes 0 and 1. In TO_RECEIVE_PHONE2 an incomplete form
        // shows no toast; the trimmed phone alone is returned with RESULT_OK and the screen
        // closes.
        if (phone.isEmpty() || (mFromWhere < TO_RECEIVE_PHONE1 && pwd.isEmpty()) || verificationCode.isEmpty()) {
          if (mFromWhere == TO_RECEIVE_PHONE2) {
            Intent intent = new Intent();
            intent.putExtra("phone", phone);
            setResult(Activity.RESULT_OK, intent);
            finish();
          } else {
            showToast(getString(R.string.common_input_complete_info));
          }
          return;
        }

        if (mFromWhere == TO_FORGET) {
          // The minimum of 6 characters applies only to password reset; the LengthFilter in
          // initView caps input at 20.
          if (pwd.length() < 6) {
            showToast(R.string.input_6_10_pwd_str);
          } else {
            forgetPwd(phone, pwd, verificationCode, "forg_password");
          }
        } else if (mFromWhere == TO_UPDATE) {
          updatePhone(phone, pwd, verificationCode, "modify_phone");
        } else {
          // Receive-phone modes send no password and only verify the phone with its code.
          verificationSMSCode(phone, verificationCode, "sms_code");       //handle receive phone
        }
      }
    });
  }

  @OnClick(R.id.txt_get_veri_code)
  public void getCode(View v) {
    final String phone = mEditPhoneNumber.getText().toString().trim();
    if (!checkInputPhone(phone)) return;

    if (!new CheckForm().isMobileNo(mEditPhoneNumber)) return;

    // The type string matches the one confirm later sends for the same mode; for example,
    // mFromWhere 3 sends "sms_code".
    getCode(phone, mFromWhere == TO_FORGET ? "forg_password" :
        (mFromWhere == TO_UPDATE ? "modify_phone" : "sms_code"));
  }

  private void initView() {
    EditTextHelper.listenPwdInput(mShowPwd, mEditNewPwd);

    // A missing "from" extra falls back to TO_FORGET.
    mFromWhere = getIntent().getIntExtra("from", TO_FORGET);
    mPhones = getIntent().getStringArrayExtra("phones");

    mEditNewPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    if (mFromWhere == TO_FORGET) {
      getNavigation().setNavTitle(R.string.str_title);
      mTvTitle.setText(R.string.str_reset_pwd);
      mEditNewPwd.setHint(R.string.input_6_10_pwd_str);
      mEditPhoneNumber.setHint(R.string.txt_phone_num);
    } else if (mFromWhere == TO_UPDATE) {
      getNavigation().setNavTitle(getString(R.string.user_update_phone));
      mTvTitle.setText(getString(R.string.user_update_phone));
      mEditNewPwd.setHint(R.string.update_phone_pwd_hint);
      mEditPhoneNumber.setHint(R.string.update_phone_hint);
    } else {      //TO_RECEIVE_PHONE 1 or 2
      getNavigation().setNavTitle(R.string.add_receive_phone);
      mTvTitle.setText(getString(R.string.add_receive_phone));
      mEditPhoneNumber.setHint(R.string.txt_phone_num);
      // The password row and its divider are hidden because neither receive-phone mode uses a
      // password.
      mHolderPwd.setVisibility(View.GONE);
      mLinePwd.setVisibility(View.GONE);
      if (mPhones != null) {
        // Picks the prefill by mode: TO_RECEIVE_PHONE1 uses mPhones[0] and TO_RECEIVE_PHONE2 uses
        // mPhones[1]. An 11-character number makes the get-code link show the send colour, and any
        // other length shows the line colour.
        String phone_number = mPhones[mFromWhere == TO_RECEIVE_PHONE1 ? 0 : 1];
        mEditPhoneNumber.setText(phone_number);
        mEditPhoneNumber.setSelection(phone_number.length());
        if (!TextUtils.isEmpty(phone_number))
          mTxtGetVeriCode.setTextColor(getResources().getColor(
              phone_number.length() == 11 ? R.color.comm_send_vericode : R.color.common_line));
      }
    }

    EditStateHelper.formatEditText(mEditVerificationCode);
    EditStateHelper.formatEditText(mEditNewPwd);
    // The watched fields leave out the hidden password in receive-phone modes, so checkButton runs
    // only on edits to fields the user can see.
    EditText etArray[] = mFromWhere < TO_RECEIVE_PHONE1 ? new EditText[]{mEditPhoneNumber, mEditVerificationCode, mEditNewPwd} :
                             new EditText[]{mEditPhoneNumber, mEditVerificationCode};
    if (mFromWhere >= TO_RECEIVE_PHONE1) {
      EditStateHelper.listenEditOk(this, etArray, new EditStateHelper.OnEditOkListener() {
        @Override public void editChanged(Boolean[] result_conditions) {
          checkButton();
        }
      });
    } else {
      EditStateHelper.listenEditOk(this, etArray, new EditStateHelper.OnEditOkListener() {
        @Override public void editChanged(Boolean[] result_conditions) {
          checkButton();
        }
      });
    }

    // Keeps the get-code link colour in step with typing: exactly 11 characters shows it as
    // sendable.
    EditStateHelper.listenEditOk(mEditPhoneNumber, new EditStateHelper.OnCommEditOkListener() {
      @Override public void editChanged(String result) {
        mTxtGetVeriCode.setTextColor(getResources().getColor(
            result.length() == 11 ? R.color.comm_send_vericode : R.color.common_line));
      }
    });

    mEditNewPwd.setOnFocusChange(new ClearEditText.OnFocusChange() {
      @Override public void onFocusChanged(View v, boolean hasFocus) {
        String pwd = mEditNewPwd.getText().toString();
        // The show-password toggle appears only while the password field has focus and is not
        // empty.
        mShowPwd.setVisibility(hasFocus && !TextUtils.isEmpty(pwd) ? View.VISIBLE : View.GONE);
      }
    });
  }

  /**
   * Recomputes whether confirm is enabled from the current text. For example, in forget mode a
   * password of "abc" (3 characters) disables it at once, while an empty password falls through to
   * the completeness check and also disables it.
   */
  private void checkButton() {
    String phone = mEditPhoneNumber.getText().toString().trim();
    if (!checkInputPhone(phone)) {
      mTvConfirm.setEnabled(false);
      return;              //valid phone firstly
    }

    String pwd = mEditNewPwd.getText().toString().trim();
    String verification = mEditVerificationCode.getText().toString().trim();

    if (mFromWhere == TO_FORGET && !TextUtils.isEmpty(pwd) && pwd.length() < 6) {
      mTvConfirm.setEnabled(false);
      return;
    }

    if (mFromWhere < TO_RECEIVE_PHONE1 && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(verification)) {
      mTvConfirm.setEnabled(true);
    } else if (mFromWhere >= TO_RECEIVE_PHONE1 && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verification)) {
      mTvConfirm.setEnabled(true);
    } else {
      mTvConfirm.setEnabled(false);
    }
  }

  /**
   * Returns false and shows a toast when a non-empty phone equals either entry of mPhones. An
   * empty phone, or a null mPhones, always passes.
   */
  private boolean checkInputPhone(String phone) {
    if (mPhones != null && !phone.equals("")
      && (phone.equals(mPhones[0]) || phone.equals(mPhones[1]))) {
      showToast(R.string.receive_phone_illegal);
      return false;
    }
    return true;
  }

  private void getCode(final String phone, final String type) {
    // The progress dialog stays up until one of the callbacks closes it.
    showProgressDialog();
    ServiceApi.getInstance().getVerificationCode(phone, type, new ResponseListener<Object>() {
      @Override public void onResponse(ResponseObject<Object> responseObject) {
        closeProgressDialog();
        if (responseObject != null) {
          if (ResponseObject.isOk(responseObject)) {
            showSuccessMessage(getString(R.string.user_forget_send_code_success));
            (new CountDownTimerUtils(ForgetPwdActivity.this, ForgetPwdActivity.this.mTxtGetVeriCode, true)).start();
          } else if (ResponseObject.isTokenError(responseObject)) {
            // A token error sends the user to login rather than showing the server message.
            toLogin();
          } else {
            showFailMessage(responseObject.getMessage());
          }
        } else {
          // A null response counts as a send failure, while onError is treated as having no
          // network.
          showFailMessage(getString(R.string.user_send_code_fail));
        }
      }

      @Override public void onError(Exception e) {
        closeProgressDialog();
        showToast(getString(R.string.error_no_network));
      }
    });
  }

  private void updatePhone(final String phone, final String pwd, final String verifyCode, String type) {
    showProgressDialog();
    ServiceApi.getInstance().updatePhone(phone, pwd, verifyCode, type, new ResponseListener<Object>() {
      @Override public void onResponse(ResponseObject<Object> responseObject) {
        closeProgressDialog();
        if (responseObject != null) {
          if (ResponseObject.isOk(responseObject)) {
            showSuccessMessage(R.string.modify_phone_success);
            // On success the activity does not finish at once; it finishes when mProgressDialog is
            // later dismissed.
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override public void onDismiss(DialogInterface dialog) {
                ForgetPwdActivity.this.finish();
              }
            });
          } else if (ResponseObject.isTokenError(responseObject)) {
            toLogin();
          } else {
            showFailMessage(responseObject.getMessage());
          }
        } else {
          // A null response shows the modify-failed message, while onError shows a separate error
          // message.
          showFailMessage(R.string.modify_phone_faild);
        }
      }

      @Override public void onError(Exception e) {
        closeProgressDialog();
        showToast(R.string.modify_phone_error);
      }
    });
  }

  private void forgetPwd(final String phone, final String pwd, final String verifyCode, String type) {
    showProgressDialog();
    ServiceApi.getInstance().forgetPwd(phone, pwd, verifyCode, type, new ResponseListener<Object>() {
      @Override public void onResponse(ResponseObject<Object> responseObject) {
        closeProgressDialog();
        if (responseObject != null) {
          if (ResponseObject.isOk(responseObject)) {
            showSuccessMessage(getString(R.string.pwd_reset_success));
            // As with updatePhone, a successful reset finishes the activity only when
            // mProgressDialog is dismissed.
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override public void onDismiss(DialogInterface dialog) {
                ForgetPwdActivity.this.finish();
              }
            });
          } else if (ResponseObject.isTokenError(responseObject)) {
            toLogin();
          } else {
            showFailMessage(responseObject.getMessage());
          }
        } else {
          showFailMessage(getString(R.string.user_updatepwd_fail));
        }
      }

      @Override public void onError(Exception e) {
        closeProgressDialog();
        showToast(getString(R.string.error_no_network));
      }
    });
  }

  private void verificationSMSCode(final String phone, final String verificationCode, final String type) {
    showProgressDialog();
    ServiceApi.getInstance().verificationSMSCode(phone, verificationCode, type, new ResponseListener<Object>() {
      @Override public void onResponse(ResponseObject<Object> responseObject) {
        closeProgressDialog();
        if (responseObject != null) {
          if (ResponseObject.isOk(responseObject)) {
            // The caller receives both the verified phone and the code, under "phone" and
            // "verifCode", with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("phone", phone);
            intent.putExtra("verifCode", verificationCode);
            setResult(Activity.RESULT_OK, intent);
            finish();
          } else if (ResponseObject.isTokenError(responseObject)) {
            toLogin();
          } else {
            showFailMessage(responseObject.getMessage());
          }
        } else {
          // A null response is reported with the same no-network message as onError.
          showFailMessage(R.string.error_no_network);
        }
      }

      @Override public void onError(Exception e) {
        closeProgressDialog();
        showToast(R.string.error_no_network);
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The keyboard is also closed when the activity is destroyed, covering exits that do not go
    // through the back button.
    closeKeyboard();
  }

  @Override public int getContentViewId() {
    return R.layout.activity_forget;
  }
}
