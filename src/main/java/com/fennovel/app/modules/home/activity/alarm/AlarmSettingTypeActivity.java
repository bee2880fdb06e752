/*
 * Lets the user choose warning types for an alarm setting from the list the server returns. Ids
 * passed in as typeIds are matched against that list to pre-check entries and seed mSelectTypes.
 * Adapter callbacks and the select-all box then add or remove entries, and the confirm button is
 * enabled while something is selected. Confirm turns mSelectTypes into a joined name string and a
 * new id array and returns both to the caller as the result.
 */
package com.fennovel.app.modules.home.activity.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.adapter.alarm.AlarmSetTypeAdapter;
import com.fennovel.app.entitys.bean.AlarmTypeEntity;
import com.fennovel.app.entitys.resp.RespWarnType;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

import java.util.ArrayList;
import java.util.List;

public class AlarmSettingTypeActivity extends BaseActivity implements AlarmSetTypeAdapter.WarnSelectListener {
    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<AlarmTypeEntity> mRefreshListView;
    @BindView(R.id.check_all)
    CheckBox mSelectAll;
    @BindView(R.id.ok_btn)
    TextView mBtnConfirm;
    private List<AlarmTypeEntity> mAllTypes;
    /**
     * Checked entries in the order they were selected; the order of this list decides the order of
     * the returned ids.
     */
    private List<AlarmTypeEntity> mSelectTypes;
    private AlarmSetTypeAdapter mWarnTypeAdapter;
    /**
     * Holds the incoming ids until confirm, when getSelectedTypes replaces them with the chosen
     * ones.
     */
    private int[] mTypeIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTypeIds = getIntent().getIntArrayExtra("typeIds");
        mSelectTypes = new ArrayList<>();
        initView();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_alarm_setting_type;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setNavTitle(R.string.alarm_type_choose);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setShowBackButton(true);
    }

    private void initView() {
        mWarnTypeAdapter = new AlarmSetTypeAdapter(this);
        mWarnTypeAdapter.setSelectListener(this);

        // Pull-to-refresh is disabled; the retry action reloads the whole type list.
        mRefreshListView.setAdapter(mWarnTypeAdapter).addItemDecoration(R.drawable.divider_list_comm)
                .setOnRetry(new RefreshListView.OnRetry() {
                    @Override
                    public void onRetry() {
                        getAllWarnTypes();
                    }
                }).setRefreshDisable().build();
    }

    /**
     * Rebuilds the selection from mTypeIds against the freshly loaded list, so mAllTypes must
     * already be set. E.g. incoming {4} and a list with ids 2, 4 and 9 check only the entry with
     * id 4; ids absent from the list are dropped.
     */
    private void initMyTypes() {
        if (mSelectTypes.size() > 0) {
            mSelectTypes.clear();
        }
        if (mTypeIds != null && mTypeIds.length > 0) {
            for (int typeId : mTypeIds) {
                for (int i = 0; i < mAllTypes.size(); i++) {
                    AlarmTypeEntity alarmTypeEntity = mAllTypes.get(i);
                    if (typeId == alarmTypeEntity.getId()) {
                        alarmTypeEntity.setChecked(true);
                        mSelectTypes.add(alarmTypeEntity);
                    }
                }
            }
        }
        mRefreshListView.setData(mAllTypes);
        mSelectAll.setClickable(true);
    }

    private void getAllWarnTypes() {
        // Select-all is not clickable while loading, so it cannot act on a list that has not
        // arrived; initMyTypes turns it back on after success.
        mSelectAll.setClickable(false);
        ServiceApi.getInstance().getWarnTypeList(new ResponseListener<RespWarnType>() {
            @Override
            public void onResponse(ResponseObject<RespWarnType> responseObject) {
                if (ResponseObject.isOk(responseObject)) {
                    mAllTypes = responseObject.getResult().getData();
                    initMyTypes();
                    resetButtons();
                } else if (ResponseObject.isTokenError(responseObject)) {
                    toLogin();
                } else {
                    showToast(responseObject.getMessage());
                    // Server failures and network errors set different loading statuses here and
                    // in onError.
                    mRefreshListView.setLoadingStatus(11);
                }
            }

            @Override
            public void onError(Exception e) {
                mRefreshListView.setLoadingStatus(12);
            }
        });
    }

    @OnClick({R.id.check_all, R.id.ok_btn})
    public void checkAllOnClick(View view) {
        switch (view.getId()) {
            case R.id.check_all: //全选
                // The check box has already toggled when the click arrives, so isChecked gives the
                // new state.
                if (mSelectAll.isChecked()) {  //选中全部
                    setAllDataChecked(true);
                    // Checking all copies every entry into mSelectTypes; unchecking empties it.
                    getMySelectWarns();
                } else {
                    setAllDataChecked(false);
                    mSelectTypes.clear();
                }
                break;

            case R.id.ok_btn: //确定
                // getSelectedTypes rewrites mTypeIds, so it must run before the ids are put into
                // the result.
                final String finalTypeStr = getSelectedTypes();
                Intent intent = new Intent();
                intent.putExtra("strTypes", finalTypeStr);
                intent.putExtra("typeIds", mTypeIds);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Joins the selected names with "、" and rebuilds mTypeIds in the same order; e.g. picking id 5
     * and then id 2 gives {5, 2}. No selection gives "" and an empty array.
     */
    private String getSelectedTypes() {
        int typeLen = mSelectTypes.size();
        mTypeIds = new int[typeLen];
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < typeLen; i++) {
            AlarmTypeEntity typeEntity = mSelectTypes.get(i);
            stringBuilder.append((i == 0) ? "" : "、");
            stringBuilder.append(typeEntity.getName());
            mTypeIds[i] = typeEntity.getId();
        }
        return stringBuilder.toString();
    }

    @Override
    public void selectOnClick(AlarmTypeEntity alarmTypeEntity, boolean isAddOption, boolean checkedAll) {
        updateMySetting(alarmTypeEntity, isAddOption);
        mSelectAll.setChecked(checkedAll);
    }

    /**
     * Does nothing until a non-empty list has loaded; otherwise it refreshes the adapter and
     * enables confirm only when checking.
     */
    private void setAllDataChecked(boolean b) {
        if (mAllTypes != null && mAllTypes.size() > 0) {
            for (AlarmTypeEntity entity : mAllTypes) {
                entity.setChecked(b);
            }
            mWarnTypeAdapter.setDataList(mAllTypes);
            setConfirmBtnEnable(b);
        }
    }

    private void getMySelectWarns() {
        mSelectTypes.clear();
        if (mAllTypes != null && mAllTypes.size() > 0) {
            mSelectTypes.addAll(mAllTypes);
        }
    }


    /**
     * Removal matches by id and stops at the first hit, and that break also keeps the for-each
     * from continuing over a list it has just changed.
     */
    private void updateMySetting(AlarmTypeEntity alarmTypeEntity, boolean isAddOption) {
        if (!isAddOption) {
            for (AlarmTypeEntity entity : mSelectTypes) {
                if (entity.getId() == alarmTypeEntity.getId()) {
                    mSelectTypes.remove(entity);
                    break;
                }
            }
        } else {
            mSelectTypes.add(alarmTypeEntity);
        }
        setConfirmBtnEnable(mSelectTypes.size() > 0);
    }

    /**
     * After loading, the confirm button and select-all box are set from the adapter's checked
     * state rather than from mSelectTypes.
     */
    private void resetButtons() {
        setConfirmBtnEnable(mWarnTypeAdapter.ifHasChecked());
        mSelectAll.setChecked(mWarnTypeAdapter.isCheckAll());
    }

    private void setConfirmBtnEnable(boolean enable) {
        mBtnConfirm.setEnabled(enable);
    }
}
