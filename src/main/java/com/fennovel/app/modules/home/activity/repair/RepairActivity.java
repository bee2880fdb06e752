package com.fennovel.app.modules.home.activity.repair;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.common.Functions;
import com.fennovel.app.mvp.base.BaseMvpActivity;
import com.fennovel.app.mvp.contract.RepairContract;
import com.fennovel.app.mvp.model.RepairModeImpl;
import com.fennovel.app.mvp.presenter.RepairPresenter;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.RxEditStateHelper;

import rx.functions.Action1;

/**
 * 添加rxjava监听
 */
public class RepairActivity extends BaseMvpActivity<RepairContract.RepairModel, RepairContract.RepairView, RepairPresenter>
        implements RepairContract.RepairView {

    private TextView txt_save;

    @BindView(R.id.device_type)
    TextView mDeviceType;

    @BindView(R.id.btn_repair)
    TextView mBtnRepair;

    @BindView(R.id.edit_imei)
    EditText mEditImei;

    @BindView(R.id.tv_word_left_count)
    TextView mWordLeftCount;

    @BindView(R.id.edit_edit_remark)
    EditText mEditEditRemark;

    private int mYakId = -1;

    private String imei;

    @Override
    public int getContentViewId() {
        return R.layout.activity_repair;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mYakId = getIntent().getIntExtra("id", -1);
        imei = getIntent().getStringExtra("imei");
        int deviceType = getIntent().getIntExtra("devicetype", 0);
        mDeviceType.setText(CommonUtils.getDeviceName(this, deviceType));
        mEditImei.setText(imei);
        intiView();
    }

    private void intiView() {
        mBtnRepair.setEnabled(false);
        RxEditStateHelper.listenEditState(mEditEditRemark).subscribe(new Action1<Object>() {
            @Override
            public void call(Object aBoolean) {
                int length = mEditEditRemark.getText().toString().trim().length();
                mBtnRepair.setEnabled(length > 0);
                mWordLeftCount.setText(length + "/80");
            }
        });
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setNavTitle(R.string.repair_txt_title);
        getNavigation().setShowRightButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);

        txt_save = new TextView(this);
        txt_save.setText(R.string.my_repair_btn_str);
        txt_save.setTextSize(16);
        txt_save.setTextColor(getResources().getColor(R.color.comm_send_vericode));
        getNavigation().addRightBar(txt_save);
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*进入我的报修单*/
                startActivity(MyRepairActivity.class);
            }
        });
    }

    @OnClick(R.id.btn_repair)
    public void repairOnClick(View view) {
        if (Functions.isClickAllowed()) {
            if (!TextUtils.isEmpty(imei)) {
                presenter.submitRepair(mYakId, mEditEditRemark.getText().toString());
            }
        }
    }

    @Override
    public RepairContract.RepairModel createModel() {
        return new RepairModeImpl();
    }

    @Override
    public RepairPresenter createPresenter() {
        return new RepairPresenter();
    }

    @Override
    public RepairContract.RepairView createView() {
        return this;
    }

    @Override
    public void submitRepairSuccess() {
        showToast(getString(R.string.code_submit_success));
        finish();
    }

    @Override
    public void networkError() {
        showToast(getString(R.string.error_no_network));
    }
}
