/*
 * Lets the user pick yaks for a work order from a list loaded from the server, optionally filtered
 * by search text and a device type id, and hands the picks back to the caller. The picks live in
 * mSelectedYaks, which is seeded from the "selected" intent extra and changed by the select-all
 * checkbox and by onYakChecked. After each load, rows whose id matches a kept yak are checked
 * again. Confirming copies the picks into a RespQuarYaks under "datas" with result code
 * RESULT_ORDER_ADDYAK and finishes, while an empty selection only shows a toast.
 */
package com.fennovel.app.modules.home.activity.order;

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
import com.fennovel.app.adapter.AddOrderYakAdapter;
import com.fennovel.app.entitys.bean.QuarYak;
import com.fennovel.app.entitys.resp.RespQuarYaks;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.view.TopSearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 工单选择牦牛
 */
public class AddOrderYaksActivity extends BaseActivity {


    /**
     * Result code passed to setResult on confirm, so the caller can tell that this screen returned
     * a selection.
     */
    public static final int RESULT_ORDER_ADDYAK = 128;

    private AddOrderYakAdapter mAdapter;

    @BindView(R.id.top_search_view)
    TopSearchView mTopSearchView;

    private String mStrSearch = "";

    @BindView(R.id.txt_selected)
    TextView mTxtSelectedCount;

    @BindView(R.id.check_all_layout)
    LinearLayout mCheckAllLayout;
    @BindView(R.id.check_all)
    CheckBox mChkSelectAll;
    @BindView(R.id.btn_confirm)
    TextView mConfirm;
    /**
     * Last state read from the select-all checkbox in selectAllClick.
     */
    private boolean isCheckedAll = false;

    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<QuarYak> mRefreshListView;

