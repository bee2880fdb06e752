/*
 * Shows a paged list of warning messages with a check box on each row and a select-all box, so the
 * hosting WarnBatchActivity can act on several messages at once. The "type" argument read in
 * onAttach sets the request code, the empty text and the divider style. onCreateView builds the
 * list, and each onResume calls retry, which drives the refresh listener into getWarnListData.
 * Replies go to doOnSucc or setEmptyView, which show or hide the select-all row and tell the
 * activity whether its handle buttons may be enabled. The check state lives on each Warn item, and
 * isCheckedAll records whether every loaded row is ticked.
 */
package com.fennovel.app.modules.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.adapter.warn.WarnHandlePatchAdapter;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.resp.RespWarns;
import com.fennovel.app.modules.home.activity.warn.WarnBatchActivity;
import com.fennovel.app.modules.home.activity.warn.WarnDetailsActivity;
import com.fennovel.app.modules.home.fragment.base.BaseFragment;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息批量操作页面的Fragment
 */
public class NewsBatchFragment extends BaseFragment {

    /**
     * Found by id in onCreateView rather than bound by ButterKnife, so it is ready before initView
     * configures it.
     */
    private RefreshListViewAnim<Warn> mRefreshListView;
    private WarnHandlePatchAdapter mAdapter;
    @BindView(R.id.check_all)
    CheckBox mChkSelectAll;
    @BindView(R.id.check_all_layout)
    LinearLayout mCheckAllLayout;

