/*
 * Lets the user send commands to one item or a selected set of items of one device type, using
 * four command fragments that a radio group switches between. An intent extra "warn" or "yak"
 * starts single-item mode with a fixed selection and type. Without either, device types are loaded
 * from ServiceApi and the user picks a type and then items in AddOrderYaksActivity. The selection
 * is held in the shared fields mIds, mImeis and mDeviceTypeId, which the send button passes to the
 * visible fragment's sendOrder. initView must run before any other setup because it creates the
 * fragments that later steps call into.
 */
package com.fennovel.app.modules.home.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.QuarYak;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.bean.YakGpsBeanSer;
import com.fennovel.app.entitys.resp.RespDeviceType;
import com.fennovel.app.entitys.resp.RespQuarYaks;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.activity.yak.YakDetailsActivity;
import com.fennovel.app.modules.home.fragment.order.PowerOptiFragment;
import com.fennovel.app.modules.home.fragment.order.RequestGpsFragment;
import com.fennovel.app.modules.home.fragment.order.TemaptersureErrorFragment;
import com.fennovel.app.modules.home.fragment.order.WorkModeFragment;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.MyRefreshHelper;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.CustomMyAlertDialog;
import com.fennovel.basesevice.utils.ble.BlueScanUtil;
import com.fennovel.basesevice.view.ImageTextHeadView;
import com.fennovel.basesevice.view.LinearItemView;
import com.fennovel.basesevice.view.LoadingView;
import com.fennovel.basesevice.view.MyAlertDialog;
import com.fennovel.basesevice.view.MySelectorPop;
import com.fennovel.basesevice.view.SelectorPop;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单
 */


