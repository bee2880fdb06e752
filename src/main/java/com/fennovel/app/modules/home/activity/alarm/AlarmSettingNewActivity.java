/*
 * Creates or edits one alarm setting: the warning types that trigger it, a main phone and an
 * optional backup phone, the related yaks, and whether SMS and voice pushes are on. In edit mode,
 * the setting passed in the intent fills the form. Each of the four rows opens a picker activity
 * under its own request code, and onActivityResult writes the picked values back into mTypeIds,
 * mYakIds, the phone verification codes and the row labels. Save builds a request from those
 * fields and the current views, sends it through ServiceApi, and closes the screen once the
 * success dialog is dismissed.
 */
package com.fennovel.app.modules.home.activity.alarm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.entitys.req.ReqAlarmSetting;
import com.fennovel.app.entitys.resp.AlarmSetting;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.user.activity.ForgetPwdActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.RxEditStateHelper;
import com.fennovel.basesevice.view.LinearItemView;

import java.util.List;

import rx.functions.Action1;

public class AlarmSettingNewActivity extends BaseActivity {
    /**
     * Values of the "from" intent extra. The title, the default SMS switch and the save path test
     * only for TO_ADD, so any other value is handled as an edit there.
     */
    public static final int TO_ADD = 0;
    public static final int TO_EDIT = 1;
    /**
     * Request codes for the four pickers, matched in onActivityResult to decide which fields a
     * returned result updates.
     */
    private static final int REQ_CODE_TYPES = 0;
    private static final int REQ_CODE_PHONE_1 = 1;
    private static final int REQ_CODE_PHONE_2 = 2;
    private static final int REQ_CODE_YAK = 3;
    @BindView(R.id.warn_type)
    LinearItemView mWarnType;
    @BindView(R.id.related_phone1)
    LinearItemView mRelatedPhone1;
    @BindView(R.id.related_phone2)
    LinearItemView mRelatedPhone2;
    @BindView(R.id.related_yaks)
    LinearItemView mRelatedYaks;
    @BindView(R.id.chk_switch_msg)
    CheckBox mChkSwitchMsg;
    @BindView(R.id.chk_switch_phone)
    CheckBox mChkSwitchPhone;
    @BindView(R.id.save)
    TextView mSaveBtn;
    private int mFromWhere;
    private AlarmSetting.Data mSelectSetting;
    /**
     * Warning type ids and yak ids sent with the save request; initView fills them from the stored
     * setting, and picker results replace them.
     */
    private int[] mTypeIds;
    private int[] mYakIds;
    /**
     * Verification codes returned by the phone picker; each stays null unless that phone is picked
     * again on this screen, and is sent as it is.
     */
    private String phoneCode, backupPhoneCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_alarm_new_setting;
    }

    @Override
    public void initNavigationBar() {
        // mSelectSetting is read here and initView depends on it, so this must have run before
        // initView.
        mFromWhere = getIntent().getIntExtra("from", TO_ADD);
        mSelectSetting = (AlarmSetting.Data) getIntent().getSerializableExtra("settingData");
        // SMS push defaults to on for a new setting; in edit mode initView overwrites it from the
        // stored setting.
        mChkSwitchMsg.setChecked(mFromWhere == TO_ADD);

        getNavigation().setShowBackButton(true);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(mFromWhere == TO_ADD ? R.string.alarm_setting_new
                : R.string.alarm_setting_edit);
    }

    @OnClick({R.id.warn_type, R.id.related_phone1, R.id.related_phone2, R.id.related_yaks, R.id.save})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.warn_type:  //关联的警报类型
                intent = new Intent(AlarmSettingNewActivity.this, AlarmSettingTypeActivity.class);
                // Passing the current ids lets the type picker pre-check them; without them it
                // opens with nothing selected.
                if (null != mTypeIds) {
                    intent.putExtra("typeIds", mTypeIds);
                }
                startActivityForResult(intent, REQ_CODE_TYPES);
                break;

            case R.id.related_phone1://关联的手机号码1
                intent = new Intent(AlarmSettingNewActivity.this, ForgetPwdActivity.class);
                intent.putExtra("from", ForgetPwdActivity.TO_RECEIVE_PHONE1);
                // Both current numbers go along, with null already turned into empty strings by
                // getPhones.
                intent.putExtra("phones", getPhones());
                startActivityForResult(intent, REQ_CODE_PHONE_1);
                break;

            case R.id.related_phone2://关联的手机号码2
                intent = new Intent(AlarmSettingNewActivity.this, ForgetPwdActivity.class);
                intent.putExtra("from", ForgetPwdActivity.TO_RECEIVE_PHONE2);
                intent.putExtra("phones", getPhones());
                startActivityForResult(intent, REQ_CODE_PHONE_2);
                break;

            case R.id.related_yaks://关联的丫卡
                intent = new Intent(AlarmSettingNewActivity.this, AlarmRelatedYaksActivity.class);
                if (null != mYakIds) {
                    intent.putExtra("yakIds", mYakIds);
                }
                // settingId is added only when a stored setting exists; the yak picker also
                // receives the mode.
                if (null != mSelectSetting) {
                    intent.putExtra("settingId", mSelectSetting.getId());
                }
                intent.putExtra("from", mFromWhere);
                startActivityForResult(intent, REQ_CODE_YAK);
                break;

            case R.id.save: //保存
                // TO_ADD sends a request without an id; any other mode takes the edit path, which
                // needs mSelectSetting.
                updateAlarmSetting(mFromWhere == TO_ADD);
                break;
        }
    }

    /**
     * Returns {main phone, backup phone} from the row labels, replacing null with "" so the array
     * never holds null.
     */
    private String[] getPhones() {
        String aStr = mRelatedPhone1.getRightTrimText();
        String bStr = mRelatedPhone2.getRightTrimText();
        aStr = (aStr == null) ? "" : aStr;
        bStr = (bStr == null) ? "" : bStr;
        return new String[]{aStr, bStr};
    }

    /**
     * Fills the form from the stored setting, then ties the save button to the labels of the type,
     * main phone and yak rows. The backup phone row is not watched, so it stays optional.
     */
    private void initView() {
        if (null != mSelectSetting) {
            final String finalTypeStr = getWarningTypes(mSelectSetting);
            mWarnType.setRightText(finalTypeStr);
            mRelatedPhone1.setRightText(mSelectSetting.getPhone());
            mRelatedPhone2.setRightText(mSelectSetting.getBackupPhone());
            // getSelectedYaks also fills mYakIds, so it must run before the length check below;
            // e.g. three yaks give length 3 and the related_yaks text formatted with "3", while
            // none gives an empty label.
            int selectYaks = getSelectedYaks(mSelectSetting);
            String relatedYakStr = mYakIds.length > 0 ? getString(R.string.related_yaks,
                    String.valueOf(selectYaks)) : "";
            mRelatedYaks.setRightText(relatedYakStr);
            mChkSwitchMsg.setChecked(mSelectSetting.getIsSmsPush());
            mChkSwitchPhone.setChecked(mSelectSetting.getIsVoicePush());
        }

        RxEditStateHelper.listenEditState(mWarnType.getTvRight(), mRelatedPhone1.getTvRight(),
                mRelatedYaks.getTvRight()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Save is enabled only while all three watched labels are non-empty; e.g. clearing
                // every yak empties that label and disables save.
                if (!TextUtils.isEmpty(mWarnType.getTvRight().getText().toString()) &&
                        !TextUtils.isEmpty(mRelatedPhone1.getTvRight().getText().toString()) &&
                        !TextUtils.isEmpty(mRelatedYaks.getTvRight().getText().toString())) {
                    mSaveBtn.setEnabled(true);
                } else {
                    mSaveBtn.setEnabled(false);
                }
            }
        });
    }

    private void updateAlarmSetting(boolean isNew) {
        ReqAlarmSetting reqAlarmSetting;
        if (isNew) {
            reqAlarmSetting = getReqAlarmSetting(null);
        } else {
            // The edit request needs the stored setting for its id; without it a toast is shown
            // and nothing is sent.
            if (null == mSelectSetting) {
                showToast(R.string.error_params);
                return;
            }
            reqAlarmSetting = getReqAlarmSetting(mSelectSetting);
        }

        showProgressDialog(R.string.save_tips);
        ServiceApi.getInstance().updateAlarmSetting(reqAlarmSetting, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> responseObject) {
                // The progress dialog is closed on every outcome before the result is shown.
                closeProgressDialog();
                if (ResponseObject.isOk(responseObject)) {
                    showSuccessMessage(mFromWhere == TO_EDIT ? R.string.edit_success_str : R.string.add_success);
                    // The listener is set on mProgressDialog after showSuccessMessage, so finish
                    // runs when that dialog is dismissed, not as soon as the response arrives.
                    mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                } else if (ResponseObject.isTokenError(responseObject)) {
                    toLogin();
                } else {
                    showFailMessage(responseObject.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                closeProgressDialog();
                showToast(R.string.common_network_error1);
            }
        });
    }

    /**
     * Passing null builds an add request, with id null and isOpen true; otherwise the stored id,
     * converted by Integer.valueOf, and the stored open flag are kept. Phones, switches and id
     * arrays always come from the current form, so an untouched field sends its prefilled value.
     */
    private ReqAlarmSetting getReqAlarmSetting(AlarmSetting.Data data) {
        ReqAlarmSetting requestBean = new ReqAlarmSetting();
        requestBean.id = (null != data) ? Integer.valueOf(data.getId()) : null;
        requestBean.isOpen = (null == data) || data.getIsOpen();

        requestBean.phone = mRelatedPhone1.getRightTrimText();
        requestBean.backupPhone = mRelatedPhone2.getRightTrimText();
        requestBean.phoneCode = phoneCode;
        requestBean.backupPhoneCode = backupPhoneCode;
        requestBean.isSmsPush = mChkSwitchMsg.isChecked();
        requestBean.isVoicePush = mChkSwitchPhone.isChecked();
        requestBean.warTypeArr = mTypeIds;
        requestBean.yakIdArr = mYakIds;
        return requestBean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker leaves every field unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_CODE_TYPES) {
            final String finalTypeStr = data.getStringExtra("strTypes");
            // The id array is replaced even when strTypes is missing, while the label changes only
            // when strTypes is present.
            mTypeIds = data.getIntArrayExtra("typeIds");
            if (finalTypeStr != null) {
                mWarnType.setRightText(finalTypeStr);
            }
        } else if (requestCode == REQ_CODE_PHONE_1) {
            final String phone = data.getStringExtra("phone");
            // The verification code is kept alongside the phone and sent on save.
            phoneCode = data.getStringExtra("verifCode");
            mRelatedPhone1.setRightText(phone);

        } else if (requestCode == REQ_CODE_PHONE_2) {
            final String phone = data.getStringExtra("phone");
            backupPhoneCode = data.getStringExtra("verifCode");
            mRelatedPhone2.setRightText(phone);

        } else if (requestCode == REQ_CODE_YAK) {
            mYakIds = data.getIntArrayExtra("yakIds");
            // Only the label update is skipped when the extra is missing; an empty array clears
            // the label, which disables save through the watcher set up in initView.
            if (mYakIds != null) {
                String relatedYakStr = mYakIds.length > 0 ? getString(R.string.related_yaks, String.valueOf(mYakIds.length)) : "";
                mRelatedYaks.setRightText(relatedYakStr);
            }
        }
    }

    /**
     * Joins the type names with "、" and refills mTypeIds in the same order; e.g. types (3, "A")
     * and (7, "B") give "A、B" and {3, 7}. An empty list gives "" and a zero-length array.
     */
    private String getWarningTypes(AlarmSetting.Data mSelectSetting) {
        final List<AlarmSetting.Data.WarningTypes> warningTypes = mSelectSetting.getWarningTypes();
        int warningTypesLen = warningTypes.size();
        mTypeIds = new int[warningTypesLen];
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < warningTypesLen; i++) {
            final AlarmSetting.Data.WarningTypes types = warningTypes.get(i);
            builder.append((i == 0) ? "" : "、");
            builder.append(types.getWarningTypeName());
            mTypeIds[i] = types.getWarningTypeId();
        }
        return builder.toString();
    }

    /**
     * Refills mYakIds from the setting's yaks and returns their count, which equals
     * mYakIds.length.
     */
    private int getSelectedYaks(AlarmSetting.Data mSelectSetting) {
        final List<AlarmSetting.Data.Yaks> yaks = mSelectSetting.getYaks();
        mYakIds = new int[yaks.size()];
        for (int i = 0; i < yaks.size(); i++) {
            mYakIds[i] = yaks.get(i).getYakId();
        }
        return mYakIds.length;
    }
}
