/*
 * Lets the user pick one yak from a list and returns it as the "selectYak" result extra on the
 * first row tap. onCreate reads the "imei", "yaks" and "ifOverlay" extras and builds the views.
 * With ifOverlay set, the list comes from the passed "yaks", converted to YakGpsBean. Otherwise
 * getYakList fetches the list from the server. The full list is kept in devices, searchMac filters
 * it by IMEI or name, and a search reset shows it again.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.adapter.SelectYakAdapter;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.entitys.bean.YakGpsBeanSer;
import com.fennovel.app.entitys.resp.RespYakList;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.view.TopSearchView;

import java.util.ArrayList;
import java.util.List;

public class SelectYakActivity extends BaseActivity {

    @BindView(R.id.top_search_view)
    TopSearchView mTopSearchView;
    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<YakGpsBean> mRefreshListView;

    private List<YakGpsBean> devices;
    private List<YakGpsBean> searchDevices;
    private SelectYakAdapter mSelectYakAdapter;
    private YakGpsBean mSelectYak;
    private String mImei = "";
    private String mStrSearch;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImei = getIntent().getStringExtra("imei");
        // The "yaks" extra is read as a serializable list of YakGpsBeanSer. With ifOverlay set, a
        // null or empty list leaves devices empty and no server fetch is made.
        List<YakGpsBeanSer> yakList = (List<YakGpsBeanSer>) getIntent().getSerializableExtra("yaks");
        boolean ifOverlay = getIntent().getBooleanExtra("ifOverlay", false);
        initView();
        if (ifOverlay) {
            if (yakList != null && yakList.size() > 0) {
                devices = YakGpsBeanSer.changeToGpsBean(yakList);
                // devices and searchDevices share one list object here.
                searchDevices = devices;
                mRefreshListView.setData(devices);
            }
        } else {
            getYakList();
        }
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setLineIsVisible(false);
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(getString(R.string.track_txt_select_yak));
        getNavigation().setLineIsVisible(false);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_select_yak;
    }

    public void initView() {
        devices = new ArrayList<>();
        mSelectYakAdapter = new SelectYakAdapter(this);
        // The caller's IMEI goes to the adapter rather than being used to tick a bean in this
        // class.
        mSelectYakAdapter.setSelectImei(mImei);
        mRefreshListView
                .setAdapter(mSelectYakAdapter)
                .setLayoutManager(new LinearLayoutManager(this))
                .addItemDecoration(R.drawable.divider_list_comm2)
                .setOnRetry(new RefreshListView.OnRetry() {
                    @Override
                    public void onRetry() {
                        // Retry repeats whatever last filled the list: the server query when no
                        // keyword has been set, otherwise the local filter.
                        if (TextUtils.isEmpty(keyword)) {
                            getYakList();
                        } else {
                            searchMac(keyword);
                        }
                    }
                })
                .setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Takes the tapped item from the adapter, whose contents reflect any
                        // active filter, and returns it at once. There is no separate OK step on
                        // this screen.
                        mSelectYak = (YakGpsBean) mSelectYakAdapter.getItem(position);
                        if (mSelectYak != null) {
                            Intent intent = new Intent();
                            intent.putExtra("selectYak", mSelectYak);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                })
                .setRefreshDisable()
                .setAutoRetry(false).build();

        mTopSearchView.listenEditText();
        mTopSearchView.setOnSearchListener(new TopSearchView.OnSearchListener() {
            @Override
            public void onSearch(String search) {
                keyword = search;
                searchMac(keyword);
                closeKeyboard();
            }

            @Override
            public void onReset() {
                // Reset shows the full devices list again, whichever source filled it.
                mRefreshListView.setData(devices);
                closeKeyboard();
            }
        });
    }

    /**
     * Matches case-insensitively on a substring of the IMEI or the yak name. An empty string
     * returns early and leaves the list as it is.
     */
    public void searchMac(String str) {
        if (str.equals("")) {
            return;
        }
        searchDevices = new ArrayList<>();
        for (YakGpsBean bean : devices) {
            if (bean.getImei().toUpperCase().contains(str.toUpperCase()) ||
                    bean.getYakName().toUpperCase().contains(str.toUpperCase())) {
                searchDevices.add(bean);
            }
        }
        // No empty message is passed here, unlike in getYakList.
        mRefreshListView.fillData(searchDevices);
        LogUtil.e("已查到", "" + searchDevices.size());
    }

    private void getYakList() {
        // Requests the list with an empty string and two zeros as arguments. The reply's data is
        // converted to YakGpsBean through RespYakList.changeToGpsBen.
        ServiceApi.getInstance().getYaksList("", 0, 0, new ResponseListener<RespYakList>() {
            @Override
            public void onResponse(ResponseObject<RespYakList> response) {
                if (ResponseObject.isOk(response)) {
                    // A successful reply always replaces devices, even when it holds no items.
                    devices = RespYakList.changeToGpsBen(response.getResult().getData());
                    searchDevices = devices;
                    mRefreshListView.fillData(devices, getString(R.string.common_no_data_for, getString(R.string.common_data_about)));
                } else if (ResponseObject.isTokenError(response)) {
                    toLogin();
                } else {
                    showToast(response.getMessage());
                    // Loading status 11 is set for a failure reported by the server, and 12 when
                    // the request itself errors. A token error goes to login instead.
                    mRefreshListView.setLoadingStatus(11);
                }
            }

            @Override
            public void onError(Exception exception) {
                mRefreshListView.setLoadingStatus(12);
            }
        });
    }
}
