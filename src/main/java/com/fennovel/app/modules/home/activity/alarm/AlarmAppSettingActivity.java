/*
 * Shows every alarm type as a checkable row and keeps the user's in-app alarm choices in step with
 * the server through the presenter. Loading runs as a chain. onCreate asks for all types,
 * requestWarnTypeSuccess stores them in mAllTypes and asks for the saved settings, and
 * requsetMyWarnTypeSuccess marks the saved ones checked. mDefSelectWarns holds the last list sent
 * and applied. A row tap or the select-all box builds a whole new list from it and submits it, and
 * rows and box change only in submitSettingSuccess.
 */
package com.fennovel.app.modules.home.activity.alarm;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.AddWarnSetting;
import com.fennovel.app.entitys.bean.AlarmTypeEntity;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.resp.RespWarns;
import com.fennovel.app.modules.home.activity.base.MvpBaseActivity;
import com.fennovel.app.mvp.contract.AlarmAppSettingContract;
import com.fennovel.app.mvp.model.AlarmAppSettingModelImpl;
import com.fennovel.app.mvp.presenter.AlarmAppSettngPresenter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内报警设置
 */
public class AlarmAppSettingActivity extends MvpBaseActivity<AlarmAppSettingContract.AlarmAppSettingModel, AlarmAppSettingContract.AlarmAppSettingView, AlarmAppSettngPresenter> implements AlarmAppSettingContract.AlarmAppSettingView {
    @BindView(R.id.chk_all)
    CheckBox mChkAll;//全场选择
    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<AlarmTypeEntity> mRefreshListView;

