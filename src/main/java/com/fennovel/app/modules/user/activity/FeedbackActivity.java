/*
 * Lets the user type feedback and send it to the server. Each edit updates a live character
 * counter and enables save only for non-blank text. Save sends the text through ServiceApi and,
 * after success, closes the screen once mProgressDialog is dismissed.
 */
package com.fennovel.app.modules.user.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.common.Functions;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.RxEditStateHelper;

import rx.functions.Action1;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.edit_edit_remark)
    EditText mEditEditRemark;
    @BindView(R.id.save)
    TextView mSaveBtn;
    @BindView(R.id.tv_word_left_count)
    TextView mWordLeftCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setNavTitle(R.string.user_feedback);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setShowRightButton(false);
        // Each edit recomputes the trimmed length, so text made only of spaces keeps save
        // disabled; for example, "  hi " counts as 2.
        RxEditStateHelper.listenEditState(mEditEditRemark).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                int  length = mEditEditRemark.getText().toString().trim().length();
                mSaveBtn.setEnabled(length > 0);
                // 80 is the input limit the layout's maxLength sets.
                mWordLeftCount.setText(length + "/" + 80);
            }
        });
    }

    @OnClick(R.id.save)
    public void saveClick() {
        // Functions.isClickAllowed gates repeated taps; when it returns false the tap is ignored.
        if (!Functions.isClickAllowed()) return;
        // The text is sent untrimmed; this emptiness check guards again behind the disabled
        // button.
        if (!mEditEditRemark.getText().toString().equals("")) {
            submitFeedback(mEditEditRemark.getText().toString());
        }
    }

    public void submitFeedback(String content) {
        // No progress dialog is shown while sending; token errors go to login and other failures
        // show the server's message.
        ServiceApi.getInstance().submitFeedback(content, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> rsp) {
                if (ResponseObject.isOk(rsp)) {
                    showSuccessMessage(R.string.feedback_success);
                    // finish is deferred until mProgressDialog is dismissed instead of being
                    // called here.
                    mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                } else if (ResponseObject.isTokenError(rsp)) {
                    toLogin();
                } else {
                    showFailMessage(rsp.getMessage());
                }
            }

            @Override
            public void onError(Exception exception) {
                // A network failure only shows a toast; the text stays in place so the user can
                // send again.
                showToast(R.string.submit_fail_network);
            }
        });
    }
}
