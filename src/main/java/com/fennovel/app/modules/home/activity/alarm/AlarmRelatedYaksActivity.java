/*
 * Lets the user pick yaks to link to an alarm setting and returns their ids as an int array under
 * "yakIds" with RESULT_OK. Loads start from the search view's callbacks and the list's retry
 * action; each one asks the presenter for yaks matching the search text, sending the alarm id
 * unless the screen was opened for adding. On success, doOnSucc puts rows in the adapter, marks
 * preselected rows or checks every row, then syncs the confirm button, the select-all box and the
 * count label. The chosen ids live in mSelectedYaksList, which select-all, row callbacks and the
 * initial "yakIds" extra all update.
 */
package com.fennovel.app.modules.home.activity.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.adapter.alarm.AlarmRelatedYakAdapter;
import com.fennovel.app.entitys.bean.YakDetails;
import com.fennovel.app.entitys.resp.RespYakList;
import com.fennovel.app.mvp.base.BaseMvpActivity;
import com.fennovel.app.mvp.contract.AlarmRelatedYaksContract;
import com.fennovel.app.mvp.model.AlarmRelatedYaksModeImpl;
import com.fennovel.app.mvp.presenter.AlarmRelatedYaksPresenter;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.view.TopSearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own MVP view; the create methods at the end supply the model, view and presenter the
 * base class pairs up.
 */
public class AlarmRelatedYaksActivity extends BaseMvpActivity<AlarmRelatedYaksContract.AlarmRelatedYaksModel, AlarmRelatedYaksContract.AlarmRelatedYaksView, AlarmRelatedYaksPresenter> implements AlarmRelatedYaksContract.AlarmRelatedYaksView {

    @BindView(R.id.top_search_view)
    TopSearchView mTopSearchView;

    @BindView(R.id.txt_selected)
    TextView mTxtSelectedCount;

    @BindView(R.id.check_all_layout)
    LinearLayout mCheckAllLayout;

    @BindView(R.id.check_all)
    CheckBox mChkSelectAll;

    @BindView(R.id.btn_confirm)
    TextView mConfirm;

    @BindView(R.id.refresh_listView)
    RefreshListView<YakDetails> mRefreshListView;