    /**
     * Stays null until the type request succeeds, which is what onRetry tests before choosing what
     * to request.
     */
    private List<AlarmTypeEntity> mAllTypes;//所有的报警类型
    /**
     * The baseline of enabled alarms, each entry an id with a second value. initMySetting builds
     * it up and submitSettingSuccess replaces or clears it. updateMySetting only copies it, so a
     * submit that never succeeds leaves it as it was.
     */
    private List<AddWarnSetting.WarnSetting> mDefSelectWarns;//默认选中的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the first request because it creates mDefSelectWarns, which
        // initMySetting appends to when the saved settings arrive.
        initView();
        presenter.getAllWarnTypes();

    }


    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(R.string.warn_setting_app);
        getNavigation().setLineIsVisible(true);
    }


    @OnClick(R.id.chk_all)
    public void checkAllOnClick(View view) {
        // A CheckBox toggles itself before its click listener runs, so checked is the state the
        // user asked for.
        boolean checked = mChkAll.isChecked();
        // Undoing the toggle keeps the box on the applied state until setAllDataChecked sets it.
        // Select-all sends one entry per known type. Clearing sends null with no row position,
        // which submitSettingSuccess reads as a select-all result.
        mChkAll.setChecked(!checked);
        //checked true说明是全选
        presenter.submitSetting(checked ? getMySelectWarns() : null, null, checked);
    }

    private void initView() {
        mDefSelectWarns = new ArrayList<>();

        //初始化布局
        mRefreshListView.setAdapter(R.layout.item_warn_type, new RefreshListView.OnListConvert<AlarmTypeEntity>() {
            @Override
            public void convert(CommViewHolder holder, AlarmTypeEntity warnType, int position) {
                holder.setText(R.id.txt_warn_type, warnType.getWarnCurrentName(AlarmAppSettingActivity.this));
                // The check mark is a background image picked from the entity's flag, so a changed
                // flag shows only after the row is bound again.
                if (warnType.isChecked()) {
                    holder.setBackgroundResource(R.id.chk_type, R.drawable.voice_check_selected);
                } else {
                    holder.setBackgroundResource(R.id.chk_type, R.drawable.voice_check_normal);
                }
                //记录位置
                holder.getView(R.id.chk_type).setTag(position);
                // The position is written to the tag on every bind because holders are reused for
                // other rows; the tap reads it back to find the row.
                holder.setOnClickListener(R.id.chk_type, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        // Sends the whole desired list, not a change. The row itself is set only in
                        // submitSettingSuccess, found again by pos.
                        List<AddWarnSetting.WarnSetting> list = updateMySetting(warnType.getId(), !warnType.isChecked());
                        // A non-null pos and false as the select-all flag make
                        // submitSettingSuccess treat this as a single-row result.
                        presenter.submitSetting(list, pos, false);
                    }
                });
            }
        }).addItemDecoration(R.drawable.view_line_short, 1).setOnRetry(new RefreshListView.OnRetry() {
            @Override
            public void onRetry() {
                //重试机制
                if (mAllTypes != null) {
                    // Once the types are known, a retry fetches only the saved settings, not the
                    // types again.
                    presenter.getMyWarnSetting(mAllTypes);
                } else {
                    // Without types no request is made; the list just shows loading status 12
                    // again, the same status networkError sets.
                    mRefreshListView.setLoadingStatus(12);
                }
            }
        }).setRefreshDisable().setAutoRetry(false).build();


    }

    /**
     * 设置全场数据
     *
     * @param flag
     */
    private void setAllDataChecked(boolean flag) {
        List<AlarmTypeEntity> data = mRefreshListView.getData();
        if (data != null && data.size() > 0) {

            for (AlarmTypeEntity type : data) {
                type.setChecked(flag);
            }
            // The same list, with changed flags, is handed back so the rows redraw with the new
            // backgrounds.
            mRefreshListView.setData(data);
        }
        // Set even when the list is null or empty, so the box matches the select-all state that
        // was applied.
        mChkAll.setChecked(flag);
    }

    /**
     * 构建默认数据
     *
     * @return
     */
    private List<AddWarnSetting.WarnSetting> getMySelectWarns() {
        // One entry per type in mAllTypes, each with 1 as its second value, the same value a
        // single-row add uses. With no types loaded the list is empty.
        List<AddWarnSetting.WarnSetting> array = new ArrayList<>();
        if (mAllTypes != null && mAllTypes.size() > 0) {
            for (AlarmTypeEntity type : mAllTypes) {
                array.add(new AddWarnSetting.WarnSetting(type.getId(), 1));
            }
        }

        return array;
    }

    /**
     * 是否选中全选按钮
     */
    private void updateCheckAllBtn() {
        // Counts checked rows. With 5 rows all checked the box is ticked; with 4 of 5 it is
        // cleared.
        int checkNum = 0;
        List<AlarmTypeEntity> mAlarmTypes = mRefreshListView.getData();
        for (AlarmTypeEntity type : mAlarmTypes) {
            if (type.isChecked()) {
                checkNum++;
            }
        }
        //判断选中的数据等于数据的总数量說明全选
        if (checkNum == mRefreshListView.getDataSize()) {
            mChkAll.setChecked(true);
        } else {
            mChkAll.setChecked(false);
        }

    }


    /**
     * 初始化开启的报警
     */
    private void initMySetting(RespWarns warns, List<AlarmTypeEntity> obj) {
        // Each saved warn is appended to mDefSelectWarns with its own second value, and every type
        // with the same id is marked checked.
        for (Warn warn : warns.getData()) {
            mDefSelectWarns.add(new AddWarnSetting.WarnSetting(warn.getWarTId(), warn.getIsPlayV()));

            //选中当前的
            for (AlarmTypeEntity type : obj) {
                if (warn.getWarTId() == type.getId()) {
                    type.setChecked(true);
                }
            }
        }
        // Compares counts only, not ids. For example, 6 saved warns and 6 types tick the box.
        mChkAll.setChecked(mDefSelectWarns.size() == obj.size());
        mRefreshListView.setData(obj);
    }

    /**
     * 设置
     *
     * @param warnTId
     * @param isCheck
     * @return
     */
    private List<AddWarnSetting.WarnSetting> updateMySetting(int warnTId, boolean isCheck) {
        // Works on a copy so the baseline is untouched until the submit succeeds.
        List<AddWarnSetting.WarnSetting> datas = new ArrayList<>();
        datas.addAll(mDefSelectWarns);
        if (!isCheck) {
            //移除
            for (AddWarnSetting.WarnSetting warn : datas) {
                if (warn.getId() == warnTId) {
                    // The break matters: going on with the for-each loop after removing from the
                    // same list can throw ConcurrentModificationException. Only the first entry
                    // with that id is removed.
                    datas.remove(warn);
                    break;
                }
            }
        } else {
            // Appends without checking whether the id is already in the list.
            datas.add(new AddWarnSetting.WarnSetting(warnTId, 1));
        }
        return datas;
    }

    /**
     * 实现mvp
     */


    @Override
    public AlarmAppSettingContract.AlarmAppSettingModel createModel() {
        return new AlarmAppSettingModelImpl();
    }

    @Override
    public AlarmAppSettngPresenter createPresenter() {
        return new AlarmAppSettngPresenter(this);
    }

    @Override
    public void requestWarnTypeSuccess(List<AlarmTypeEntity> obj) {
        // Kept so retries and select-all can use the types without fetching them again.
        mAllTypes = obj;

        //请求服务端 已经设置的
        presenter.getMyWarnSetting(mAllTypes);

    }

    @Override
    public void requsetMyWarnTypeSuccess(List<AlarmTypeEntity> obj, RespWarns warns) {
        //初始化已经开启的数据
        initMySetting(warns, obj);
        // The select-all box is made clickable once mAllTypes and the saved settings are both in
        // place; checkAllOnClick builds its list from mAllTypes.
        mChkAll.setClickable(true);
    }

    @Override
    public void submitSettingSuccess(List<AddWarnSetting.WarnSetting> warns, Integer obj, boolean isCheckAll) {
        //obj 为null 全选按钮
        if (obj != null) {
            // obj is the row position sent with the submit. The row takes its state from the
            // list that was sent, so repeated submits end in the same state.
            AlarmTypeEntity entity = mRefreshListView.getData().get(obj);
            // Example: the sent list holds ids 3 and 7 and the row's id is 7, so the row ends
            // checked; if 7 had been removed from the list it ends unchecked.
            boolean checked = false;
            for (AddWarnSetting.WarnSetting warn : warns) {
                if (warn.getId() == entity.getId()) {
                    checked = true;
                    break;
                }
            }
            entity.setChecked(checked);
            // Redraw so convert picks the background for the new flag.
            mRefreshListView.getAdapter().notifyDataSetChanged();
            //选择全部按钮
            updateCheckAllBtn();
        } else {
            setAllDataChecked(isCheckAll);
        }


        // After clearing all, warns is null and the baseline empties. Otherwise the sent list
        // becomes the baseline that the next row tap copies.
        if (warns == null) {
            //发送的数据为null
            mDefSelectWarns.clear();
        } else {
            //选择
            mDefSelectWarns = warns;
        }

    }

    @Override
    public void networkError() {
        showToast(R.string.error_no_network);
        // Same loading status that onRetry sets when no types are loaded.
        mRefreshListView.setLoadingStatus(12);
    }

    @Override
    public AlarmAppSettingContract.AlarmAppSettingView createView() {
        return this;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_alarm_setting_app;
    }


}
