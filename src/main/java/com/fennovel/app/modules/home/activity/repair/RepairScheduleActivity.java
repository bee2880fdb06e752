package com.fennovel.app.modules.home.activity.repair;

import android.os.Bundle;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespRepirSche;
import com.fennovel.app.modules.home.activity.base.MvpBaseActivity;
import com.fennovel.app.mvp.contract.RepairScheduleContract;
import com.fennovel.app.mvp.model.RepairScheduleModeImpl;
import com.fennovel.app.mvp.presenter.RepairSchedulePresenter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

import java.util.List;

public class RepairScheduleActivity extends MvpBaseActivity<RepairScheduleContract.RepairScheduleModel, RepairScheduleContract.RepairScheduleView, RepairSchedulePresenter>
        implements RepairScheduleContract.RepairScheduleView {

    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<RespRepirSche.RepairSche> mRefreshListView;

    private int mBreakId = -1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_repair_schedule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(R.string.repair_sche_title);
        getNavigation().setShowRightButton(false);
    }

    private void initView() {
        mBreakId = getIntent().getIntExtra("repairId", -1);
        mRefreshListView.setAdapter(R.layout.item_repair_sche, new RefreshListView.OnListConvert<RespRepirSche.RepairSche>() {
            @Override
            public void convert(CommViewHolder viewHolder, RespRepirSche.RepairSche item, int position) {
                viewHolder.setText(R.id.txt_date, item.getRecordTime());
                viewHolder.setText(R.id.txt_detail, item.getContent());
                viewHolder.setVisible(R.id.view_top, position != 0);
                viewHolder.setGone(R.id.view_bottom, position == mRefreshListView.getDataSize() - 1);
                viewHolder.setVisible(R.id.view_center, position != mRefreshListView.getDataSize() - 1);
            }
        })
                .setOnRetry(new RefreshListView.OnRetry() {
                    @Override
                    public void onRetry() {
                        presenter.getRepairSche(mBreakId);
                    }
                })
                .setRefreshDisable()
                .build();
    }

    @Override
    public RepairScheduleContract.RepairScheduleModel createModel() {
        return new RepairScheduleModeImpl();
    }

    @Override
    public RepairSchedulePresenter createPresenter() {
        return new RepairSchedulePresenter();
    }

    @Override
    public RepairScheduleContract.RepairScheduleView createView() {
        return this;
    }

    @Override
    public void repairScheSuccess(List<RespRepirSche.RepairSche> data) {
        mRefreshListView.fillData(data);
    }

    @Override
    public void networkError() {
        mRefreshListView.setLoadingStatus(12);
    }
}