    /**
     * Yaks chosen so far, kept across searches and reloads; entries are matched to list rows by
     * getId, and its size drives the selected-count label.
     */
    private List<QuarYak> mSelectedYaks;
    /**
     * Read from the "deviceTypeId" extra and passed unchanged to queryOrderYaks; it stays null if
     * the extra is absent.
     */
    private Integer mDeviceTypeId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_order_yaks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the first load because the response handler uses mAdapter and
        // mSelectedYaks, which initView sets up.
        initView();
        getYakList(mStrSearch);
    }


    @Override
    public void initNavigationBar() {
        getNavigation().setLineIsVisible(false);
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.quar_add_yak);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
    }


    @OnClick(R.id.check_all)
    public void selectAllClick(View view) {
        // Marks every loaded row with the checkbox's new state, fills or empties mSelectedYaks to
        // match, then updates the confirm button, the adapter and the count label.
        isCheckedAll = mChkSelectAll.isChecked();
        setAllYakChecked(isCheckedAll);
        setConfirmBtnEnable(isCheckedAll);
        mAdapter.setSumSelected(isCheckedAll);
        mTxtSelectedCount.setText(getString(R.string.enclosure_yak_selected, String.valueOf(mSelectedYaks.size())));
    }

    @OnClick(R.id.btn_confirm)
    public void selectConfirm(View view) {
        confirmSelect();
    }

    private void initView() {

        mAdapter = new AddOrderYakAdapter(this);
        mRefreshListView
                .setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(this))
                .addItemDecoration(R.drawable.divider_list_comm2, 1)
                .setOnRetry(new RefreshListView.OnRetry() {
                    @Override
                    public void onRetry() {
                        getYakList(mStrSearch);
                    }
                })
                .setRefreshDisable()
                .setAutoRetry(false)
                .build();
        // A previous selection passed in by the caller; its data list becomes mSelectedYaks
        // directly rather than a copy made here.
        RespQuarYaks respQuarYaks = (RespQuarYaks) getIntent().getSerializableExtra("selected");
        mDeviceTypeId = (Integer) getIntent().getSerializableExtra("deviceTypeId");
        if (respQuarYaks != null) {

            mSelectedYaks = respQuarYaks.getData();

        } else {
            mSelectedYaks = new ArrayList<>();
        }
        // Starts at "0" even with a preset selection; doOnSucc rewrites it with the real size once
        // rows arrive.
        mTxtSelectedCount.setText(getString(R.string.enclosure_yak_selected, "0"));

        mTopSearchView.listenEditText();
        mTopSearchView.setEditTextHint(R.string.query_txt_input_hint3);
        mTopSearchView.setOnSearchListener(new TopSearchView.OnSearchListener() {

            @Override
            public void onSearch(String str) {
                mStrSearch = str;
                // Select-all is hidden while a search filter is active and shown again on reset.
                mCheckAllLayout.setVisibility(View.GONE);
                getYakList(mStrSearch);
                closeKeyboard();
            }

            @Override
            public void onReset() {
                mStrSearch = "";
                mCheckAllLayout.setVisibility(View.VISIBLE);
                getYakList(mStrSearch);
                closeKeyboard();
            }
        });
    }

    /**
     * Brings the confirm button and select-all checkbox in line with the adapter's own checked
     * state.
     */
    private void resetButtons() {
        setConfirmBtnEnable(mAdapter.ifHasChecked());
        mChkSelectAll.setChecked(mAdapter.isCheckAll());
    }

    private void setConfirmBtnEnable(boolean wasEnable) {
        mConfirm.setEnabled(wasEnable);
    }

    /**
     * For each kept yak, finds rows in the new list with the same id and checks that row index.
     * For example, kept ids {3,7} and list ids [7,5,3] check indices 0 and 2. A single
     * notifyDataSetChanged then redraws everything.
     */
    private void initSelectedData(List<QuarYak> list) {

        if (list != null && list.size() > 0) {
            for (QuarYak yd : mSelectedYaks) {
                for (QuarYak yd2 : list) {
                    if (yd.getId().equals(yd2.getId())) {
                        mAdapter.updateOneChecked(list.indexOf(yd2));
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list holding the same elements, so the list put in the result is separate from
     * mSelectedYaks.
     */
    private List<QuarYak> getSelectYaks() {
        List<QuarYak> selectedYaks = new ArrayList<>();
        selectedYaks.addAll(mSelectedYaks);
        return selectedYaks;
    }

    private void confirmSelect() {
        List<QuarYak> selectedYaks = this.getSelectYaks();
        if (selectedYaks != null && selectedYaks.size() > 0) {
            RespQuarYaks respYaks = new RespQuarYaks();
            respYaks.setData(selectedYaks);
            Intent intent = new Intent();
            intent.putExtra("datas", respYaks);
            setResult(RESULT_ORDER_ADDYAK, intent);
            finish();
        } else {
            showToast(R.string.common_bo_yaks_to_selecte);
        }
    }


    /**
     * Sets each row's checked flag, replaces mSelectedYaks with all loaded rows when selecting or
     * empties it when clearing, and gives the list back to the adapter. An empty or null list
     * changes nothing.
     */
    private void setAllYakChecked(boolean isSel) {
        List<QuarYak> list = mAdapter.getDataList();
        if (list != null && list.size() > 0) {
            for (QuarYak yd : list) {
                yd.setChecked(isSel);
                if (isSel) {
                    this.mSelectedYaks.clear();
                    mSelectedYaks.addAll(list);
                } else {
                    this.mSelectedYaks.clear();
                }
            }
            mAdapter.setDataList(list);
        }

    }

    private void getYakList(String strSearch) {
        // Select-all cannot be tapped while a request is in flight; doOnSucc allows it again only
        // when rows arrive.
        mChkSelectAll.setClickable(false);
        ServiceApi.getInstance().queryOrderYaks(strSearch, mDeviceTypeId, 0, 0, new ResponseListener<RespQuarYaks>() {

            @Override
            public void onResponse(ResponseObject<RespQuarYaks> response) {
                // A good response shows the rows, a token error goes to login, and any other
                // result shows the server message and sets the list's status.
                if (ResponseObject.isOk(response)) {
                    doOnSucc(response.getResult().getData());
                } else if (ResponseObject.isTokenError(response)) {
                    toLogin();
                } else {
                    showToast(response.getMessage());
                    mRefreshListView.setLoadingStatus(11);
                }
            }

            @Override
            public void onError(Exception e) {
                // A request failure only sets the list's status; reloading goes through the
                // OnRetry hook set in initView, which reuses mStrSearch.
                mRefreshListView.setLoadingStatus(12);
            }
        });
    }

    private void doOnSucc(List<QuarYak> list) {

        // An empty result skips setData and leaves select-all unclickable.
        if (list.size() == 0) {
            mAdapter.setSumSelected(false);
            mRefreshListView.setLoadingStatus(11);
        } else {
            mChkSelectAll.setClickable(true);
            mRefreshListView.setData(list);
            mAdapter.setSumSelected(false);
            // Restores the kept selection on the new rows when something is kept or no search text
            // is set.
            if (mSelectedYaks != null && mSelectedYaks.size() > 0 || TextUtils.isEmpty(mStrSearch)) {
                initSelectedData(list);
            }
        }
        // Runs on every successful load, empty or not, so the buttons and count always match the
        // current state.
        resetButtons();
        mTxtSelectedCount.setText(getString(R.string.enclosure_yak_selected, String.valueOf(mSelectedYaks.size())));
    }

    /**
     * Handles one row toggle: the two flags set the confirm button and select-all, then the yak is
     * added when checked or removed by id when unchecked.
     */
    public void onYakChecked(QuarYak yak, boolean isHasSelected, boolean isCheckedAll) {
        setConfirmBtnEnable(isHasSelected);
        mChkSelectAll.setChecked(isCheckedAll);

        if (!yak.isChecked()) {
            // Scans from the end and removes only the first id match, so one toggle removes
            // exactly one entry.
            for (int i = mSelectedYaks.size() - 1; i >= 0; i--) {
                if (mSelectedYaks.get(i).getId().equals(yak.getId())) {
                    mSelectedYaks.remove(i);
                    break;
                }
            }
        } else {
            mSelectedYaks.add(yak);
        }
        mTxtSelectedCount.setText(getString(R.string.enclosure_yak_selected, String.valueOf(mSelectedYaks.size())));
    }

}