public class OrderActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Row that opens the item picker; after a pick its right-hand text shows how many items are
     * selected.
     */
    @BindView(R.id.order_select_yaks)
    LinearItemView selectClick;
    @BindView(R.id.power_opti_model_radio)
    RadioButton mPowerOptiBtn;
    @BindView(R.id.temperature_model_radio)
    RadioButton mTemperatureBtn;
    @BindView(R.id.in_radio_group_order)
    RadioGroup mOrderGroup;
    @BindView(R.id.img_head)
    ImageTextHeadView mYakHead;
    @BindView(R.id.txt_yak_name)
    TextView mYakName;
    @BindView(R.id.txt_yak_imei)
    TextView mYakImei;
    /**
     * Header shown only in single-item mode; the refresh listener checks its visibility to decide
     * whether to update the name and icon.
     */
    @BindView(R.id.one_yak_imei)
    View mOneYakImei;
    @BindView(R.id.order_btn_send)
    TextView btnSend;
    @BindView(R.id.alpha_view)
    View mAlphaView;
    @BindView(R.id.common_loadingview)
    LoadingView mLoadingView;
    @BindView(R.id.content_layout)
    LinearLayout mContentLayout;
    @BindView(R.id.work_model_radio)
    RadioButton mWorkModelBtn;
    @BindView(R.id.device_type_value)
    LinearItemView mDeviceTypeValue;
    @BindView(R.id.txt_device_type)
    TextView mOneDeviceType;

    private FragmentManager mFragmentManager;
    /**
     * Tracks the fragment now shown in R.id.content; switchContent hides it, and the send button
     * picks its target by this fragment's type.
     */
    private Fragment mCurrenFragment;
    //工作模式相关
    private WorkModeFragment mWorkmodeFragment;
    private RequestGpsFragment mRequestGpsFragment;
    //温度/门报
    private TemaptersureErrorFragment mTemaptersureErrorFragment;
    private PowerOptiFragment mPowerOptiFragment;
    //传递过来的车数据 不为空则为单车操作
    private YakGpsBeanSer mYakBean;
    private Integer mYakId;
    /**
     * Current selection, handed back to the picker as "selected" so it opens with these items
     * already checked; null after a device type change.
     */
    private List<QuarYak> mYaks;
    /**
     * Default type used by initView before anything is loaded; it is replaced by the item's type
     * or by the first type the server returns.
     */
    private Integer mDeviceTypeId = 3;
    /**
     * mIds and mImeis are kept in step: onActivityResult refills both from the same list, and
     * initYakInfo appends one entry to each.
     */
    private List<Integer> mIds = new ArrayList<>();
    private List<RespDeviceType.DeviceType> mDeviceTypeData;
    /**
     * Built on first use in showDeviceTypePop and reused afterwards, so its item names come from
     * the first loaded list.
     */
    private MySelectorPop mDeivceTypePop;

    private List<String> mImeis = new ArrayList<>();
    private MyAlertDialog mConfirmAlert;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // An item passed directly; when non-null the screen works in single-item mode.
        mYakBean = (YakGpsBeanSer) getIntent().getSerializableExtra("yak");
        Warn warn = (Warn) getIntent().getSerializableExtra("warn");
        // Creates and adds the fragments, which must exist before initYakInfo calls
        // mWorkmodeFragment.deviceType.
        initView();
        // A warn extra takes precedence over a "yak" extra: its id, IMEI, name, icon and device
        // type are copied into a new bean.
        if (warn != null) {
            mYakBean = new YakGpsBeanSer();
            mYakBean.setYakId(warn.getYakId());
            mYakBean.setImei(warn.getImei());
            mYakBean.setYakName(warn.getYakName());
            mYakBean.setIcon(warn.getIcon());
            mYakBean.setDeviceTypeId(warn.getDeviceTypeId());
            initYakInfo(mYakBean);
            // Only the warn entry path asks the work mode fragment to check track mode.
            mWorkmodeFragment.checkTrackMode();
        } else if (mYakBean != null) {
            initYakInfo(mYakBean);
        } else {
            // Multi-item mode: content stays hidden until the device types load, and the picker
            // row replaces the single-item header.
            mContentLayout.setVisibility(View.GONE);
            mPowerOptiBtn.setVisibility(View.GONE);
            mTemperatureBtn.setVisibility(View.VISIBLE);
            selectClick.setVisibility(View.VISIBLE);
            mOneYakImei.setVisibility(View.GONE);
            getAllDeviceType();
        }

    }

    /**
     * Fixes the selection to the one given item, so mYaks, mIds and mImeis each hold one entry and
     * the send button can be enabled.
     */
    private void initYakInfo(YakGpsBeanSer mYakBean) {
        mYakId = mYakBean.getYakId();
        mYaks = new ArrayList<>();
        QuarYak quarYak = new QuarYak();
        quarYak.setId(mYakId);
        mYaks.add(quarYak);
        mDeviceTypeId = mYakBean.getDeviceTypeId();
        mWorkmodeFragment.deviceType(mDeviceTypeId);
        mOneDeviceType.setText(CommonUtils.getDevceTypeName(mDeviceTypeId));
        // Appends rather than replaces; the lists are expected to be empty because this runs only
        // once from onCreate.
        mIds.add(Integer.valueOf(mYakBean.getYakId()));
        mImeis.add(mYakBean.getImei());
        setButtonEnable(true);
        // Hides the picker and the type row, since the type comes from the item and cannot be
        // changed here.
        selectClick.setVisibility(View.GONE);
        mOneYakImei.setVisibility(View.VISIBLE);
        mDeviceTypeValue.setVisibility(View.GONE);
        initTopYakInfo(mYakBean);
        setModeOperationByDeviceType();
    }

    /***
     * 根据设备类型确定查询的模式
     */
    private void setModeOperationByDeviceType() {
        // A fragment that has not been added yet gets no type here; the radio listener passes the
        // type when that fragment is first shown.
        if (mRequestGpsFragment.isAdded()) {
            mRequestGpsFragment.deviceType(mDeviceTypeId);
        }
        if (mWorkmodeFragment.isAdded()) {
            mWorkmodeFragment.deviceType(mDeviceTypeId);
        }

        // Shows or hides the temperature and power-optimisation tabs for the device family; in the
        // final else branch the temperature tab keeps whatever visibility it had.
        if (CommonUtils.isLS10XDevice(mDeviceTypeId)) {//LS 10此类车支持的功能模式
            mTemperatureBtn.setVisibility(View.GONE);
            mPowerOptiBtn.setVisibility(View.VISIBLE);
        } else if (CommonUtils.isTBT100Device(mDeviceTypeId)) {//TBT100 系列支持的功能模式
            mTemperatureBtn.setVisibility(View.GONE);
            mPowerOptiBtn.setVisibility(View.GONE);
        } else if (CommonUtils.isTBT200Device(mDeviceTypeId)) {//TBT200 系列支持的功能模式
            mTemperatureBtn.setVisibility(View.VISIBLE);
            mPowerOptiBtn.setVisibility(View.GONE);
        } else {
            mPowerOptiBtn.setVisibility(View.GONE);
        }
        // Always returns to the work mode tab. The explicit switchContent still switches when the
        // radio was already checked and no change event fires.
        mWorkModelBtn.setChecked(true);
        switchContent(mWorkmodeFragment);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener that the header click registered under mClassName.
        MyRefreshHelper.getInstance().removeRefreshYakListener(mClassName);
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setNavTitle(R.string.order_title);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        // Right-hand navigation text that opens the order log screen.
        TextView rightView = new TextView(this);
        rightView.setText(getResources().getString(R.string.order_btn_log));
        rightView.setTextColor(getResources().getColor(R.color.comm_send_vericode));
        rightView.setTextSize(16);
        getNavigation().addRightBar(rightView);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(OrderLogActivity.class);
            }
        });

    }

    private void initView() {
        // Shows the default type name until the server list or the item replaces it.
        mDeviceTypeValue.getTvRight().setText(CommonUtils.getDevceTypeName(mDeviceTypeId));
        mWorkmodeFragment = new WorkModeFragment();
        mRequestGpsFragment = new RequestGpsFragment();
        mTemaptersureErrorFragment = new TemaptersureErrorFragment();
        mPowerOptiFragment = new PowerOptiFragment();
        // Only the work mode fragment is added now; switchContent adds each of the others the
        // first time it is shown.
        mCurrenFragment = mWorkmodeFragment;
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.content, mCurrenFragment);
        transaction.commit();
        mWorkmodeFragment.deviceType(mDeviceTypeId);
        setListener();
    }

    private void setListener() {
        mOrderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The GPS and power-optimisation tabs re-run setButtonEnable(true), which still
                // leaves the button disabled when nothing is selected.
                switch (checkedId) {
                    case R.id.temperature_model_radio:
                        switchContent(mTemaptersureErrorFragment);
                        break;
                    case R.id.gps_model_radio:
                        switchContent(mRequestGpsFragment);
                        mRequestGpsFragment.deviceType(mDeviceTypeId);
                        setButtonEnable(true);
                        break;
                    case R.id.work_model_radio:
                        switchContent(mWorkmodeFragment);
                        mWorkmodeFragment.deviceType(mDeviceTypeId);
                        break;
                    case R.id.power_opti_model_radio:
                        switchContent(mPowerOptiFragment);
                        setButtonEnable(true);
                        break;

                }
            }
        });

        mLoadingView.setNetworkRetryListener(new LoadingView.onNetworkRetryListener() {
            @Override
            public void onNetworkRetryEvent() {
                // The network error view retries by reloading the device types.
                getAllDeviceType();
            }
        });
    }

    /**
     * Uses hide/show rather than replace, so each fragment keeps its state while the user moves
     * between tabs.
     */
    private void switchContent(Fragment to) {
        // Selecting the already visible fragment does nothing, so repeated calls are harmless.
        if (mCurrenFragment != to) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            //先判断是否被add过
            if (!to.isAdded()) {
                //隐藏当前的Fragment，add下一个到Activity中
                transaction.hide(mCurrenFragment).add(R.id.content, to).commit();
            } else {
                //隐藏当前的Fragment，显示下一个
                transaction.hide(mCurrenFragment).show(to).commit();
            }
            mCurrenFragment = to;
        }
    }

    private void getAllDeviceType() {
        ServiceApi.getInstance().getAllDeviceType(new ResponseListener<RespDeviceType>() {
            @Override
            public void onResponse(ResponseObject<RespDeviceType> response) {
                if (ResponseObject.isOk(response)) {
                    mDeviceTypeData = response.getResult().getData();
                    // In single-item mode the list is stored but the screen is left as set from
                    // the item.
                    if (mYakBean == null) {
                        if (mDeviceTypeData != null && mDeviceTypeData.size() > 0) {
                            // The first returned type becomes the selection; for a list [A, B], A
                            // is shown and its tabs are applied.
                            mDeviceTypeId = mDeviceTypeData.get(0).getId();
                            mDeviceTypeValue.getTvRight().setText(mDeviceTypeData.get(0).getName());
                            setModeOperationByDeviceType();
                            if (mDeviceTypeData.size() == 1) {
                                // With only one type the drawable on the value is removed; onClick
                                // also opens the chooser only when there is more than one type.
                                mDeviceTypeValue.getTvRight().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                            mContentLayout.setVisibility(View.VISIBLE);
                            mLoadingView.setVisibility(View.GONE);
                        } else {
                            // An empty or null list switches to the no-data view, which can retry.
                            showNoData();
                        }

                    }
                } else {
                    // A token error leads to the login screen; any other failure only shows the
                    // server message.
                    if (ResponseObject.isTokenError(response)) {
                        toLogin();
                    } else {
                        showToast(response.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // A network failure hides the content and shows the error view, whose retry
                // listener was set in setListener.
                mContentLayout.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showNetworkError();

            }
        });
    }


    /**
     * Replaces the content with a no-result message; a click on it reloads the device types.
     */
    private void showNoData() {
        mContentLayout.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showNoResultData(getString(R.string.order_no_device_type_data), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAllDeviceType();
            }
        });
    }

    private void showDeviceTypePop() {
        if (mDeivceTypePop == null && mDeviceTypeData != null) {
            String[] items = new String[mDeviceTypeData.size()];
            for (int i = 0; i < mDeviceTypeData.size(); i++) {
                items[i] = mDeviceTypeData.get(i).getName();
            }
            // Dims the background; the popup's dismiss callback hides the overlay again.
            mAlphaView.setVisibility(View.VISIBLE);
            mDeivceTypePop = new SelectorPop(this, getContentView(), items, false, new MySelectorPop.OnActionListener() {
                @Override
                public void confirm(int selectedIndex) {
                    // A different type invalidates the selection, because the selected items
                    // belong to the old type; the send button is disabled until new items are
                    // picked.
                    if (mDeviceTypeId != mDeviceTypeData.get(selectedIndex).getId()) {
                        //设备类型变了 则清空已选择的车
                        mIds.clear();
                        mImeis.clear();
                        selectClick.getTvRight().setText(getString(R.string.str_choose));
                        mYaks = null;
                        setButtonEnable(false);
                        if (mRequestGpsFragment.isAdded()) {
                            // The GPS fragment keeps its own copy of the ids, so it is cleared
                            // too, but only once it has been added.
                            mRequestGpsFragment.setSelectIds(null, null);
                        }
                    }
                    mDeviceTypeId = mDeviceTypeData.get(selectedIndex).getId();
                    mDeviceTypeValue.getTvRight().setText(mDeviceTypeData.get(selectedIndex).getName());
                    // Applies the new type's tab set and switches back to the work mode tab.
                    setModeOperationByDeviceType();
                }

                @Override
                public void dismiss() {
                    mAlphaView.setVisibility(View.GONE);
                }
            });
        }

        if (mDeivceTypePop != null) {
            mAlphaView.setVisibility(View.VISIBLE);
            mDeivceTypePop.showSelector();
        }
    }


    /**
     * The button is enabled only when asked and at least one item is selected; for example, true
     * with an empty mIds still disables it.
     */
    public void setButtonEnable(boolean enable) {
        if (enable && mIds.size() > 0) {
            btnSend.setEnabled(true);
        } else {
            btnSend.setEnabled(false);
        }
    }

    @OnClick({R.id.order_select_yaks, R.id.img_head, R.id.order_btn_send, R.id.device_type_value})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_type_value:
                // The type chooser opens only in multi-item mode and only when there is more than
                // one type to choose from.
                if (mYakBean == null && mDeviceTypeData != null && mDeviceTypeData.size() > 1) {
                    showDeviceTypePop();
                }
                break;
            case R.id.order_select_yaks://选择车辆
                Intent intent = new Intent(OrderActivity.this, AddOrderYaksActivity.class);
                if (mYaks != null && mYaks.size() > 0) {
                    RespQuarYaks respQuarYaks = new RespQuarYaks();
                    respQuarYaks.setData(mYaks);
                    intent.putExtra("selected", respQuarYaks);
                }
                // The current type goes with the request; request code 0, and the reply is matched
                // by result code in onActivityResult.
                intent.putExtra("deviceTypeId", mDeviceTypeId);
                startActivityForResult(intent, 0);
                break;
            case R.id.order_btn_send://发送
                // Send goes to the visible fragment. In track mode the work mode order first needs
                // confirmation through a dialog.
                if (mCurrenFragment instanceof WorkModeFragment) {
                    if (mWorkmodeFragment.isTrackMode()) {
                        showOrderTipsDialog();
                    } else {
                        mWorkmodeFragment.sendOrder(mIds, mDeviceTypeId);
                    }
                } else if (mCurrenFragment instanceof RequestGpsFragment) {
                    mRequestGpsFragment.sendOrder(mIds, mImeis, mDeviceTypeId);
                } else if (mCurrenFragment instanceof TemaptersureErrorFragment) {
                    mTemaptersureErrorFragment.sendOrder(mIds, mDeviceTypeId);
                } else if (mPowerOptiFragment instanceof PowerOptiFragment) {
                    mPowerOptiFragment.sendOrder(mIds, mDeviceTypeId);
                }
                break;
            case R.id.img_head:
                Bundle bundle = new Bundle();
                bundle.putInt("id", mYakId);
                startActivity(YakDetailsActivity.class, bundle);
                // Registers under mClassName, so edits made on the details screen can update this
                // header; onDestroy removes it.
                MyRefreshHelper.getInstance().addRefreshYakListener(mClassName, new MyRefreshHelper.RefreshYakListener() {
                    @Override
                    public void refreshYak(MyRefreshHelper.YakInfo yakInfo) {
                        // Updates only while the single-item header is visible and the returned id
                        // equals mYakId.
                        if (mOneYakImei.getVisibility() == View.VISIBLE && mYakId.compareTo(yakInfo.getYakId()) == 0) {
                            showYakInfo(yakInfo.getName(), yakInfo.getHeadIcon());
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned list replaces the whole previous selection rather than merging with it.
        if (resultCode == AddOrderYaksActivity.RESULT_ORDER_ADDYAK) {
            RespQuarYaks selected = (RespQuarYaks) data.getSerializableExtra("datas");
            if (selected != null) {
                mIds.clear();
                mImeis.clear();
                // Rebuilds both parallel lists in the order the picker returned them.
                for (int i = 0; i < selected.getData().size(); i++) {
                    QuarYak element = selected.getData().get(i);
                    mIds.add(element.getId());
                    mImeis.add(element.getImei());
                }
                // Shows the count of the new selection, for example "3" after three items are
                // picked.
                selectClick.getTvRight().setText(getString(R.string.yak_selected_num, String.valueOf(mImeis.size())));
                mYaks = selected.getData();
                //设置操作 对应单一查询的 车辆ids
                mRequestGpsFragment.setSelectIds(mIds, mImeis);
                setButtonEnable(true);
            }
        }
        // RESULT_OK resends the GPS order using the current selection, but only if the GPS tab is
        // still showing.
        if (requestCode == BlueScanUtil.REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            if (mCurrenFragment instanceof RequestGpsFragment) {
                mRequestGpsFragment.sendOrder(mIds, mImeis, mDeviceTypeId);
            }
        }

    }

    /**
     * Falls back to the IMEI as the display name when the name is null or empty.
     */
    private void initTopYakInfo(YakGpsBeanSer mBean) {
        String name = mBean.getYakName();
        String imei = mBean.getImei();
        mYakImei.setText(CommonUtils.getDeviceName(this, mBean.getDeviceTypeId(), imei));
        showYakInfo(TextUtils.isEmpty(name) ? imei : name, mBean.getIcon());
    }

    private void showOrderTipsDialog() {
        // The dialog is built once; on confirm it sends using the values of mIds and mDeviceTypeId
        // at that moment, not those at creation.
        if (mConfirmAlert == null) {
            mConfirmAlert = new CustomMyAlertDialog(this, getString(R.string.order_toast_msg_1), new MyAlertDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    mWorkmodeFragment.sendOrder(mIds, mDeviceTypeId);
                }
            });
        }
        mConfirmAlert.show();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_order;
    }

    /**
     * Used both for the first header fill and for updates from the refresh listener; the name is
     * also passed to the head view.
     */
    private void showYakInfo(String name, String icon) {
        mYakName.setText(name);
        mYakHead.setContent(icon, name);
    }
}
