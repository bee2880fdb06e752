/*
 * Searches devices by keyword and shows the results in a refreshable list. It switches between a
 * search panel with keyword history and a results screen under the navigation bar. A search, typed
 * or tapped from history, stores the keyword in search, hides the panel and calls retry on the
 * list, and a non-empty keyword is also saved to history. The list's refresh callback calls
 * queryAllDevice with that stored keyword, and the response either fills the list or sets a
 * failure state. A listener registered under mClassName updates list items through MyRefreshHelper
 * and is removed in onDestroy.
 */
package com.fennovel.app.modules.home.activity.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.adapter.ListYaksAdapter;
import com.fennovel.app.common.Functions;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.entitys.req.ReqListYak;
import com.fennovel.app.entitys.resp.RespYakGpsDevices;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.activity.yak.YakDetailsActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.MyRefreshHelper;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.view.TopSearchView;

import java.util.List;

/**
 * 列表查询设备账号
 */
public class QueryListActivity extends BaseActivity {

    @BindView(R.id.top_search_view)
    TopSearchView mTopSearchView;
    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<YakGpsBean> mRefreshListView;
    private ListYaksAdapter mAdapter;
    /**
     * The last keyword searched. The refresh callback reads this field rather than taking a
     * keyword, so it must be set before startSearch runs. It starts empty, which queryAllDevice
     * treats as no query.
     */
    private String search = "";
    private List<YakGpsBean> mList;

    @Override
    public int getContentViewId() {
        return R.layout.activity_query_list;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(false);
        getNavigation().setShowMenuButton(false);
        getNavigation().setNavTitle(R.string.query_txt_title);
        // The back button is hidden, but any back click still goes through backOnClick, the same
        // path as onBackPressed.
        getNavigation().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backOnClick();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // Registered after initView because the callback uses mAdapter. onDestroy removes it by
        // the same mClassName key.
        MyRefreshHelper.getInstance().addRefreshYakListener(mClassName, new MyRefreshHelper.RefreshYakListener() {
            @Override
            public void refreshYak(MyRefreshHelper.YakInfo yakInfo) {
                mAdapter.updateListItem(yakInfo);
            }
        });
    }

    @Override
    public void onBackPressed() {
        backOnClick();
    }

    private void backOnClick() {
        // The search panel is GONE only while results are shown, so its visibility acts as the
        // screen state. From results, back closes the keyboard, hides the navigation bar, rebuilds
        // the history (which may now include the latest keyword) and shows the panel again; from
        // the panel, back closes the activity.
        if (mTopSearchView.getVisibility() == View.GONE) {
            closeKeyboard();
            getNavigation().setVisibility(View.GONE);
            initHistory();
            mTopSearchView.setVisibility(View.VISIBLE);
        }
        else finish();
    }

