/*
 * Lets the user send a breed request for one yak. As the requirement text changes, a counter
 * updates and the save button is enabled. Save posts the text through ServiceApi.breedApply with
 * the yak id from the "yakId" extra. On success the activity sets BREED_APPLY_RESULT and finishes
 * once the dialog is dismissed, and BreedingActivity reloads its history when it sees that result.
 * Token errors go to login, and other failures show a toast.
 */
package com.fennovel.app.modules.home.activity.yak;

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

public class BreedApplyActivity extends BaseActivity {

    /**
     * Result code returned on success, which BreedingActivity compares against this constant to
     * decide whether to reload its list.
     */
    public static final int BREED_APPLY_RESULT = 136;

    @BindView(R.id.edit_requirement)
    EditText mEditRequirement;

    @BindView(R.id.tv_word_left_count)
    TextView mWordLeftCount;

    @BindView(R.id.save)
    TextView mSaveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(getString(R.string.breed_title));

        // Each edit-state event recounts the trimmed text. For example, "  ab " counts as 2, which
        // enables save and shows "2/80", while whitespace-only text counts as 0 and disables save.
        RxEditStateHelper.listenEditState(mEditRequirement).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                int wordLength = mEditRequirement.getText().toString().trim().length();
                mSaveBtn.setEnabled(wordLength > 0);
                mWordLeftCount.setText(wordLength + "/80");
            }
        });

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_breed_apply;
    }

    @OnClick(R.id.save)
    public void saveClick() {
        if (Functions.isClickAllowed()) {
            // A missing extra defaults to 0, and no request is sent for any id of 0 or less. The
            // text is sent untrimmed, as typed.
            int yakId = getIntent().getIntExtra("yakId", 0);
            if (yakId > 0) {
                breedApply(yakId, mEditRequirement.getText().toString());
            }
        }
    }

    public void breedApply(int yakId, String requirement) {
        showProgressDialog(R.string.common_sending_request);
        ServiceApi.getInstance().breedApply(yakId, requirement, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> object) {
                // Both callbacks close the progress dialog before anything else, so it never stays
                // open after a reply or an error.
                closeProgressDialog();
                if (ResponseObject.isOk(object)) {
                    showSuccessMessage(R.string.breed_success_str);
                    // setResult and finish run only when mProgressDialog is dismissed, not right
                    // when the response arrives. The listener is attached after showSuccessMessage
                    // has been called.
                    mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            setResult(BREED_APPLY_RESULT);
                            finish();
                        }
                    });
                } else if (ResponseObject.isTokenError(object)) {
                    toLogin();
                } else {
                    showToast(object.getMessage());
                }
            }

            @Override
            public void onError(Exception exception) {
                closeProgressDialog();
                // A failed request shows this fixed string, not a server message.
                showToast(getString(R.string.breed_apply_error));
            }
        });
    }
}
