/*
 * Shows a paged, pull-to-refresh list of yak GPS devices with a search button, a filter drawer and
 * a total-count label. onCreateView inflates the layout and looks up the views, and
 * initNavigationBar then builds the adapter and list, so it must run after onCreateView. Both
 * refresh and load-more go through queryAllDevice, which hands the request to the MyHomeListFilter
 * created in initView. The response fills the list, updates the count and may show a one-time
 * guide. A refresh listener registered under mClassName lets other code update single rows, and
 * onDestroy removes it under the same key.
 */
package com.fennovel.app.modules.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.app.adapter.ListYaksAdapter;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.entitys.resp.RespYakGpsDevices;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.QueryListActivity;
import com.fennovel.app.modules.home.activity.yak.YakDetailsActivity;
import com.fennovel.app.modules.home.fragment.base.BaseFragment;
import com.fennovel.app.utils.MyHomeListFilter;
import com.fennovel.app.utils.MyRefreshHelper;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.ClassicsFooterVisible;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.utils.CommonUtils;

import java.util.List;

/**
 * 主页列表
 */
public class ListFragment extends BaseFragment {

    private ImageView mIvSearch;
    private ImageView mIvFilter;
    private TextView mTvYaksNum;
    private RefreshListViewAnim<YakGpsBean> mRefreshListView;
    private ListYaksAdapter mAdapter;
    private View mRootView;
    private MyHomeListFilter mListFilter;
    private List<YakGpsBean> mListData; //数据集合

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView =  inflater.inflate(R.layout.home_list_page, container, false);
        mIvSearch = mRootView.findViewById(R.id.iv_search);
        mIvFilter = mRootView.findViewById(R.id.iv_filter);
        mTvYaksNum = mRootView.findViewById(R.id.tv_yaks_num);
        // The layout's refresh_listView must be a RefreshListViewAnim, and the YakGpsBean type
        // argument rests only on this cast.
        mRefreshListView = (RefreshListViewAnim<YakGpsBean>) mRootView.findViewById(R.id.refresh_listView);

        return mRootView;
    }

    @Override
    public void initNavigationBar() {
        initView();
        // Registered under mClassName so onDestroy can remove exactly this listener; pushed yak
        // info goes to the adapter's updateListItem, which needs mAdapter, so this runs only after
        // initView.
        MyRefreshHelper.getInstance().addRefreshYakListener(mClassName, new MyRefreshHelper.RefreshYakListener() {
            @Override
            public void refreshYak(MyRefreshHelper.YakInfo yakInfo) {
                mAdapter.updateListItem(yakInfo);
            }
        });
    }

    private void initView() {

        // The null check keeps the first filter instance if initView runs again, so that instance
        // keeps the root view it was first given.
        if (mListFilter == null) {
            mListFilter = new MyHomeListFilter(mContext, mRootView);
        }
        //搜索
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeat taps so the search screen is not opened twice.
                if (CommonUtils.isFastClick()) return;
                startActivity(QueryListActivity.class);
            }
        });
        //设置筛选
        mIvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListFilter.controlDrawer(true);
            }
        });

        mAdapter = new ListYaksAdapter(getContext());
        mAdapter.setYakDetailListener(new ListYaksAdapter.IYakDetailClickLisner() {
            @Override
            public void yakDetailOnClick(YakGpsBean yakGpsBean) {
                // A click can arrive after the fragment is detached, and startActivity needs an
                // attached fragment.
                if (!isAdded()) return;
                Bundle bundle = new Bundle();
                // The details screen gets the yak id under the key "id".
                bundle.putInt("id", yakGpsBean.getYakId());
                startActivity(YakDetailsActivity.class, bundle);
            }
        });

        mRefreshListView.getRefreshLayout().setRefreshFooter(new ClassicsFooterVisible(getContext()));
        mRefreshListView.getRefreshLayout().setEnableFooterFollowWhenLoadFinished(true);
        // The list view supplies pageIndex and pageSize; refresh and load-more share one query, so
        // the difference between them lies only in those values.
        mRefreshListView.setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(R.drawable.line_10dp, CommonUtils.dip2px(getContext(), 10))
                .setLoadingViewEmptyState(R.drawable.ico_noanimals, getString(R.string.have_no_yaks_data))
                .setOnRefreshListener(new RefreshListView.OnRefreshData() {
                    @Override
                    public void onRefreshListener(int pageIndex, int pageSize) {
                        queryAllDevice(pageIndex, pageSize);
                    }
                }).setOnLoadMoreListener(new RefreshListView.OnLoadMoreData() {
            @Override
            public void onLoadMoreListener(int pageIndex, int pageSize) {
                queryAllDevice(pageIndex, pageSize);
            }
        }).build();
        ((DefaultItemAnimator) mRefreshListView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
    }


    /**
     * Lets other code reload the list: it sets the loading status, then calls the list view's
     * retry.
     */
    public void queryData() {
        mRefreshListView.setLoadingStatus(10);
        mRefreshListView.retry(false);
    }

    /**
     * 关闭筛选窗口
     */
    public boolean closeDrawer(){
        // Returns false when the filter has not been built yet, otherwise whatever
        // controlDrawer(false) reports.
        if (mListFilter != null) return mListFilter.controlDrawer(false);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 页面销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyRefreshHelper.getInstance().removeRefreshYakListener(mClassName);
    }

    /**
     * 查询所有设备
     *
     * @param pageIndex
     * @param pageSize
     */
    private void queryAllDevice(int pageIndex, int pageSize) {
       mListFilter.queryAllDevice(pageIndex, pageSize, new ResponseListener<RespYakGpsDevices>() {
           @Override
           public void onResponse(ResponseObject<RespYakGpsDevices> responseObject) {
               if (!isAdded()) return;
               // The count is reset first so a failed or error response shows 0 rather than a
               // stale total.
               mTvYaksNum.setText("0");
               if (ResponseObject.isOk(responseObject)) {
                   // mListData holds only the page just received; putData passes it on to the list
                   // view.
                   mListData = RespYakGpsDevices.getYakBeans(responseObject.getResult().getYakList());
                   mTvYaksNum.setText(String.valueOf(responseObject.getResult().getPage().getTotalRecord()));
                   // The guide shows at most once: only for a non-empty result while the saved
                   // flag is still true, and the flag is cleared right after. The cast requires
                   // the host to be HomeActivity.
                   if (mListData != null && mListData.size() > 0 && SharedPre.getInstance(getContext()).getIsFirstList()) {
                       ((HomeActivity) mActivity).showListGuide();
                       SharedPre.getInstance(getContext()).saveIsFirstList(false);
                   }
                   mRefreshListView.putData(mListData);
               }  else if (ResponseObject.isTokenError(responseObject)) {
                  // A token error goes to login without changing the list's loading status.
                  toLogin();
               } else {
                   showToast(responseObject.getMessage());
                   doOnFail();
               }
           }

           @Override
           public void onError(Exception e) {
               // Exceptions set a different loading status from server-side failures, which go
               // through doOnFail.
               mRefreshListView.setLoadingStatus(12);
           }
       });

    }

    /**
     * 失败回调
     */
    private void doOnFail() {
        mRefreshListView.setLoadingStatus(11);
    }

}
