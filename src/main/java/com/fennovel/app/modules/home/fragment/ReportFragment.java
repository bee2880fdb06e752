/*
 * Shows one page of a device list inside a pager, with mType choosing what the page shows. Type 0
 * shows the arrived list, mArrivedData. Type 1 shows the unarrived list, which is mData minus any
 * item whose upper-cased imei is in mArrivedMap. Any other type shows mData unchanged. Outside
 * code pushes the full list through setData and reports single imeis through setArrivedData and
 * setUnArrivedData. setViewPager must run before onCreateView. The host must also supply a "type"
 * argument, which onAttach reads. Tapping an item opens a track screen for type 1 and a location
 * screen otherwise, passing the item's id, imei, icon, name and device type.
 */
package com.fennovel.app.modules.home.fragment;

import android.content.Context;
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
import com.fennovel.app.adapter.ReportYakAdapter;
import com.fennovel.app.common.Functions;
import com.fennovel.app.entitys.resp.RespYakListCall;
import com.fennovel.app.modules.home.activity.track.DeviceTrackActivity;
import com.fennovel.app.modules.home.activity.track.LocationDetailActivity;
import com.fennovel.app.modules.home.fragment.base.BaseFragment;
import com.fennovel.app.utils.MyViewPager;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.view.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportFragment extends BaseFragment {



    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<RespYakListCall.YakDetailsCall> mRefreshListView;
    private ReportYakAdapter mAdapter;
    private List<RespYakListCall.YakDetailsCall> mData = new ArrayList<>();
    /**
     * Items are only ever appended to this list here, and getArrivedData hands out this same
     * object.
     */
    private List<RespYakListCall.YakDetailsCall> mArrivedData = new ArrayList<>();
    /**
     * Works as a set of upper-cased imeis already handled, with the original imei as the value, so
     * matching ignores case. Both arrival methods read it and both can write to it, so an imei
     * recorded by either one makes later calls for it do nothing.
     */
    private Map<String,String> mArrivedMap = new HashMap<>();
    private MyViewPager pager;
    /**
     * Set by setViewPager and again by onAttach from the arguments, so the argument value is the
     * one that wins.
     */
    private int mType;

    @Override
    public void initNavigationBar() {
        getNavigation().setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_common_refresh_list, container, false);
        // pager is only assigned in setViewPager, so that call must come before the view is built
        // or this line fails; the view is registered under the page index mType.
        pager.setObjectForPosition(view,mType);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Bundle.getInt gives 0 when "type" is missing, so a fragment without that key behaves as
        // the arrived page.
        mType = getArguments().getInt("type");
        LogUtil.i("mType:" + mType);
    }

    public void setViewPager(MyViewPager pager,int type) {
        this.pager = pager;
        mType = type;
    }

    @Override
    protected void initMyData() {
        super.initMyData();
        mAdapter = new ReportYakAdapter(getContext());
        // Pull-to-refresh and load-more are both off, so the list changes only through setData,
        // fillData and loadData in this class.
        mRefreshListView.setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(R.drawable.divider_list_comm)
                .setHeaderInfoLayoutVisible(true, false)
                .setLeftText(R.string.video_list_num)
                .setRefreshEnable(false)
                .setLoadMoreEnable(false)
                .setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        Bundle bundle = new Bundle();
                        // The item is read from the adapter at the tapped position, so the bundle
                        // matches whatever list is on screen at that moment.
                        RespYakListCall.YakDetailsCall item = mAdapter.getItem(pos);
                        bundle.putInt("id", item.getId());
                        bundle.putString("imei", item.getImei());
                        bundle.putString("icon", item.getIcon());
                        bundle.putString("devicename", item.getYakName());
                        bundle.putInt("deviceTypeId", item.getDeviceTypeId());

                        // mType is read at tap time, so type 1 opens DeviceTrackActivity and every
                        // other type opens LocationDetailActivity.
                        if (mType == 1) {
                            startActivity(DeviceTrackActivity.class, bundle);
                        }else {
                            startActivity(LocationDetailActivity.class, bundle);
                        }
                    }
                })
                .setNestedScrollingDisabled()
                .build();
        // Retry only closes the loading dialog and starts no reload, because the data comes in
        // from outside through setData.
        mRefreshListView.getLoadingView().setNetworkRetryListener(new LoadingView.onNetworkRetryListener() {
            @Override
            public void onNetworkRetryEvent() {
                mRefreshListView.getLoadingView().dismissDialog();
            }
        });

        // Restyles the header's left label to 34dp high with a 16dp left margin, 13sp text and
        // vertically centred text.
        TextView leftText = mRefreshListView.getLeftTextView();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, Functions.dip2px(34));
        lp.setMargins(Functions.dip2px(16), 0, 0, 0);
        leftText.setLayoutParams(lp);
        leftText.setTextSize(13);
        leftText.setTextColor(getResources().getColor(R.color.app_setting_tips_color));
        leftText.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void loadData() {
        super.loadData();
        // On the arrived page (type 0), mData is not shown; the loading dialog is just closed and
        // the list waits for setData or setArrivedData to fill it.
        if (mData != null && mType != 0) {
            mRefreshListView.setData(mData);
        } else {
            mRefreshListView.getLoadingView().dismissDialog();
        }
    }

    @Override
    protected void initMyView() {
        super.initMyView();
    }


    public void setData(List<RespYakListCall.YakDetailsCall> data) {

        // Refills the existing list rather than replacing it, so a list taken earlier from
        // getUnArrivedData sees the new contents.
        mData.clear();
        mData.addAll(data);
        // A reply before the page's view exists is kept in mData; loadData shows it then.
        if (mRefreshListView == null) return;
        if(mType == 0) {
            mRefreshListView.getLoadingView().dismissDialog();
            for (RespYakListCall.YakDetailsCall item : mData){
                // Matches on the upper-cased imei. For example, if the map holds "AB12" and mData
                // holds "ab12" and "cd34", only the "ab12" item is appended, and the list is
                // refilled after each match.
                if(mArrivedMap.containsKey(item.getImei().toUpperCase())){
                    mArrivedData.add(item);
                    mRefreshListView.fillData(mArrivedData);
                }
            }
        }else if(mType == 1){
            // Walks backwards so that removing index i never shifts an index still to be visited.
            // For example, with imeis [a, b, c] and b recorded, index 2 is kept, index 1 is
            // removed, and index 0 is kept.
            for (int i = mData.size() - 1;i >= 0;--i) {
                if(mArrivedMap.containsKey(mData.get(i).getImei().toUpperCase())){
                    mData.remove(i);
                }
            }
            mRefreshListView.setData(mData);
        }else {
            mRefreshListView.setData(mData);
        }

    }

    //已经到达事件
    public void setArrivedData(String imei){
        if (mData == null)
            return;

        // Each imei is handled at most once, whatever its letter case, and a second call returns
        // here.
        if(mArrivedMap.containsKey(imei.toUpperCase())){
            return;
        }

        // Only the arrived page acts on this event; on other pages the imei is not recorded, so a
        // later call for the same imei is checked again.
        if(mType == 0) {
            for (RespYakListCall.YakDetailsCall item : mData){
                if(item.getImei().toUpperCase().equals(imei.toUpperCase())){
                    mArrivedData.add(item);
                    // Items still collect while the view is unbound.
                    if (mRefreshListView != null) mRefreshListView.fillData(mArrivedData);
                }
            }
            mArrivedMap.put(imei.toUpperCase(),imei);
        }
    }

    //还没到达事件
    public void setUnArrivedData(String imei){
        if (mData == null)
            return;

        if(mArrivedMap.containsKey(imei.toUpperCase())){
            return;
        }

        // Removes every item with this imei from mData on any page, walking backwards so that
        // removals don't skip items.
        for (int i = mData.size() - 1;i >= 0;--i) {
            if(mData.get(i).getImei().toUpperCase().equals(imei.toUpperCase())){
                mData.remove(i);
            }
        }
        if (mRefreshListView != null) mRefreshListView.setData(mData);
        // Once recorded, this imei is also filtered out of any later setData call on a type 1
        // page.
        mArrivedMap.put(imei.toUpperCase(),imei);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<RespYakListCall.YakDetailsCall> getArrivedData(){
        return mArrivedData;
    }
    public List<RespYakListCall.YakDetailsCall> getUnArrivedData(){
        return mData;
    }
}
