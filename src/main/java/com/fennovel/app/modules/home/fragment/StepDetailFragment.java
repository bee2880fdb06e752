/*
 * Shows a list of dates and step counts for one device. The type argument picks the period: 0 is
 * week, 1 is month, 2 is year. getInstance stores the device id and type as arguments, and
 * onActivityCreated reads them back before building the list. The step request is only issued from
 * the list's retry callback, and its reply either fills the list, sends the user to login on a
 * token error, or sets a failure status.
 */
package com.fennovel.app.modules.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespStepsInfo;
import com.fennovel.app.modules.home.fragment.base.BaseFragment;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

import java.util.List;

/**
 * 阿卡历史步数详细
 */

public class StepDetailFragment extends BaseFragment {


    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<RespStepsInfo.Steps> mRefreshListView;
    private int mYakId;
    private int mType;

    /**
     * Stores both ids as arguments, so they come back through onActivityCreated.
     */
    public static StepDetailFragment getInstance(int yakId,int type){
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        bundle.putInt("yakId",yakId);
        StepDetailFragment fragment=new StepDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        return view;
    }

    @Override
    public void initNavigationBar() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both values default to 0 when missing, which means device 0 and the week period.
        mYakId=getArguments().getInt("yakId",0);
        mType=getArguments().getInt("type",0);

        initView();
    }

    private void initView(){
        // Each row shows the entry's date and its step count as text; pull-to-refresh is disabled.
        mRefreshListView
                .setAdapter(R.layout.item_steps, new RefreshListView.OnListConvert<RespStepsInfo.Steps>() {
                    @Override
                    public void convert(CommViewHolder holder, RespStepsInfo.Steps data, int position) {
                        holder.setText(R.id.txt_date,data.getDate());
                        holder.setText(R.id.txt_steps_num,data.getStep()+"");
                    }
                }).setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(R.drawable.divider_list_comm)
                .setOnRetry(new RefreshListView.OnRetry() {
                    @Override
                    public void onRetry() {
                        // This is the only place that calls getHealthSteps, so every load runs
                        // through a retry.
                        getHealthSteps(mYakId,mType);
                    }
                })
                .setRefreshDisable()
                .build();
    }

    private void getHealthSteps(int yakId, final int typeId) {
        // Stays null for any type other than 0, 1 or 2, and is sent that way.
        String period = null;
        if (typeId == 0) {
            period = "week";

        } else if (typeId == 1) {
            period = "month";

        } else if (typeId == 2) {
            period = "year";

        }

        ServiceApi.getInstance().getYakStepsInfo(yakId, period, new ResponseListener<RespStepsInfo>() {
            @Override
            public void onResponse(ResponseObject<RespStepsInfo> response) {

                if (ResponseObject.isOk(response)) {
                    RespStepsInfo object = response.getResult();
                    List<RespStepsInfo.Steps> data = null;
                    // Takes the list that matches the requested period; for an unknown type, data
                    // stays null when it is passed to fillData.
                    switch (typeId){
                        case 0:
                            data = object.getWeek();
                            break;
                        case 1:
                            data = object.getMonth();
                            break;
                        case 2:
                            data = object.getYear();
                            break;
                    }
                    mRefreshListView.fillData(data);

                } else if (ResponseObject.isTokenError(response)) {
                    toLogin();
                } else {
                    showToast(response.getMessage());
                    // 加载失败状态
                    mRefreshListView.setLoadingStatus(11);
                }
            }

            @Override
            public void onError(Exception e) {
                // getString needs an attached fragment, so the toast is skipped after detach; the
                // status is still set.
                if (isAdded())
                    showToast(getString(R.string.error_no_network));
                // 网络错误状态
                mRefreshListView.setLoadingStatus(12);
            }
        });
    }



}