    /**
     * Read from the "type" argument in onAttach, which runs before onCreateView, so initView sees
     * the final value; only 0 and 1 lead to a request.
     */
    private int mType = 0;
    /**
     * True when the select-all box is ticked or every loaded row has been checked by hand;
     * getSelectYaks then returns the whole list.
     */
    private boolean isCheckedAll = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batch_refresh_list, container, false);
        mRefreshListView = (RefreshListViewAnim<Warn>) view.findViewById(R.id.refresh_listView);
        initView();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Bundle.getInt returns 0 when the "type" key is missing, so a missing key selects the
        // first layout.
        mType = getArguments().getInt("type");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again each time the fragment resumes, for example after
        // WarnDetailsActivity closes.
        reqDataList();
    }

    public void reqDataList() {
        // retry restarts loading through the refresh listener registered in initView, so it works
        // only after initView has run.
        mRefreshListView.retry();
    }

    @Override
    public void initNavigationBar() {

    }

    public void initView() {
        String emptyTips;
        // Type 0 gets the first empty message and a divider of height 1; any other type gets the
        // second message and an 8 dp gap drawn with line_10dp.
        if (mType == 0) {
            emptyTips = getString(R.string.warn_no_data_tips1) ;
        } else {
            emptyTips = getString(R.string.warn_no_data_tips2) ;
        }
        // mItemCheckListener reads the row position from the clicked view's tag, so the adapter
        // must tag each check box with its position.
        mAdapter = new WarnHandlePatchAdapter(getContext(), mType, mItemCheckListener);
        mRefreshListView.setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(mType == 0 ? R.drawable.divider_list_comm : R.drawable.line_10dp ,
                        mType == 0 ? 1 : CommonUtils.dip2px(getContext() , 8))
                .setLoadingViewEmptyState(R.drawable.ico_nomessage, emptyTips)
                .setOnRefreshListener(new RefreshListView.OnRefreshData() {
                    @Override
                    public void onRefreshListener(int pageIndex, int pageSize) {
                        // Refresh and load-more make the same request, and the list supplies
                        // pageIndex. Type 0 asks for warn type "3", type 1 asks for "1", and
                        // isRead is always false. doOnSucc later uses getPageIndex to tell the
                        // first page from later ones.
                        if (mType == 0) {
                            getWarnListData(false, "3", pageIndex, pageSize);
                        } else if(mType == 1) {
                            getWarnListData(false, "1", pageIndex, pageSize);
                        }
                    }
                })
                .setOnLoadMoreListener(new RefreshListView.OnLoadMoreData() {
                    @Override
                    public void onLoadMoreListener(int pageIndex, int pageSize) {
                        if (mType == 0) {
                            getWarnListData(false, "3", pageIndex, pageSize);
                        } else if(mType == 1) {
                            getWarnListData(false, "1", pageIndex, pageSize);
                        }
                    }
                })
                .setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // A row whose getIsRead is 0 is marked read first. Rows already read make
                        // no extra request, and the detail screen opens without waiting for that
                        // call.
                        if (mType == 0 || mType == 1) {
                            Warn warn = mAdapter.getItem(position);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("warn", warn);
                            if (warn.getIsRead() == 0) {
                                //标记已读
                                updateWarnMsgRead(warn, position);
                            }
                            startActivity(WarnDetailsActivity.class, bundle);
                        }
                    }
                }).build();
    }

    private View.OnClickListener mItemCheckListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tag must be an Integer row position. The item's checked flag is flipped and the
            // whole list is redrawn.
            int position = (int) view.getTag();
            Warn yak = mAdapter.getItem(position);
            Warn d = mAdapter.getItem(position);
            d.setChecked(!yak.isChecked());
            mAdapter.notifyDataSetChanged();
            // Recounting after each toggle keeps select-all in step. With 5 rows loaded, ticking
            // the fifth gives checkedCnt 5, which equals the data size, so select-all turns on;
            // unticking one gives 4 and turns it off. The activity's button for this type stays
            // enabled while at least one row is checked.
            int checkedCnt = checkedCount();
            isCheckedAll =  (checkedCnt == mAdapter.getDataSize());
            mChkSelectAll.setChecked(isCheckedAll);
            ((WarnBatchActivity)mActivity).setHandleBtnEnable(mType , checkedCnt > 0);
        }
    };

    /**
     * When everything is checked this returns the adapter's own list; otherwise it returns a new
     * list of the checked items in display order.
     */
    public List<Warn> getSelectYaks() {
        if(isCheckedAll) {
            return mAdapter.getDataList();
        } else {
            List<Warn> list = new ArrayList<Warn>();
            for (Warn n : mAdapter.getDataList()) {
                if (n.isChecked())
                    list.add(n);
            }
            return list;
        }
    }

    /**
     * Stores the flag only; it changes neither the items' checked state nor the check box.
     */
    public void setCheckedAll(boolean isCheckedAll) {
        this.isCheckedAll = isCheckedAll;
    }

    @OnClick(R.id.check_all)
    public void checkAllClick(View view) {
        // The check box has already toggled itself when this click arrives, so its new state
        // becomes the state of every loaded row. On an empty list nothing changes, and the
        // activity's buttons are left as they were.
        isCheckedAll = mChkSelectAll.isChecked();
        List<Warn> list = mAdapter.getDataList();
        if(list != null && list.size() > 0) {
            for (Warn yak : list) {
                yak.setChecked(isCheckedAll);
            }
            // Passing the same list back makes the adapter redraw all rows with their new check
            // state.
            mAdapter.setDataList(list);
            ((WarnBatchActivity)mActivity).setHandleBtnEnable(mType , isCheckedAll);
        }

    }

    /**
     * Counts the checked rows across every loaded page, not only the rows on screen.
     */
    private int checkedCount() {
        int c = 0;
        for (Warn y : mAdapter.getDataList()) {
            if (y.isChecked())
                c++;
        }
        return c;
    }

    /**
     * 获取消息列表
     */
    public void getWarnListData(Boolean isRead, String warnType, int pageIndex, int pageSize) {
        // The two leading empty strings are sent as they are. A token error sends the user to
        // login without touching the list, and any other failure shows the server message and the
        // empty state.
        ServiceApi.getInstance().getWarnList("", "", isRead, warnType, pageIndex, pageSize, new ResponseListener<RespWarns>() {
            @Override
            public void onResponse(ResponseObject<RespWarns> tncResponseObject) {
                if (ResponseObject.isOk(tncResponseObject)) {
                    doOnSucc(tncResponseObject.getResult().getData());
                } else if (ResponseObject.isTokenError(tncResponseObject)) {
                    toLogin();
                } else {
                    showToast(tncResponseObject.getMessage());
                    setEmptyView();
                }
            }

            @Override
            public void onError(Exception e) {
                // A network failure sets loading status 12, disables this type's action buttons
                // and hides the select-all row.
                mRefreshListView.setLoadingStatus(12);
                ((WarnBatchActivity)mActivity).setHandleBtnEnable(mType , false);
                mCheckAllLayout.setVisibility(View.GONE);
            }
        });
    }

    private void doOnSucc(List<Warn> list) {
        // An empty first page means there are no messages, so the empty state is shown. An empty
        // later page still goes to addData.
        if (mRefreshListView.isDataEmpty(list) && 1 == mRefreshListView.getPageIndex()) {
            ((WarnBatchActivity)mActivity).resetButtons(mType , false);
            setEmptyView();
        } else {
            mCheckAllLayout.setVisibility(View.VISIBLE);
            // Page 1 replaces the data and passes true to resetButtons; later pages append and
            // pass false.
            if (1 == mRefreshListView.getPageIndex()) {
                mRefreshListView.setData(list);
                ((WarnBatchActivity)mActivity).resetButtons(mType , true);
            } else {
                mRefreshListView.addData(list);
                ((WarnBatchActivity)mActivity).resetButtons(mType , false);
            }
        }
    }

    public void setEmptyView() {
        // Sets loading status 11, then disables this type's buttons and hides the select-all row,
        // so no selection can be acted on without data.
        mRefreshListView.setLoadingStatus(11);
        ((WarnBatchActivity)mActivity).setHandleBtnEnable(mType , false);
        mCheckAllLayout.setVisibility(View.GONE);
    }

    /**
     * 消息标记已读
     */
    private void updateWarnMsgRead(Warn warn, int position) {
        // The API takes an array of ids, so a single message is sent as a one-element array. A
        // successful reply changes nothing locally, and the item's read flag stays as it is until
        // the list reloads.
        String[] ids = new String[1];
        ids[0] = warn.getId();
        ServiceApi.getInstance().updateWarnMsgRead(ids, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> tncResponseObject) {
                if (ResponseObject.isOk(tncResponseObject)) {
                } else if (ResponseObject.isTokenError(tncResponseObject)) {
                    toLogin();
                } else {
                    showToast(tncResponseObject.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // isAdded guards getString, which needs an attached fragment, because the error
                // may arrive after the fragment is detached.
                if (isAdded())
                    showToast(getString(R.string.error_no_network));
            }
        });
    }

}
