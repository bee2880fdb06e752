/*
 * Lists devices returned by queryCollRollYaks in pages, filtered by one of three states chosen
 * with the "type" argument, and shows the total count in the list header. initMyData maps the type
 * to a start and end range, builds the list and styles the header's left text. queryData resets
 * isFirstLoad and calls retry, which the refresh listener turns into queryCollRollYaks. The first
 * successful page of each reload reports the total to ReportDetailActivity. Tapping a row opens a
 * track screen or a location screen, depending on the row's call-roll time state.
 */
package com.fennovel.app.modules.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.adapter.ReportDetailAdapter;
import com.fennovel.app.common.Functions;
import com.fennovel.app.entitys.bean.YakDetails;
import com.fennovel.app.entitys.resp.RespYakListCall;
import com.fennovel.app.modules.home.activity.main.ReportDetailActivity;
import com.fennovel.app.modules.home.activity.track.DeviceTrackActivity;
import com.fennovel.app.modules.home.activity.track.LocationDetailActivity;
import com.fennovel.app.modules.home.fragment.base.BaseFragment;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

import java.util.List;

/**
 * 报表(实时)
 */
public class ReportDetailFragment extends BaseFragment {
    /**
     * Filled in by ReportDetailFragment_ViewBinding from refresh_listView; initMyData uses it, so
     * it relies on the binding having run first.
     */
    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<RespYakListCall.YakDetailsCall> mRefreshListView;
    private int mType;
    /**
     * Holds only the page most recently received, not the accumulated list.
     */
    private List<RespYakListCall.YakDetailsCall> mYakGpsBeanList;
    private ReportDetailAdapter mAdapter;

    /**
     * Sent as the filter range to queryCollRollYaks. The switch in initData has no default, so
     * both values stay 0 for an unknown type.
     */
    private int reqCallRollStart;
    private int reqCallRollEnd;

    /**
     * The total count is taken from the first successful response of each reload (queryData), so
     * loading more pages leaves it unchanged.
     */
    private boolean isFirstLoad = true;

