/*
 * Lets the user pick which alarm types to filter warnings by, for one yak taken from the launching
 * intent or chosen in SelectYakActivity. The alarm types load from ServiceApi through the list's
 * retry hook, and after loading, setItemChecked restores the codes saved in SharedPre. The
 * adapter's check listener and the select-all box keep the all-checked box and the confirm button
 * in step with the items. Confirm saves the checked codes, returns the checked ids and the yak's
 * fields under SELECT_RESULT, and finishes.
 */
package com.fennovel.app.modules.home.activity.warn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.adapter.warn.WarnFilterAdapter;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.bean.AlarmTypeEntity;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.entitys.resp.RespWarnType;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.activity.yak.SelectYakActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.view.ImageTextHeadView;

import java.util.Arrays;
import java.util.List;

public class WarnFilterActivity extends BaseActivity {
    public static final int SELECT_RESULT = 0x1021;
    /**
     * Request code for SelectYakActivity, checked in onActivityResult so only that picker's answer
     * can replace the yak.
     */
    private static final int REQUEST_SELECT_YAK = 0x83;

    @BindView(R.id.img_head)
    ImageTextHeadView mImgHead;
    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<AlarmTypeEntity> mRefreshListView;
    @BindView(R.id.btn_select_all)
    CheckBox mChkSelectAll;
    @BindView(R.id.btn_confirm)
    TextView mConfirm;
    @BindView(R.id.txt_yak_imei)
    TextView mTxtYakImei;
    @BindView(R.id.txt_yak_name)
    TextView mTxtYakName;
    private String mImei = "";
    private String mName = "";
    private String mIcon = "";
    private Integer mYakId;
    private Integer mDeviceTypeId;
    /**
     * Kept across calls and emptied at the start of each getSelectType, so it only holds the ids
     * from the latest confirm.
     */
    private StringBuffer mSelectTypes = new StringBuffer();

