/*
 * Fragment showing a paged, refreshable list of Warn items, driven by a WarnHandlePresenter in an
 * MVP setup. The list is built in initNavigationBar, which BaseFragment calls after views are
 * bound, and refresh and load-more both ask the presenter for a page. Every onResume reloads the
 * list. Presenter callbacks fill the list, report the page-1 unread state to the host
 * MyNewsActivity, and tell the OnHandleWarn listener whether the network worked. Adapter button
 * clicks send a handle request with a progress dialog, then show a message and reload the list.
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
import com.fennovel.app.adapter.warn.WarnHandleAdapter;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.resp.RespWarnHandle;
import com.fennovel.app.entitys.resp.RespWarns;
import com.fennovel.app.modules.home.activity.main.MyNewsActivity;
import com.fennovel.app.modules.home.activity.warn.WarnDetailsActivity;
import com.fennovel.app.mvp.base.BaseMvpFragment;
import com.fennovel.app.mvp.contract.WarnHandleContract;
import com.fennovel.app.mvp.model.WarnHandleImpl;
import com.fennovel.app.mvp.presenter.WarnHandlePresenter;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.utils.CommonUtils;

import java.util.List;

/**
 * 我的消息fragment
 */
public class WarnHandleFragment extends BaseMvpFragment<WarnHandleImpl,WarnHandleContract.WarnHandleView, WarnHandlePresenter> implements
        WarnHandleContract.WarnHandleView, WarnHandleAdapter.OnWarnButtonClick {
    private WarnHandleAdapter mAdapter;
    private MyNewsActivity mNewsActivity;
    /**
     * Never changed here, so setReadState always receives 0 from this fragment.
     */
    private int mType = 0;
    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<Warn> mRefreshListView;
    /**
     * getWarnListDataSuccess and getWarnListDataError call this without a null check, so
     * setmOnHandleWarn must be called before the first load.
     */
    private OnHandleWarn mOnHandleWarn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refresh_list, container, false);
    }

    @Override
    public void initNavigationBar() {
        // The host must be a MyNewsActivity, or this cast throws.
        mNewsActivity = (MyNewsActivity) mActivity;
        // The list is set up here because mActivity and the bound mRefreshListView are both
        // available by now.
        initView();
    }

    private void initView() {
        mAdapter = new WarnHandleAdapter(getContext(), this);
        mRefreshListView
                .setAdapter(mAdapter)              //设置适配器
                .setLoadingViewEmptyState(R.drawable.ico_nomessage, getString(R.string.no_warn_message))
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(R.drawable.line_10dp, CommonUtils.dip2px(getContext(), 10f))//分割线
                .setOnRefreshListener(new RefreshListView.OnRefreshData() {
                    @Override
                    public void onRefreshListener(int pageIndex, int pageSize) {
                        // 刷新
                        presenter.getWarnListData(false, "", pageIndex, pageSize);
                    }
                }).setOnLoadMoreListener(new RefreshListView.OnLoadMoreData() {
            @Override
            public void onLoadMoreListener(int pageIndex, int pageSize) {
                // 加载更多
                presenter.getWarnListData(false, "", pageIndex, pageSize);
            }
        }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Warn warn = mAdapter.getItem(position);
                // 跳转至消息详情页
                Bundle bundle = new Bundle();
                bundle.putSerializable("warn", warn);
                // 未读消息，先发消息已读，
                if (warn.getIsRead() == 0) {
                    // The read request is sent and the detail screen opens at once without waiting
                    // for the reply. The list is not updated locally; the reload in onResume shows
                    // the new state when the user returns.
                    presenter.updateWarnMsgRead(warn, position);
                }
                startActivity(WarnDetailsActivity.class, bundle);
            }
        }).build();
    }
    // 获取列表数据
    public void reqDataList() {
        mRefreshListView.retry(false);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads, including the return from WarnDetailsActivity.
        reqDataList();
    }

    @Override
    public WarnHandleImpl createModel() {
        return new WarnHandleImpl();
    }

    @Override
    public WarnHandlePresenter createPresenter() {
        return new WarnHandlePresenter(getContext());
    }

    @Override
    public void getWarnListDataSuccess(ResponseObject<RespWarns> response) {
        // Tells the listener that the connection worked before checking whether the server result
        // is OK.
        mOnHandleWarn.onNetWorkLink();
        if (ResponseObject.isOk(response)) {
            // 获取是否全部已读
            if (response.getResult().getPage().getPageNo() == 1) {
                mNewsActivity.setReadState(mType, !(response.getResult().getNotReadCount() > 0));
            }

            doOnSuccess(response.getResult().getData());
        } else if (ResponseObject.isTokenError(response)) {
            toLogin();
        } else {
            mOnHandleWarn.onNetWorkError();
            showToast(response.getMessage());
            // Status 11 marks a failure reported by the server, kept apart from the 12 used when
            // the request itself fails.
            mRefreshListView.setLoadingStatus(11);
        }
    }

    private void doOnSuccess(List<Warn> result) {
        // 填充数据
        mRefreshListView.fillData(result);
    }

    @Override
    public void updateWarnMsgReadSuccess(ResponseObject<Object> response) {
        // 先不做操作。
        if (ResponseObject.isOk(response)) {

        } else if (ResponseObject.isTokenError(response)) {
            toLogin();
        } else {
            showToast(response.getMessage());
        }
    }

    @Override
    public void handleWarnSuccess(ResponseObject<RespWarnHandle> response, String type) {
        // Closes the progress dialog opened in onWarnButtonClick before showing the result.
        closeProgressDialog();
        if (ResponseObject.isOk(response)) {
            // Type "1" refreshes with retry(true). The other branches reload with reqDataList,
            // which uses retry(false).
            if (type.equals("2")) {
                showSuccessMessage(R.string.warn_ignore_tips);
                reqDataList();
            } else if (type.equals("1")) {
                showSuccessMessage(R.string.order_send_success_tips);
                mRefreshListView.retry(true);
            } else if (type.equals("2")) {
                showSuccessMessage(R.string.order_send_cancel_tips);
                reqDataList();
            } else {
                showSuccessMessage(R.string.order_send_cancel_tips);
                reqDataList();
            }
            // Unlike the list callbacks, this call checks the listener for null.
            if (mOnHandleWarn != null) {
                mOnHandleWarn.onHandleWarn();
            }
        } else if (ResponseObject.isTokenError(response)) {
            toLogin();
        } else {
            showFailMessage(response.getMessage());
        }
    }

    @Override
    public void getWarnListDataError() {
        closeProgressDialog();
        mOnHandleWarn.onNetWorkError();
        mRefreshListView.setLoadingStatus(12);// 网络错误
    }

    /**
     * Only closes the dialog and shows a toast; the list's loading status is left as it was.
     */
    @Override
    public void networkError() {
        closeProgressDialog();
        showToast(getString(R.string.error_no_network));
    }

    @Override
    public void onWarnButtonClick(String id, String type, int position) {
        showProgressDialog();
        // Records the clicked row on the list before the request goes out.
        mRefreshListView.setClickPosition(position);
        presenter.handleWarn(id, type);
    }

    public void setmOnHandleWarn(OnHandleWarn mOnHandleWarn) {
        this.mOnHandleWarn = mOnHandleWarn;
    }

    @Override
    public WarnHandleContract.WarnHandleView createView() {
        return this;
    }

    /**
     * Callbacks to the host: a warning was handled, the list request failed, or the list request
     * reached the server.
     */
    public interface OnHandleWarn {
        public void onHandleWarn();
        public void onNetWorkError();
        public void onNetWorkLink();
    }
}