    private void initView() {
        mAdapter = new ListYaksAdapter(this);
        mAdapter.setYakDetailListener(new ListYaksAdapter.IYakDetailClickLisner() {
            @Override
            public void yakDetailOnClick(YakGpsBean yakBean) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", yakBean.getYakId());
                startActivity(YakDetailsActivity.class, bundle);
            }
        });
        // Load-more is disabled, and the refresh callback ignores pageIndex and pageSize, sending
        // only the keyword.
        mRefreshListView.setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(this))
                .addItemDecoration(R.drawable.line_10dp, CommonUtils.dip2px(this, 10))
                .setLoadingViewEmptyState(R.drawable.comm_new_norecord,getString(R.string.search_no_yaks_data),getString(R.string.please_research_keyword))
                .setHeaderInfoLayoutVisible(true, false)
                .setLeftText(R.string.search_result)
                .setOnRefreshListener(new RefreshListView.OnRefreshData() {
                    @Override
                    public void onRefreshListener(int pageIndex, int pageSize) {
                        queryAllDevice(search);
                    }
                }).setLoadMoreEnable(false)
                .build();

        TextView tvLeft = mRefreshListView.getLeftTextView();
        // The result label is made 34 dp high with a 16 dp left margin, both converted to pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Functions.dip2px(34));
        params.setMargins(Functions.dip2px(16), 0, 0, 0);
        tvLeft.setLayoutParams(params);
        tvLeft.setTextSize(13);
        tvLeft.setTextColor(getResources().getColor(R.color.app_setting_tips_color));
        tvLeft.setGravity(Gravity.CENTER_VERTICAL);

        List<String> keyList = initHistory();
        if (keyList != null && keyList.size() > 0) mTopSearchView.getLineHistory().setVisibility(View.VISIBLE);
        else mTopSearchView.getLineHistory().setVisibility(View.GONE);

        mTopSearchView.listenEditText();
        mTopSearchView.setEditTextHint(R.string.query_txt_input_hint3);
        mTopSearchView.setOnSearchListener(new TopSearchView.OnSearchListener() {
            @Override
            public void onSearch(String value) {
                search = value;
                startSearch(search);
            }

            @Override
            public void onReset() {

            }
        });
        mTopSearchView.setOnActionListener(new TopSearchView.OnActionListener() {
            @Override
            public void onCancel() {
                // Cancel closes the activity directly, unlike back on the results screen, which
                // returns to the panel.
                finish();
            }

            @Override
            public void onClear() {
                // After the stored history is cleared, initHistory finds an empty list, removes
                // the chips and hides the history line.
                SharedPre.getInstance(QueryListActivity.this).clearQueryHistory();
                initHistory();
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // Each history chip carries its keyword as its tag, so tapping a chip reruns the
            // search with exactly that keyword.
            search = (String)v.getTag();
            startSearch(search);
        }
    };

    private List<String> initHistory() {
        // Old chips are removed first, so the repeated calls from back and clear do not show a
        // keyword twice.
        mTopSearchView.getFlowHistory().removeAllViews();
        List<String> keyList = SharedPre.getInstance(this).getQueryHistory();
        if (keyList.size() > 0) {
            for (String keyword : keyList) {
                TextView textView = mTopSearchView.buildFlowView(keyword, onClickListener);
                mTopSearchView.getFlowHistory().addView(textView);
            }
            mTopSearchView.getLineHistory().setVisibility(View.VISIBLE);
        }
        else {
            mTopSearchView.getLineHistory().setVisibility(View.GONE);
        }
        return keyList;
    }

    private void startSearch(String search) {
        closeKeyboard();

        // The screen switches to results before any query is made. Loading status 10 is set first,
        // and for an empty keyword it is replaced by 11 without querying or saving history.
        mTopSearchView.setVisibility(View.GONE);
        getNavigation().setVisibility(View.VISIBLE);
        mRefreshListView.setVisibility(View.VISIBLE);
        mRefreshListView.setLoadingStatus(10);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        if (search.isEmpty()) mRefreshListView.setLoadingStatus(11);
        else {
            mRefreshListView.retry();
            SharedPre.getInstance(this).saveQueryHistory(search);
        }
    }

    //查询所有设备信息列表
    private void queryAllDevice(String key) {
        // This repeats startSearch's empty check, so a refresh with no keyword sets status 11 and
        // sends no request.
        if(key.isEmpty()){
            mRefreshListView.setLoadingStatus(11);
            return;
        }

        ReqListYak req = new ReqListYak();
        req.keyword = key;
        ServiceApi.getInstance().queryAllDevice(req, new ResponseListener<RespYakGpsDevices>() {
            @Override
            public void onResponse(ResponseObject<RespYakGpsDevices> response) {
                if (ResponseObject.isOk(response)) {
                    // The list's beans are built from the result's yak list, and the whole list is
                    // replaced.
                    mList = RespYakGpsDevices.getYakBeans(response.getResult().getYakList());
                    mRefreshListView.setData(mList);
                } else if (ResponseObject.isTokenError(response)) {
                    toLogin();
                } else {
                    showToast(response.getMessage());
                    // A server-reported failure passes its response, so doOnFail sets status 12. A
                    // thrown error passes null, which shows the custom no-data text instead.
                    doOnFail(response, false);
                } }

            @Override
            public void onError(Exception e) {
                doOnFail(null, false);
            }
        });
        mList = mAdapter.getDataList();
    }

    /**
     * @param response 返回的发生错误的数据
     * @param isDelete 是否已删除的数据
     */
    @SuppressLint("StringFormatInvalid")
    private void doOnFail(ResponseObject<RespYakGpsDevices> response, boolean isDelete) {
        // Both callers pass isDelete as false, so only a null response reaches the custom message:
        // common_no_data_for formatted with the no_yak_data text.
        if(response == null || isDelete)
            mRefreshListView.setLoadingCustom(getString(R.string.common_no_data_for, getString(R.string.no_yak_data)));
        else mRefreshListView.setLoadingStatus(12);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener by mClassName pairs it with the registration in onCreate, so the
        // helper stops calling into this activity's adapter.
        MyRefreshHelper.getInstance().removeRefreshYakListener(mClassName);
    }
}