    private WarnFilterAdapter vAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // Set after initView because the adapter is created there; the callback reports whether
        // every item is checked and whether any item is checked.
        vAdapter.setCheckListner(new WarnFilterAdapter.IChangeOneCheck() {
            @Override
            public void checkItemOnClick(boolean checkAll, boolean hasChecked) {
                setConfirmBtnEnable(hasChecked);
                mChkSelectAll.setChecked(checkAll);
            }
        });
    }

    @OnClick(R.id.btn_select_all)
    public void selectAllOnClick(View view) {
        // A CheckBox toggles itself before its click listener runs, so isChecked already reads the
        // state the user just chose.
        boolean isCheck = mChkSelectAll.isChecked();
        setAllItemChecked(isCheck);
        setConfirmBtnEnable(isCheck);
    }

    private void setConfirmBtnEnable(boolean enable) {
        mConfirm.setEnabled(enable);
    }

    /**
     * Does nothing for a null or empty list; otherwise every item gets the same state and the list
     * goes back to the adapter to redraw.
     */
    private void setAllItemChecked(boolean isCheck) {
        List<AlarmTypeEntity> vAlarmTypeEntityList = vAdapter.getDataList();
        if (vAlarmTypeEntityList != null && vAlarmTypeEntityList.size() > 0) {
            for (AlarmTypeEntity vBaseClass : vAlarmTypeEntityList) {
                vBaseClass.setChecked(isCheck);
            }
            vAdapter.setDataList(vAlarmTypeEntityList);
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_warn_filter;
    }

    private void initView() {
        vAdapter = new WarnFilterAdapter(this);
        // Pull-to-refresh is turned off, so in this class getWarnType runs only through the retry
        // callback.
        mRefreshListView.setAdapter(vAdapter)
                .addItemDecoration(R.drawable.divider_list_comm2)
                .setOnRetry(new RefreshListView.OnRetry() {
                    @Override
                    public void onRetry() {
                        getWarnType();
                    }
                })
                .setRefreshDisable()
                .build();


        // getStringExtra returns null for a missing extra, which replaces the "" defaults. The
        // current yak's icon, id and device type go back in the result unless another is picked.
        mImei = getIntent().getStringExtra("imei");
        mName = getIntent().getStringExtra("name");
        String vIcon = getIntent().getStringExtra("icon");
        mIcon = vIcon;
        // getSerializableExtra gives null when the extra is missing, and a value that is not an
        // Integer would throw ClassCastException on the cast.
        mYakId = (Integer) getIntent().getSerializableExtra("yakId");
        mDeviceTypeId = (Integer) getIntent().getSerializableExtra("yakDeviceTypeId");

        mTxtYakImei.setText(mImei);
        mTxtYakName.setText(mName);
        mImgHead.setContent(vIcon, mName);
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setNavTitle(R.string.warn_filler_title);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setShowBackButton(true);
        getNavigation().setShowRightButton(false);

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code is SELECT_RESULT, not RESULT_OK, so the caller has to test for
                // it.
                Intent intent = new Intent();
                intent.putExtra("types", getSelectType());
                intent.putExtra("yakImei", mImei);
                intent.putExtra("yakName", mName);
                intent.putExtra("yakIcon", mIcon);
                intent.putExtra("yakId", mYakId);
                intent.putExtra("yakDeviceTypeId", mDeviceTypeId);
                setResult(SELECT_RESULT, intent);
                finish();
            }
        });
    }

    /**
     * Builds two comma lists from the checked items: codes go to SharedPre and ids are returned.
     * For items with id 3 code A and id 7 code B, both checked, it saves "A,B," and returns
     * "3,7,". With none checked it saves "" and returns "all_not". With no loaded list it saves
     * nothing and returns "".
     */
    private String getSelectType() {
        List<AlarmTypeEntity> vAlarmTypeEntityList = vAdapter.getDataList();
        if (vAlarmTypeEntityList != null && vAlarmTypeEntityList.size() > 0) {

            mSelectTypes.setLength(0);

            StringBuilder vStringSb = new StringBuilder();
            for (AlarmTypeEntity vBaseClass : vAlarmTypeEntityList) {
                if (vBaseClass.isChecked()) {
                    vStringSb.append(vBaseClass.getCode());
                    vStringSb.append(",");

                    mSelectTypes.append(vBaseClass.getId()).append(",");
                }
            }
            SharedPre.getInstance(this).saveWarnTypes(vStringSb.toString());

            return mSelectTypes.length() == 0 ? "all_not" : mSelectTypes.toString();
        }
        return "";
    }

    @OnClick(R.id.rl_yak_info)
    public void selectYakOnClick(View view) {
        Intent it = new Intent(this, SelectYakActivity.class);
        it.putExtra("imei", mImei);
        startActivityForResult(it, REQUEST_SELECT_YAK);
    }

    private void getWarnType() {
        // Blocks select-all while the list loads; it becomes clickable again only in
        // setItemChecked, which runs after a successful response.
        mChkSelectAll.setClickable(false);
        ServiceApi.getInstance().getWarnTypeList(new ResponseListener<RespWarnType>() {

            @Override
            public void onResponse(ResponseObject<RespWarnType> response) {
                if (ResponseObject.isOk(response)) {
                    mRefreshListView.fillData(response.getResult().getData());

                    // The confirm button starts disabled here, and setItemChecked enables it when
                    // a saved code matches an item or all are selected.
                    setConfirmBtnEnable(false);
                    setItemChecked();
                } else if (ResponseObject.isTokenError(response)) {
                    toLogin();
                } else {
                    showToast(response.getMessage());
                    // Status 11 is set for a failure the server reports, while onError sets 12 for
                    // a request that failed without a response.
                    mRefreshListView.setLoadingStatus(11);
                }
            }

            @Override
            public void onError(Exception error) {
                showToast(getString(R.string.error_no_network));
                mRefreshListView.setLoadingStatus(12);
            }
        });
    }

    private void setItemChecked() {
        //设置列表选中item
        List<String> vStrings = Arrays.asList(SharedPre.getInstance(this).getWarnTypes().split(","));
        if (SharedPre.getInstance(this).getWarnTypes().equals("-1")) {
            setAllItemChecked(true);
            mChkSelectAll.setChecked(true);

            setConfirmBtnEnable(true);
        } else {
            int count = 0;
            List<AlarmTypeEntity> vAlarmTypeEntityList = vAdapter.getDataList();
            // Each saved code marks at most one item, the first with that code, and adds one to
            // count.
            for (String str : vStrings) {
                for (AlarmTypeEntity item : vAlarmTypeEntityList) {
                    if (str.equals(item.getCode())) {
                        item.setChecked(true);

                        count++;
                        break;
                    }
                }
            }

            if (count > 0) {
                setConfirmBtnEnable(true);
            }

            // The select-all box is checked only when the matches equal the item count, for
            // example three saved codes matching all three items.
            if (count == vAlarmTypeEntityList.size()) {
                mChkSelectAll.setChecked(true);
            }

            mRefreshListView.setData(vAlarmTypeEntityList);
        }
        mChkSelectAll.setClickable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer from the yak picker is applied; any other result keeps the
        // current yak.
        if (requestCode == REQUEST_SELECT_YAK && resultCode == RESULT_OK) {
            YakGpsBean vBean = (YakGpsBean) data.getSerializableExtra("selectYak");
            // A missing selectYak extra leaves the current yak and its labels unchanged.
            if (vBean != null) {
                mImei = vBean.getImei();
                mName = vBean.getYakName();
                mIcon = vBean.getIcon();
                mYakId = vBean.getYakId();
                mDeviceTypeId = vBean.getDeviceTypeId();

                mTxtYakImei.setText(mImei);
                mTxtYakName.setText(mName);
                mImgHead.setContent(mIcon, mName);
            }
        }
    }
}
