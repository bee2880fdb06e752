/*
 * Lets the user pick yaks from a server list, optionally filtered by search text, and returns the
 * picked ones to the caller. The selection lives in mSelectedYaks, which is seeded from the
 * "selected" extra. The select-all box (setAllYakChecked), per-row callbacks from the adapter
 * (onYakChecked) and doOnSucc keep it in step; after each load, doOnSucc re-marks rows whose ids
 * are already selected. Every load goes through getYakList, whose success path ends in
 * resetButtons, so the confirm button and select-all box reflect the adapter. Confirming wraps the
 * selection in RespQuarYaks under "datas" with result code RESULT_QUAR_ADDYAK.
 */
package com.fennovel.app.modules.home.activity.quar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.adapter.AddQuarYakAdapter;
import com.fennovel.app.entitys.bean.QuarYak;
import com.fennovel.app.entitys.resp.RespQuarYaks;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.view.TopSearchView;

import java.util.ArrayList;
import java.util.List;

public class AddQuarYaksActivity extends BaseActivity {

    /**
     * Result code given to setResult on confirm; the caller checks it to know the "datas" extra is
     * present.
     */
    public static final int RESULT_QUAR_ADDYAK = 128;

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
    RefreshListView<QuarYak> mRefreshListView;

    private AddQuarYakAdapter mAddQuarYakAdapter;

    /**
     * Current search text, where empty means the unfiltered list. The retry callback reuses it, so
     * a retry repeats the last query.
     */
    private String mStrSearch = "";

    /**
     * Rows whose ids appear here are re-checked after every load; matching is by id, not by
     * object.
     */
    private List<QuarYak> mSelectedYaks;

    /**
     * Last state read from the select-all box.
     */
    private boolean isCheckedAll = false;