    /**
     * Holds the rows and their checked flags, while the chosen ids are kept apart in
     * mSelectedYaksList.
     */
    private AlarmRelatedYakAdapter mRelatedYakAdapter;
    private List<Integer> mSelectedYaksList; // 已选择的牦牛id集合
    /**
     * Empty means no filter; a non-empty value alone makes doOnSucc restore marks instead of
     * checking all.
     */
    private String mStrSearch = "";
    private boolean isCheckedAll = false;
    private int mFromWhere;
    /**
     * Built only in confirmSelect, as the array form that the result Intent carries.
     */
    private int[] mSelectedYaks;
    /**
     * Defaults to 0 when the extra is absent and is sent as the alarm id unless mFromWhere is
     * TO_ADD.
     */
    private int mSettingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_alarm_related_yaks;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setLineIsVisible(false);
        getNavigation().setShowBackButton(true);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(R.string.order_select_yak);
    }

    /**
     * With an empty selection the screen stays open and only shows a toast; otherwise the list [5,
     * 9] becomes the array {5, 9} in the result.
     */
    private void confirmSelect() {
        if (mSelectedYaksList != null && mSelectedYaksList.size() > 0) {
            mSelectedYaks = new int[mSelectedYaksList.size()];
            for (int i = 0; i < mSelectedYaksList.size(); i++) {
                mSelectedYaks[i] = mSelectedYaksList.get(i);
            }
            Intent intent = new Intent();
            intent.putExtra("yakIds", mSelectedYaks);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            showToast(R.string.common_bo_yaks_to_selecte);
        }
    }

    @OnClick(R.id.check_all)
    public void selectAllClick(View view) {
        // A CheckBox toggles before its click listener runs, so isChecked() is already the new
        // state.
        isCheckedAll = mChkSelectAll.isChecked();
        setAllYakChecked(isCheckedAll);
        // The confirm button is enabled only after checking all and disabled after unchecking all.
        setConfirmBtnEnable(isCheckedAll);
        // The count includes ids not shown in the current rows, such as preselected ones or ones
        // picked under another search.
        mTxtSelectedCount.setText(getString(R.string.enclosure_yak_selected, String.valueOf(mSelectedYaksList.size())));
    }

    @OnClick(R.id.btn_confirm)
    public void selectConfirm(View view) {
        confirmSelect();
    }

    private void initView() {
        // A "from" of TO_ADD sends no alarm id with the query and, with no preselection and no
        // search, starts every returned yak checked.
        mFromWhere = getIntent().getIntExtra("from", AlarmSettingNewActivity.TO_ADD);
        mSettingId = getIntent().getIntExtra("settingId", 0);
        mRelatedYakAdapter = new AlarmRelatedYakAdapter(this);
        // Pull-to-refresh is turned off, so the retry action is the list's only own way to reload.
        mRefreshListView.setAdapter(mRelatedYakAdapter)
                .addItemDecoration(R.drawable.divider_list_comm)
                .setOnRetry(new RefreshListView.OnRetry() {
                    @Override
                    public void onRetry() {
                        getYakList();
                    }
                })
                .setRefreshDisable()
                .build();
        // Starts at "0" even when ids were passed in; the real count appears after the first load.
        mTxtSelectedCount.setText(getString(R.string.enclosure_yak_selected, "0"));
        mSelectedYaksList = new ArrayList<>();
        // Ids passed in by the caller become the starting selection, which doOnSucc marks once the
        // rows arrive.
        int[] yakIds = getIntent().getIntArrayExtra("yakIds");
        if (yakIds != null) {
            for (int yakId : yakIds) {
                mSelectedYaksList.add(yakId);
            }
        }

        mTopSearchView.listenEditText();
        mTopSearchView.setOnSearchListener(new TopSearchView.OnSearchListener() {
            @Override
            public void onSearch(String search) {
                mStrSearch = search;
                // The select-all row is hidden while a search loads; doOnSucc shows it again if
                // any rows come back.
                mCheckAllLayout.setVisibility(View.GONE);
                getYakList();
                closeKeyboard();
            }

            @Override
            public void onReset() {
                mStrSearch = "";
                mCheckAllLayout.setVisibility(View.VISIBLE);
                getYakList();
                closeKeyboard();
            }
        });
    }

    /**
     * Reads the adapter's flags so the button and the select-all box match the rows after a load.
     */
    private void resetButtons() {
        setConfirmBtnEnable(mRelatedYakAdapter.ifHasChecked());
        mChkSelectAll.setChecked(mRelatedYakAdapter.isCheckAll());
    }

    private void setConfirmBtnEnable(boolean visible) {
        mConfirm.setEnabled(visible);
    }

    /**
     * For each chosen id, scans the rows and marks the matching position, so the cost grows with
     * selection size times row count.
     */
    private void initSelectedData(List<YakDetails> yakList) {
        if (yakList != null && yakList.size() > 0) {
            for (int selectedYakId : mSelectedYaksList) {
                for (YakDetails yakDetails : yakList) {
                    if (selectedYakId == yakDetails.getId()) {
                        mRelatedYakAdapter.updateOneChecked(yakList.indexOf(yakDetails));
                        if (!mSelectedYaksList.contains(yakDetails.getId())) {
                            mSelectedYaksList.add(yakDetails.getId());
                        }
                    }
                }
            }
            // One refresh after all marks instead of one per row.
            mRelatedYakAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Touches only the rows now in the adapter; ids picked under another search stay in the
     * selection.
     */
    private void setAllYakChecked(boolean isChecked) {
        List<YakDetails> projectList = mRelatedYakAdapter.getDataList();
        if (projectList != null && projectList.size() > 0) {
            for (YakDetails yakDetails : projectList) {
                yakDetails.setChecked(isChecked);
                if (isChecked) {
                    if (!mSelectedYaksList.contains(yakDetails.getId())) {
                        mSelectedYaksList.add(yakDetails.getId());
                    }
                } else {
                    mSelectedYaksList.remove(yakDetails.getId());
                }
            }
            // Feeds the same changed list back so the rows redraw with the new flags.
            mRelatedYakAdapter.setDataList(projectList);
        }
    }

    private void getYakList() {
        mRefreshListView.setLoadingStatus(10);
        // Select-all stays unclickable until a non-empty result turns it back on; a failed or
        // empty load leaves it off.
        mChkSelectAll.setClickable(false);
        // Null tells the presenter there is no alarm id, which is the case when adding.
        Integer alarmId = mFromWhere == AlarmSettingNewActivity.TO_ADD ? null : Integer.valueOf(mSettingId);
        presenter.getYakList(mStrSearch, alarmId);
    }

    private void doOnSucc(List<YakDetails> yakDetails) {
        if (yakDetails.size() == 0) {
            mCheckAllLayout.setVisibility(View.GONE);
            mRefreshListView.setLoadingStatus(11);
        } else {
            mChkSelectAll.setClickable(true);
            mRefreshListView.setData(yakDetails);
            // A selection or a search restores marks; otherwise, when adding, every row starts
            // checked. Opened to add with no extras and no search, all rows and ids are selected.
            if ((mSelectedYaksList != null && mSelectedYaksList.size() > 0) || !TextUtils.isEmpty(mStrSearch)) {
                initSelectedData(yakDetails);
            } else if (mFromWhere == AlarmSettingNewActivity.TO_ADD) {
                setAllYakChecked(true);
            }
        }
        // Runs after the marks are set so the buttons reflect them, even on an empty result.
        resetButtons();
        mTxtSelectedCount.setText(getString(R.string.enclosure_yak_selected, String.valueOf(mSelectedYaksList.size())));
        if (yakDetails.size() > 0) {
            mCheckAllLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选了项目
     *
     * @param hasChecked 是否有选中的
     * @param checkAll   是否全选了
     */
    public void onYakChecked(boolean hasChecked, boolean checkAll) {
        setConfirmBtnEnable(hasChecked);
        mChkSelectAll.setChecked(checkAll);
    }

    /**
     * Keeps the id list and the count label in step with a single row's change.
     */
    public void onYakSelectChanged(int yakId, boolean isChecked) {
        if (isChecked) {
            mSelectedYaksList.add(yakId);
        } else {
            // The cast makes remove take the Integer overload, removing by value rather than by
            // index.
            mSelectedYaksList.remove((Integer) yakId);
        }
        mTxtSelectedCount.setText(getString(R.string.enclosure_yak_selected, String.valueOf(mSelectedYaksList.size())));
    }

    @Override
    public AlarmRelatedYaksContract.AlarmRelatedYaksModel createModel() {
        return new AlarmRelatedYaksModeImpl();
    }

    @Override
    public AlarmRelatedYaksContract.AlarmRelatedYaksView createView() {
        return this;
    }

    @Override
    public AlarmRelatedYaksPresenter createPresenter() {
        return new AlarmRelatedYaksPresenter();
    }

    @Override
    public void queryWarnRelatedYaksSuccess(List<YakDetails> data) {
        doOnSucc(data);
    }

    @Override
    public void queryWarnRelatedYaksFail(ResponseObject<RespYakList> responseObject) {
        // A failed query gets status 11, the same one as an empty result.
        mRefreshListView.setLoadingStatus(11);
    }

    @Override
    public void networkError() {
        mRefreshListView.setLoadingStatus(12);
    }

}
