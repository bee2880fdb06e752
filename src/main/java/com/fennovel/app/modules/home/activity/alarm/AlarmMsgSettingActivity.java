/*
 * Lists the user's alarm push settings and lets each be switched on or off, deleted, or added. The
 * list is fetched in onResume, so it reloads on every return to the screen, including after adding
 * one in AlarmSettingNewActivity. Adapter callbacks pass a row position to the presenter. The
 * presenter answers through alarmSettingList, deleteAlarmSetting and openAlarmSuccess, which
 * update the adapter. Failures set loading status 12 or 11.
 */
package com.fennovel.app.modules.home.activity.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.adapter.alarm.AlarmMsgAdapter;
import com.fennovel.app.entitys.resp.AlarmSetting;
import com.fennovel.app.mvp.base.BaseMvpActivity;
import com.fennovel.app.mvp.contract.AlarmMsgSettingContract;
import com.fennovel.app.mvp.model.AlarmMsgSettingModeImpl;
import com.fennovel.app.mvp.presenter.AlarmMsgSettingPresenter;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.utils.CustomMyAlertDialog;
import com.fennovel.basesevice.view.MyAlertDialog;

import java.util.List;

/**
 * 报警推送设置
 */
public class AlarmMsgSettingActivity extends BaseMvpActivity<AlarmMsgSettingContract.AlarmMsgSettingModel, AlarmMsgSettingContract.AlarmMsgSettingView, AlarmMsgSettingPresenter> implements AlarmMsgSettingContract.AlarmMsgSettingView, AlarmMsgAdapter.OnActionListener {

    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<AlarmSetting.Data> mRefreshListView;
    @BindView(R.id.add_btn)
    TextView mAddBtn;


    /**
     * Kept as a field because deleteAlarmSetting and openAlarmSuccess change rows through it
     * directly.
     */
    private AlarmMsgAdapter mAdapter;
    /**
     * Built once in initView and reused for every delete.
     */
    private MyAlertDialog mDeleteAlert;
    private List<AlarmSetting.Data> mAlarmSettingList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(R.string.warn_setting_msg);
        getNavigation().getRightButton().setImageResource(R.drawable.comm_navbar_ico_add);
        getNavigation().setShowRightButton(true);
        // The right navigation button and the add button both open AlarmSettingNewActivity with
        // from set to TO_ADD.
        getNavigation().getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlarmMsgSettingActivity.this, AlarmSettingNewActivity.class);
                intent.putExtra("from", AlarmSettingNewActivity.TO_ADD);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load also comes from here, after onCreate has built the list in initView.
        presenter.getAlarmSettingList();
    }

    private void initView() {

        mDeleteAlert = new CustomMyAlertDialog(this);
        mAdapter = new AlarmMsgAdapter(this);
        mAdapter.setOnActionListener(this);
        //初始化控件
        mRefreshListView.setAdapter(mAdapter)
                .setLoadingViewEmptyState(R.drawable.ico_nopush, getString(R.string.no_phone_push_str), getString(R.string.add_phone_push_tips))
                .setLayoutManager(new LinearLayoutManager(this))
                .addItemDecoration(R.drawable.divider_list_comm)
                .setOnRetry(new RefreshListView.OnRetry() {
                    @Override
                    public void onRetry() {
                        // A retry requests the whole list again.
                        presenter.getAlarmSettingList();
                    }
                })
                .setRefreshDisable()
                .setAutoRetry(false).build();

        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlarmMsgSettingActivity.this, AlarmSettingNewActivity.class);
                intent.putExtra("from", AlarmSettingNewActivity.TO_ADD);
                startActivity(intent);
            }
        });

    }


    /**
     * 开启或者关闭推送
     *
     * @param obj
     */
    @Override
    public void itemSwitch(int position, AlarmSetting.Data obj) {
        // The row position goes with the request so openAlarmSuccess knows which row to update.
        presenter.openAlarmSetting(position, obj);
    }

    @Override
    public void itemDelete(int position, int id) {
        showDeleteAlert(position, id);
    }

    private void showDeleteAlert(final int index, final int id) {
        // Message and right-button listener are set again on each call, so the confirm action
        // carries this row's index and id.
        mDeleteAlert.setTxtMsg(R.string.delete_alarm_setting).setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after sending; the row is removed only when the
                // presenter calls deleteAlarmSetting.
                presenter.deleteAlarmSetting(index, id);
                mDeleteAlert.dismiss();
            }
        });
        mDeleteAlert.show();

    }

    /**
     * 实现mvp
     */


    @Override
    public AlarmMsgSettingContract.AlarmMsgSettingModel createModel() {
        return new AlarmMsgSettingModeImpl();
    }

    @Override
    public AlarmMsgSettingPresenter createPresenter() {
        return new AlarmMsgSettingPresenter(this);
    }

    @Override
    public void alarmSettingList(List<AlarmSetting.Data> obj) {
        mAlarmSettingList = obj;
        // Each reload hands the complete new list to the list view.
        mRefreshListView.fillData(mAlarmSettingList);
    }

    @Override
    public void deleteAlarmSetting(int obj) {
        // obj is the position of the deleted row, which is removed from the adapter without
        // reloading the list.
        mAdapter.removeData(obj);
    }

    @Override
    public void openAlarmSuccess(int obj, boolean isOpen, AlarmSetting.Data result) {
        if (isOpen) {
            showSuccessMessage(R.string.phone_push_open);
        } else {
            showSuccessMessage(R.string.phone_push_close);
        }

        // Passes the returned entry and its position to the adapter.
        mAdapter.notify(obj, result);

    }

    @Override
    public void networkError() {
        // Network errors show loading status 12; other load failures show 11 in loadingFail.
        mRefreshListView.setLoadingStatus(12);
    }

    @Override
    public void loadingFail() {
        mRefreshListView.setLoadingStatus(11);
    }


    @Override
    public AlarmMsgSettingContract.AlarmMsgSettingView createView() {
        return this;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_alarm_setting_msg;
    }


}