    @Override
    public void initNavigationBar() {

        getNavigation().setLineIsVisible(false);
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.quar_add_yak);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_add_quar_yaks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The first load uses empty search text and so lists all yaks.
        getYakList(mStrSearch);


    }

    private void confirmSelect() {

        // With nothing selected the screen stays open and only a toast is shown.
        if (mSelectedYaks == null || mSelectedYaks.size() <= 0) {

            showToast(R.string.common_bo_yaks_to_selecte);

        } else {

            RespQuarYaks respQuarYaks = new RespQuarYaks();
            respQuarYaks.setData(mSelectedYaks);

            Intent intent = new Intent();
            intent.putExtra("datas", respQuarYaks);
            setResult(RESULT_QUAR_ADDYAK, intent);
            finish();

        }

    }

    @OnClick(R.id.check_all)
    public void selectAllClick(View view) {

        // The box has already toggled when this runs, so isCheckedAll holds the new state.
        isCheckedAll = mChkSelectAll.isChecked();
        setAllYakChecked(isCheckedAll);
        setConfirmBtnEnable(isCheckedAll);
        mAddQuarYakAdapter.setSumSelected(isCheckedAll);
        // The count reflects mSelectedYaks after setAllYakChecked replaced or cleared it.
        mTxtSelectedCount.setText(getString(R.string.enclosure_yak_selected, String.valueOf(mSelectedYaks.size())));
    }


    @OnClick(R.id.btn_confirm)
    public void selectConfirm(View view) {
        confirmSelect();
    }


    private void initView() {

        mAddQuarYakAdapter = new AddQuarYakAdapter(this);
        mRefreshListView
                .setAdapter(mAddQuarYakAdapter)
                .setLayoutManager(new LinearLayoutManager(this))
                .addItemDecoration(R.drawable.divider_list_comm2)
                .setOnRetry(new RefreshListView.OnRetry() {
                    @Override
                    public void onRetry() {
                        getYakList(mStrSearch);
                    }
                })
                .setRefreshDisable().build();


        // Earlier picks passed in by the caller; without them the selection starts empty.
        RespQuarYaks respQuarYaks = (RespQuarYaks) getIntent().getSerializableExtra("selected");

        if (respQuarYaks != null) {
            mSelectedYaks = respQuarYaks.getData();
        } else {
            mSelectedYaks = new ArrayList<>();
        }

        // Shows zero even when a prior selection was passed in; doOnSucc writes the real count
        // once the first load returns.
        mTxtSelectedCount.setText(getString(R.string.enclosure_yak_selected, "0"));

        mTopSearchView.listenEditText();
        mTopSearchView.setOnSearchListener(new TopSearchView.OnSearchListener() {
            @Override
            public void onSearch(String queryString) {

                //开始搜索
                AddQuarYaksActivity.this.mStrSearch = queryString;
                // Select-all is hidden while a search is active, so it only acts on the unfiltered
                // list.
                AddQuarYaksActivity.this.mCheckAllLayout.setVisibility(View.GONE);
                getYakList(mStrSearch);
                closeKeyboard();

            }

            @Override
            public void onReset() {
                //搜索取消
                AddQuarYaksActivity.this.mStrSearch = "";
                AddQuarYaksActivity.this.mCheckAllLayout.setVisibility(View.VISIBLE);
                getYakList(mStrSearch);
                closeKeyboard();
            }
        });

    }

    /**
     * Derives button state from the adapter's row flags, not from mSelectedYaks.
     */
    private void resetButtons() {
        setConfirmBtnEnable(mAddQuarYakAdapter.ifHasChecked());
        mChkSelectAll.setChecked(mAddQuarYakAdapter.isCheckAll());
    }

    private void setConfirmBtnEnable(boolean enable) {
        mConfirm.setEnabled(enable);
    }

    private void initSelectedData(List<QuarYak> dataList) {

        if (dataList == null || dataList.size() <= 0) {
            return;
        }


        // For each selected yak, every row with the same id is re-checked at its position in
        // dataList. Example: with selected ids {5, 9} and rows with ids [3, 5, 7], only the row at
        // index 1 is checked.
        for (QuarYak yak : mSelectedYaks) {

            for (QuarYak temp : dataList) {
                if (yak.getId().equals(temp.getId())) {

                    int position = dataList.indexOf(temp);
                    mAddQuarYakAdapter.updateOneChecked(position);

                }

            }

        }


        mAddQuarYakAdapter.notifyDataSetChanged();
        // Enabled unconditionally here; resetButtons in doOnSucc runs afterwards and sets the
        // final state from the adapter.
        setConfirmBtnEnable(true);

    }


    private List<QuarYak> getSelectYaks() {
        List<QuarYak>  selectYaks;
        if (isCheckedAll){
            selectYaks = mAddQuarYakAdapter.getDataList();
        } else {
            List<QuarYak> list = mAddQuarYakAdapter.getDataList();
            selectYaks = new ArrayList<>();
            for (QuarYak quarYak : list) {
                if (quarYak.isChecked()) {
                    selectYaks.add(quarYak);
                }
            }
        }

        return selectYaks;
    }

    private void setAllYakChecked(boolean isCheckAll){

        List<QuarYak> quarYaks = mAddQuarYakAdapter.getDataList();
        // A null or empty list leaves mSelectedYaks unchanged, so checking all with no data keeps
        // the earlier picks.
        if (quarYaks != null && quarYaks.size() > 0){
            for (QuarYak user: quarYaks){
                user.setChecked(isCheckAll);
            }
            if (isCheckAll) {
                // Checking all replaces the selection with exactly the rows shown, dropping picks
                // that are not in this list.
                mSelectedYaks.clear();
                mSelectedYaks.addAll(quarYaks);
            } else {
                mSelectedYaks.clear();
            }
            // Sets the same list again so the adapter redraws the changed flags.
            mAddQuarYakAdapter.setDataList(quarYaks);
        }
    }

    private void getYakList(String searchContext) {

        // Token errors send the user to login. Other failures and transport errors each set a
        // different loading status on the list view, whose retry reruns this method with
        // mStrSearch.
        ServiceApi.getInstance().queryQuarYaks(searchContext, 0, 0, new ResponseListener<RespQuarYaks>() {
            @Override
            public void onResponse(ResponseObject<RespQuarYaks> objThis) {

                if (ResponseObject.isOk(objThis)) {

                    doOnSucc(objThis.getResult().getData());

                } else if (ResponseObject.isTokenError(objThis)) {
                    toLogin();
                } else {
                    showToast(objThis.getMessage());
                    mRefreshListView.setLoadingStatus(11);
                }

            }

            @Override
            public void onError(Exception error) {
                mRefreshListView.setLoadingStatus(12);
            }

        });


    }

    private void doOnSucc(List<QuarYak> dataList) {

        // An empty result shows a no-data message, and setData is not called.
        if (dataList.size() == 0) {

            mAddQuarYakAdapter.setSumSelected(false);
            mRefreshListView.setLoadingCustom(getString(R.string.common_no_data_for, getString(R.string.common_data_about)));
        } else {
            mRefreshListView.setData(dataList);
            mAddQuarYakAdapter.setSumSelected(false);

            // Re-marking runs when there is a prior selection or when the list is unfiltered.
            if ((mSelectedYaks != null && mSelectedYaks.size() >0) || TextUtils.isEmpty(mStrSearch)) {
                initSelectedData(dataList);
            }
        }

        // Runs last so its adapter-based state overrides the enable made in initSelectedData.
        resetButtons();
        mTxtSelectedCount.setText(getString(R.string.enclosure_yak_selected, String.valueOf(mSelectedYaks.size())));
    }


    /**
     * Called when a row is toggled; the two flags are the adapter's own view of whether any row,
     * and whether every row, is checked.
     */
    public void onYakChecked(QuarYak yak, boolean ifHasChecked, boolean ifCheckAll) {

        //设置确定按钮是否有效状态
        setConfirmBtnEnable(ifHasChecked);
        //设置全选复选框是否选中
        mChkSelectAll.setChecked(ifCheckAll);
        if (!yak.isChecked()) {

            //获取数据中的下标从最大开始
            for (int i = mSelectedYaks.size() - 1; i >= 0; i--) {

                if (mSelectedYaks.get(i).getId().equals(yak.getId())) {

                    mSelectedYaks.remove(i);
                    break;
                }

            }

        } else {
            // Adds the row object without checking for an existing entry with the same id.
            mSelectedYaks.add(yak);

        }

        mTxtSelectedCount.setText(getString(R.string.enclosure_yak_selected, String.valueOf(mSelectedYaks.size())));
    }


}
