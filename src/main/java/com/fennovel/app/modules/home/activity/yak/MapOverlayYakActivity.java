/*
 * Shows the yak GPS devices returned by the server and lets the user tick at most one. The OK
 * button hands the ticked device back to the caller as the "selectYak" result extra. onCreate
 * reads the "imei" extra, initView builds the list and the search bar, and getYakList then queries
 * devices near that IMEI and pre-ticks the one that matches it. The full result is kept in
 * devices. searchMac filters it into searchDevices by IMEI or name, and a search reset shows
 * devices again. Tick state lives on the bean objects in devices, so it carries over between the
 * filtered and full views.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.adapter.MapOverlayYakAdapter;
import com.fennovel.app.entitys.bean.YakGpsBeanNew;
import com.fennovel.app.entitys.req.ReqListYak;
import com.fennovel.app.entitys.resp.RespYakGpsDevices;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.view.TopSearchView;

import java.util.ArrayList;
import java.util.List;

public class MapOverlayYakActivity extends BaseActivity {

    @BindView(R.id.top_search_view)
    TopSearchView mTopSearchView;
    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<YakGpsBeanNew> mRefreshListView;

    private List<YakGpsBeanNew> devices;
    private List<YakGpsBeanNew> searchDevices;
    private MapOverlayYakAdapter mSelectYakAdapter;
    private YakGpsBeanNew mSelectYak;
    /**
     * IMEI passed in by the caller. It is sent as adjacentImei in the query, used to pre-tick its
     * device, and checked on OK to decide whether an empty selection may simply close the screen.
     */
    private String mImei = "";
    /**
     * Last search term. onRetry uses it to choose between querying the server again and filtering
     * the local list again.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImei = getIntent().getStringExtra("imei");
        initView();
        getYakList();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setLineIsVisible(false);
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setNavTitle(getString(R.string.track_txt_select_yak));
        // The OK action is a plain green TextView added as a right bar item rather than a menu
        // entry.
        TextView tv = new TextView(this);
        tv.setText(getString(R.string.common_ok));
        tv.setTextColor(getResources().getColor(R.color.common_green));
        getNavigation().addRightBar(tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the rows the adapter currently holds are scanned, so while a search is
                // active the choice has to be among the filtered rows.
                List<YakGpsBeanNew> yakGpsBeans = mSelectYakAdapter.getDataList();
                if (yakGpsBeans == null) {
                    finish();
                    return;
                }
                for (YakGpsBeanNew bean : yakGpsBeans) {
                    if (bean.isChecked()) {
                        mSelectYak = bean;
                        break;
                    }
                }
                // If nothing is ticked and an IMEI was passed in, the screen closes without
                // setting a result. If nothing is ticked and no IMEI was passed in, a toast is
                // shown and the screen stays open.
                if (mSelectYak != null) {
                    Intent intent = new Intent();
                    intent.putExtra("selectYak", mSelectYak);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (!mImei.equals("")) {
                        finish();
                    } else {
                        showToast(R.string.common_bo_yaks_to_selecte);
                    }
                }
            }
        });
        getNavigation().setLineIsVisible(false);
    }

    public void initView() {
        devices = new ArrayList<>();
        mSelectYakAdapter = new MapOverlayYakAdapter(this);
        mSelectYakAdapter.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row view carries its position as its tag. That position indexes the
                // adapter's current list, which may be filtered, so the clicked row is matched to
                // the full list by IMEI rather than by index.
                int position = (Integer) v.getTag();
                List<YakGpsBeanNew> dataList = mSelectYakAdapter.getDataList();
                // Toggles the matching device and clears every other one, so at most one device
                // stays ticked. Example: if A is ticked and B is clicked, A becomes false and B
                // becomes true; clicking B again unticks it.
                for (YakGpsBeanNew yakGpsBean : devices) {
                    if (yakGpsBean.getImei().equals(dataList.get(position).getImei())) {
                        yakGpsBean.setChecked(!yakGpsBean.isChecked());
                    } else {
                        yakGpsBean.setChecked(false);
                    }
                }
                mSelectYakAdapter.notifyDataSetChanged();
            }
        });
        mRefreshListView
                .setAdapter(mSelectYakAdapter)
                .addItemDecoration(R.drawable.divider_list_comm2)
                .setOnRetry(new RefreshListView.OnRetry() {
                    @Override
                    public void onRetry() {
                        // Retry repeats whatever last filled the list: a fresh server query when
                        // no keyword has been set, otherwise the local filter.
                        if (TextUtils.isEmpty(keyword)) {
                            getYakList();
                        } else {
                            searchMac(keyword);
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
                // Reset shows the full devices list again. Any ticks made while filtered remain,
                // because both views share the same bean objects.
                mRefreshListView.setData(devices);
                closeKeyboard();
            }
        });
    }

    /**
     * Matches case-insensitively on a substring of either the IMEI or the yak name; for example,
     * "ab" matches a yak named "Abby". An empty string returns early and leaves the list
     * unchanged.
     */
    public void searchMac(String str) {
        if (str.equals("")) {
            return;
        }
        searchDevices = new ArrayList<>();
        for (YakGpsBeanNew bean : devices) {
            if (bean.getImei().toUpperCase().contains(str.toUpperCase()) ||
                    bean.getYakName().toUpperCase().contains(str.toUpperCase())) {
                searchDevices.add(bean);
            }
        }
        // Uses the search-specific empty message, unlike the one getYakList passes.
        mRefreshListView.fillData(searchDevices, getString(R.string.common_no_data_search, getString(R.string.common_data_about)));
        LogUtil.e("已查到", "" + searchDevices.size());
    }

    private void getYakList() {
        ReqListYak data = new ReqListYak();
        data.adjacentImei = mImei;
        ServiceApi.getInstance().queryAllDevice(data, new ResponseListener<RespYakGpsDevices>() {
            @Override
            public void onResponse(ResponseObject<RespYakGpsDevices> response) {
                if (ResponseObject.isOk(response)) {
                    // A successful but empty reply leaves the previous devices and the list view
                    // untouched.
                    if (response.getResult().getYakList().size() > 0) {
                        devices = response.getResult().getYakList();
                        for (YakGpsBeanNew yakGpsBean : devices) {
                            // Ticks only the first device whose IMEI equals the one passed in.
                            if (yakGpsBean.getImei().equals(mImei)) {
                                yakGpsBean.setChecked(true);
                                break;
                            }
                        }
                        // searchDevices and devices refer to the same list object at this point.
                        searchDevices = devices;
                        mRefreshListView.fillData(devices, getString(R.string.common_no_data_for, getString(R.string.common_data_about)));
                    }
                } else if (ResponseObject.isTokenError(response)) {
                    toLogin();
                } else {
                    showToast(response.getMessage());
                    // Loading status 11 is set when the server replies with a failure, and 12 when
                    // the request itself errors. A token error sends the user to login instead.
                    mRefreshListView.setLoadingStatus(11);
                }
            }

            @Override
            public void onError(Exception exception) {
                mRefreshListView.setLoadingStatus(12);
            }
        });
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_select_yak;
    }
}
