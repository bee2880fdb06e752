/*
 * Shows one state-filtered, paged list of order logs inside OrderLogActivity and opens a detail
 * screen for a tapped entry. getInstance stores the state in the arguments, and initMyData reads
 * it back and starts the first load. Each refresh or load-more then calls queryOrderLog with the
 * page the list asks for. Each request also reads the online type and search text from the host
 * activity when it is sent, so refreshData after the host changes its filters queries with the new
 * values.
 */
package com.fennovel.app.modules.home.fragment.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovel.app.R;
import com.fennovel.app.adapter.OrderLogAdapter;
import com.fennovel.app.entitys.bean.OrderLog;
import com.fennovel.app.entitys.req.ReqOrderLog;
import com.fennovel.app.modules.home.activity.order.OrderLogActivity;
import com.fennovel.app.modules.home.activity.order.OrderLogDetailActivity;
import com.fennovel.app.modules.home.fragment.base.BaseFragment;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class OrderLogFragment extends BaseFragment {

    /**
     * Found by id in onCreateView rather than bound, and initView depends on it being set first.
     */
    private RefreshListView<OrderLog.Data> mRefreshListView;

    private OrderLogAdapter mAdapter;

    private String mQueryState;

    private OrderLogActivity logActivity;

    /**
     * Holds only the most recent page returned, because each successful response overwrites it.
     */
    private List<OrderLog.Data> mLogDatas;

    private boolean ifRefresh;

    public static OrderLogFragment getInstance(String state){
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        OrderLogFragment fragment = new OrderLogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        mRefreshListView = (RefreshListView<OrderLog.Data>) view.findViewById(R.id.refresh_listView);
        initView();
        return view;
    }

    private void initView() {
        // Throws ClassCastException if any activity other than OrderLogActivity hosts this
        // fragment; queryOrderLog needs this reference for every request.
        logActivity = (OrderLogActivity) getActivity();
        mAdapter = new OrderLogAdapter(getContext());
        mRefreshListView.setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(R.drawable.line_10dp, CommonUtils.dip2px(getContext(),8f))
                .setOnRefreshListener(new RefreshListView.OnRefreshData() {
                    @Override
                    public void onRefreshListener(int pageNo, int pageSize) {
                        queryOrderLog(pageNo, pageSize);
                    }
                })
                .setOnLoadMoreListener(new RefreshListView.OnLoadMoreData() {
                    @Override
                    public void onLoadMoreListener(int pageNo, int pageSize) {
                        queryOrderLog(pageNo, pageSize);
                    }
                })
                .setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Bundle bundle = new Bundle();
                        // The cast throws ClassCastException unless OrderLog.Data implements
                        // Serializable.
                        bundle.putSerializable("logData", (Serializable) mAdapter.getItem(position));
                        startActivity(OrderLogDetailActivity.class, bundle);
                    }
                })
                .setAutoRetry(false)
                .build();

    }

    @Override
    public void initNavigationBar() {

    }

    @Override
    protected void initMyData() {
        super.initMyData();
        // The fragment must be created through getInstance, since getArguments is null otherwise;
        // an absent state key yields the given default.
        mQueryState = getArguments().getString("state", "");
        reqOnStart();
    }

    public void setIfRefresh(boolean ifRefresh) {
        this.ifRefresh = ifRefresh;
    }

    public void reqOnStart(){
        //数据加载时刷新数据
        mRefreshListView.retry(false);
    }

    public void refreshData(){
        // Same call as reqOnStart; host code can use it after changing the search text or online
        // type.
        mRefreshListView.retry(false);
    }

    private void queryOrderLog(Integer pageNo, Integer pageSize) {
        ReqOrderLog reqOrderLog = new ReqOrderLog();
        reqOrderLog.setOnlineType(logActivity.getOnlineType());
        reqOrderLog.setState(mQueryState);
        reqOrderLog.setSearchValue(logActivity.getStrSearch());
        reqOrderLog.setPageNo(pageNo);
        reqOrderLog.setPageSize(pageSize);
        ServiceApi.getInstance()
                .queryOrderLog(reqOrderLog, new ResponseListener<OrderLog>() {
                    @Override
                    public void onResponse(ResponseObject<OrderLog> object) {
                        // A token error sends the user to login without a toast or status change,
                        // while other failures show the server message and set status 11.
                        if (ResponseObject.isOk(object)) {
                            mLogDatas = object.getResult().getData();
                            // The empty-list text is built from two string resources through the
                            // common_no_data_for format.
                            mRefreshListView.fillData(mLogDatas, getString(R.string.common_no_data_for, getString(R.string.no_yak_data)));
                        } else if (ResponseObject.isTokenError(object)) {
                            toLogin();
                        } else {
                            showToast(object.getMessage());
                            mRefreshListView.setLoadingStatus(11);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Exceptions from the request set status 12 without a toast.
                        mRefreshListView.setLoadingStatus(12);
                    }
                });
    }
}
