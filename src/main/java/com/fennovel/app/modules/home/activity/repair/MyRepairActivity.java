package com.fennovel.app.modules.home.activity.repair;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespMessageNum;
import com.fennovel.app.entitys.resp.RespRepair;
import com.fennovel.app.modules.home.activity.base.MvpBaseActivity;
import com.fennovel.app.mvp.contract.MyRepairContract;
import com.fennovel.app.mvp.model.MyRepairModeImpl;
import com.fennovel.app.mvp.presenter.MyRepairPresenter;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.utils.CommonUtils;

import java.util.List;

public class MyRepairActivity extends MvpBaseActivity<MyRepairContract.MyRepairModel, MyRepairContract.MyRepairView, MyRepairPresenter>
        implements MyRepairContract.MyRepairView {

    @BindView(R.id.refresh_listView)
    RefreshListView<RespRepair.Repair> mRefreshListView;

    TextView mAllRead;

    private int mUnReadMsgNum = 0;//未读消息数量

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_repair_refresh_list;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(R.string.repair_my_list_title);
        getNavigation().setLineIsVisible(false);
        getNavigation().setShowRightButton(false);

        mAllRead = new TextView(this);
        mAllRead.setTextSize(16);
        mAllRead.setText(getResources().getString(R.string.all_read_str));
        mAllRead.setTextColor(getResources().getColor(R.color.comm_send_vericode));
        getNavigation().addRightBar(mAllRead);
        getNavigation().setShowRightButton(false);
        mAllRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateRepairMsgRead(null);
                for (RespRepair.Repair repair : mRefreshListView.getData()) {
                    repair.setRead(true);
                }
                mRefreshListView.getAdapter().notifyDataSetChanged();
                mAllRead.setTextColor(getResources().getColor(R.color.common_line));
                mAllRead.setEnabled(false);
                mUnReadMsgNum = 0;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mRefreshListView.setAdapter(R.layout.public_item_sys_news, new RefreshListView.OnListConvert<RespRepair.Repair>() {
            @Override
            public void convert(CommViewHolder viewHolder, RespRepair.Repair item, int position) {
                viewHolder.setGone(R.id.line_top, false);
                viewHolder.setGone(R.id.line_bottom, position == mRefreshListView.getDataSize() - 1);
                viewHolder.setVisible(R.id.img_news, !item.isRead());
                viewHolder.setText(R.id.txt_system_time, item.getUpdateTime());
                viewHolder.setText(R.id.txt_system_content, CommonUtils.getRepairDeviceName(MyRepairActivity.this, item.getDeviceTypeId(), item.getImei()));
                viewHolder.setImageResource(R.id.img_yak_head, R.drawable.msg_ico_fix);
            }
        }).setLayoutManager(new LinearLayoutManager(this))
                .addItemDecoration(R.drawable.divider_list_comm, 1)
                .setOnRefreshListener(new RefreshListView.OnRefreshData() {
                    @Override
                    public void onRefreshListener(int currPage, int pageSize) {
                        presenter.getMyRepair(currPage, pageSize);
                    }
                })
                .setOnLoadMoreListener(new RefreshListView.OnLoadMoreData() {
                    @Override
                    public void onLoadMoreListener(int currPage, int pageSize) {
                        presenter.getMyRepair(currPage, pageSize);
                    }
                }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                RespRepair.Repair repair = mRefreshListView.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("repairId", repair.getId());
                if (!repair.isRead()) {//消息未读
                    presenter.updateRepairMsgRead(repair.getId());
                    --mUnReadMsgNum;
                }
                judgeReadBtn();
                startActivity(RepairScheduleActivity.class, bundle);

            }
        }).setAutoRetry(false).build();
        presenter.getUnReadMessageNum();//未读消息数量
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRefreshListView.retry(true);
    }

    @Override
    public MyRepairContract.MyRepairModel createModel() {
        return new MyRepairModeImpl();
    }

    @Override
    public MyRepairPresenter createPresenter() {
        return new MyRepairPresenter();
    }

    @Override
    public MyRepairContract.MyRepairView createView() {
        return this;
    }

    @Override
    public void getMyRepairSuccess(List<RespRepair.Repair> data) {
        mRefreshListView.fillData(data);
    }

    @Override
    public void getMyRepaieFail(ResponseObject<RespRepair> respRepair) {
        // no reply at all (null) is a network failure
        mRefreshListView.setLoadingStatus(respRepair == null ? 12 : 11);
    }

    @Override
    public void networkError() {
        showToast(getString(R.string.error_no_network));
        mRefreshListView.setLoadingStatus(12);
    }

    private void judgeReadBtn() {
        if (mUnReadMsgNum <= 0) {
            mAllRead.setTextColor(getResources().getColor(R.color.common_line));
            mAllRead.setEnabled(false);
        } else {
            mAllRead.setTextColor(getResources().getColor(R.color.comm_send_vericode));
            mAllRead.setEnabled(true);
        }
    }

    @Override
    public void getUnreadMessageNumSuccess(ResponseObject<RespMessageNum> respMessageNumResponseObject) {
        mUnReadMsgNum = respMessageNumResponseObject.getResult().getCount();
        judgeReadBtn();
    }
}
