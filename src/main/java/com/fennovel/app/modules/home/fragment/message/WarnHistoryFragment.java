/*
 * Shows a paged, pull-to-refresh list of warning messages inside MyNewsActivity and opens a detail
 * screen when one is tapped. Setup runs from initNavigationBar, which connects the list's refresh
 * and load-more callbacks to the presenter. onResume then calls retry, so the list is requested
 * again each time the fragment resumes. The presenter answers through the view callbacks below,
 * which fill the list, pass the first page's unread state to the hosting activity, or set the
 * list's error status.
 */
package com.fennovel.app.modules.home.fragment.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.adapter.warn.WarnNewsAdapter;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.resp.RespWarns;
import com.fennovel.app.modules.home.activity.main.MyNewsActivity;
import com.fennovel.app.modules.home.activity.warn.WarnDetailsActivity;
import com.fennovel.app.mvp.base.BaseMvpFragment;
import com.fennovel.app.mvp.contract.WarnHistoryContract;
import com.fennovel.app.mvp.model.WarnHistoryImpl;
import com.fennovel.app.mvp.presenter.WarnHistortyPresenter;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

import java.util.List;

public class WarnHistoryFragment extends BaseMvpFragment<WarnHistoryImpl, WarnHistoryContract.WarnHistoryView, WarnHistortyPresenter> implements WarnHistoryContract.WarnHistoryView {

    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<Warn> mRefreshListView;

    /**
     * Host activity, cast in initNavigationBar; it receives the unread flag for mType when the
     * first page arrives.
     */
    private MyNewsActivity mNewsActivity;

    private WarnNewsAdapter mAdapter;

    /**
     * Key passed to the host together with the read state; it is only assigned here and keeps the
     * value 1.
     */
    private int mType = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        return view;
    }

    @Override
    public void initNavigationBar() {
        // The cast throws ClassCastException if any other activity hosts this fragment, and
        // initView needs mRefreshListView to be bound before this call.
        mNewsActivity = (MyNewsActivity) mActivity;
        initView();
    }

    private void initView() {
        mAdapter = new WarnNewsAdapter(getContext());
        // Refresh and load-more send the same presenter request with only the page number and size
        // supplied by the list, so paging state lives in the list view.
        mRefreshListView.setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(R.drawable.divider_list_comm)
                .setLoadingViewEmptyState(R.drawable.ico_nomessage, getString(R.string.warn_history_tips))
                .setOnRefreshListener(new RefreshListView.OnRefreshData() {
                    @Override
                    public void onRefreshListener(int pageNo, int pageSize) {
                        presenter.getWarnListData(true, "", pageNo, pageSize);
                    }
                })
                .setOnLoadMoreListener(new RefreshListView.OnLoadMoreData() {
                    @Override
                    public void onLoadMoreListener(int pageNo, int pageSize) {
                        presenter.getWarnListData(true, "", pageNo, pageSize);
                    }
                })
                .setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Warn warn = mAdapter.getItem(position);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("warn", warn);
                        // Only unread items (isRead 0) send a mark-read request, and the detail
                        // screen opens at once without waiting for that result.
                        if (warn.getIsRead() == 0){
                            presenter.updateWarnMsgRead(warn, position);
                        }
                        startActivity(WarnDetailsActivity.class, bundle);
                    }
                })
                .setAutoRetry(false)
                .build();
    }

    public void reqDataList(){
        mRefreshListView.retry(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is requested on every resume, including when returning from WarnDetailsActivity
        // after a mark-read call.
        reqDataList();
    }

    @Override
    public WarnHistoryImpl createModel() {
        return new WarnHistoryImpl();
    }

    @Override
    public WarnHistoryContract.WarnHistoryView createView() {
        return this;
    }

    @Override
    public WarnHistortyPresenter createPresenter() {
        return new WarnHistortyPresenter();
    }

    @Override
    public void getWarnListDataSuccess(ResponseObject<RespWarns> object) {
        // A null response is ignored, with no toast and no change to the loading status.
        if (object != null) {
            if (ResponseObject.isOk(object)) {
                // Read state is reported only for page 1, so loading more pages never changes the
                // host's indicator; for example, notReadCount 3 sends false and 0 sends true.
                if (object.getResult().getPage().getPageNo() == 1){
                    mNewsActivity.setReadState(mType,object.getResult().getNotReadCount() > 0 ? false : true);
                }
                doOnSuccess(object.getResult().getData());
            } else if (ResponseObject.isTokenError(object)) {
                toLogin();
            } else {
                showToast(object.getMessage());
            }
        }
    }

    private void doOnSuccess(List<Warn> data) {
        mRefreshListView.fillData(data);
    }

    @Override
    public void updateWarnMsgReadSuccess(ResponseObject<Object> object, Integer selectIndex) {
        // A successful mark-read needs no UI change here, so only failures are reported, with a
        // generic error text when the response itself is null.
        if (object != null) {
            if (!ResponseObject.isOk(object)) {
                if (ResponseObject.isTokenError(object)) {
                    toLogin();
                } else {
                    showToast(object.getMessage());
                }
            }
        } else {
            showToast(getString(R.string.error_problem));
        }
    }

    @Override
    public void getWarnListDataError() {
        // Status 12 is also set by networkError, which shows a toast first.
        mRefreshListView.setLoadingStatus(12);
    }

    @Override
    public void networkError() {
        showToast(getString(R.string.error_no_network));
        mRefreshListView.setLoadingStatus(12);
    }
}