    /**
     * Stores the type in the fragment's arguments, which survive recreation; initMyData reads it
     * back with a default of 0.
     */
    public static ReportDetailFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ReportDetailFragment reportRealTimeFragment = new ReportDetailFragment();
        reportRealTimeFragment.setArguments(bundle);
        return reportRealTimeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        return view;
    }

    private void initData() {
        // Type 0 sends 0 to 0, type 1 sends 3 to 3 and type 2 sends 1 to 2 as the start and end of
        // the range.
        switch (mType) {
            case 0://全部
                reqCallRollStart = 0;
                reqCallRollEnd = 0;
                break;
            case 1://离线
                reqCallRollStart = 3;
                reqCallRollEnd = 3;
                break;
            case 2://在线
                reqCallRollStart = 1;
                reqCallRollEnd = 2;
                break;
        }
    }

    @Override
    protected void initMyData() {
        super.initMyData();
        // initData must run after this read, because it maps the type just read to the request
        // range.
        mType = getArguments().getInt("type", 0);
        initData();
        mAdapter = new ReportDetailAdapter(getContext());
        // The header's left text starts as the video_list_num string and is replaced by the total
        // record count after the first successful load.
        mRefreshListView.setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(R.drawable.divider_list_comm)
                .setLoadingViewEmptyState(R.drawable.ico_noanimals, getString(R.string.have_no_yaks_data))
                .setHeaderInfoLayoutVisible(true, false, false)
                .setLeftText(R.string.video_list_num)
                .setOnRefreshListener(new RefreshListView.OnRefreshData() {
                    @Override
                    public void onRefreshListener(int pageIndex, int pageSize) {
                        queryCollRollYaks(pageIndex, pageSize);
                    }
                })
                .setOnLoadMoreListener(new RefreshListView.OnLoadMoreData() {
                    @Override
                    public void onLoadMoreListener(int pageIndex, int pageSize) {
                        queryCollRollYaks(pageIndex, pageSize);
                    }
                })
                .setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Rows whose getCallRollTimeState is nonzero open DeviceTrackActivity;
                        // rows where it is 0 open LocationDetailActivity. Both get the same bundle
                        // built through changeToYakDetail.
                        RespYakListCall.YakDetailsCall call = mAdapter.getItem(position);
                        YakDetails yakDetails = changeToYakDetail(call);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", yakDetails.getId());
                        bundle.putString("imei", yakDetails.getImei());
                        bundle.putString("icon", yakDetails.getIcon());
                        bundle.putString("devicename", yakDetails.getName());
                        bundle.putInt("deviceTypeId",yakDetails.getDeviceTypeId());
                        if(call.getCallRollTimeState() != 0){
                            startActivity(DeviceTrackActivity.class, bundle);
                        }else{
                            startActivity(LocationDetailActivity.class, bundle);
                        }
                    }
                })
                .build();
        //设置界面左下部份文字的格式
        TextView leftTextView = mRefreshListView.getLeftTextView();
        // Functions.dip2px converts dp to pixels, so the 34 dp height and 16 dp left margin scale
        // with screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                Functions.dip2px(34));
        params.setMargins(Functions.dip2px(16), 0, 0, 0);
        leftTextView.setLayoutParams(params);
        leftTextView.setTextSize(13);
        leftTextView.setTextColor(getResources().getColor(R.color.app_setting_tips_color));
        leftTextView.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void initNavigationBar() {
    }

    /**
     * Copies only the five fields the detail screens read: id from getYakId, imei, icon, name from
     * getYakName, and the device type id.
     */
    private YakDetails changeToYakDetail(RespYakListCall.YakDetailsCall data){
        YakDetails details = new YakDetails();
        details.setId(data.getYakId());
        details.setImei(data.getImei());
        details.setIcon(data.getIcon());
        details.setName(data.getYakName());
        details.setDeviceTypeId(data.getDeviceTypeId());
        return details;
    }

    /**
     * Resetting isFirstLoad before retry makes the next successful response update the total count
     * again.
     */
    public void queryData() {
        isFirstLoad = true;
        mRefreshListView.retry();
    }

    /**
     * Refresh and load-more both arrive here with the page the list supplies, and every successful
     * page is passed to fillData.
     */
    private void queryCollRollYaks(int pageIndex, int pageSize) {
        ServiceApi.getInstance().queryCollRollYaks(
                reqCallRollStart, reqCallRollEnd,
                pageIndex, pageSize,
                new ResponseListener<RespYakListCall>() {
                    @Override
                    public void onResponse(ResponseObject<RespYakListCall> tncResponseObject) {
                        if (ResponseObject.isOk(tncResponseObject)) {
                            mYakGpsBeanList = tncResponseObject.getResult().getData();
                            mRefreshListView.fillData(mYakGpsBeanList);
                            // For example, a reload whose first reply reports totalRecord 42 sends
                            // 42 to the activity for this type and shows "42" in the header. Later
                            // pages leave both unchanged until queryData runs again. A token error
                            // leaves isFirstLoad unchanged.
                            if(isFirstLoad) {
                                int totalRecord = tncResponseObject.getResult().getPage().getTotalRecord();
                                ((ReportDetailActivity)mActivity).refreshAllDataSize(mType , totalRecord);
                                mRefreshListView.setLeftText(totalRecord + "");
                                isFirstLoad = false;
                            }
                        } else if (ResponseObject.isTokenError(tncResponseObject)) {
                            toLogin();
                        } else {
                            showToast(tncResponseObject.getMessage());
                            // Any other failure shows the message and sets loading status 11, and
                            // the total shown is not reset.
                            mRefreshListView.setLoadingStatus(11);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ((ReportDetailActivity)mActivity).refreshAllDataSize(mType , 0);
                        mRefreshListView.setLoadingStatus(12);
                    }
                }
        );
    }
}
