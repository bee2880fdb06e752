/*
 * Shows the offline warning history of one device, passed in as the "warn" extra. The header is
 * filled once from that warning. The paged list asks getWarnListData for each page on refresh and
 * load-more, using the warning's IMEI. Every resume calls retry on the list, and each server reply
 * ends in fillData on success or a loading status on failure.
 */
package com.fennovel.app.modules.home.activity.warn;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.resp.RespWarns;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.view.ImageTextHeadView;

import java.util.ArrayList;
import java.util.List;

public class WarnOfflineActivity extends BaseActivity {

    @BindView(R.id.img_yak_head)
    ImageTextHeadView mImgHead;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.txt_imei)
    TextView mTvImei;
    @BindView(R.id.txt_yak_name)
    TextView mTvYakName;
    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<Warn> mRefreshListView;

    private List<Warn> mWarnList;
    private Warn mWarn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_warn_list;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(R.string.str_off_detail);
    }

    public void initView() {
        // The extra is required: setUIView and both paging callbacks dereference mWarn without a
        // null check.
        mWarn = (Warn) getIntent().getSerializableExtra("warn");
        mWarnList = new ArrayList<>();
        // Runs before the list is set up, so the header shows the yak even while the first page
        // loads.
        setUIView();

        // Refresh and load-more share one fetch. The list supplies the page number and size, so
        // this class keeps no paging state.
        mRefreshListView.setAdapter(R.layout.item_device_offline_detail,
                new RefreshListView.OnListConvert<Warn>() {
                    @Override
                    public void convert(CommViewHolder holder, Warn data, int position) {
                        holder.setText(R.id.tv_warn_type, data.getWarnCurrentMessage(WarnOfflineActivity.this));
                        holder.setText(R.id.txt_warn_time, data.getWarDate());
                    }
                })
                .setLayoutManager(new LinearLayoutManager(this))
                .addItemDecoration(R.drawable.divider_list_comm)
                .setOnRefreshListener(new RefreshListView.OnRefreshData() {
                    @Override
                    public void onRefreshListener(int pageNum, int pageSize) {
                        getWarnListData(mWarn.getImei(), pageNum, pageSize);
                    }
                })
                .setOnLoadMoreListener(new RefreshListView.OnLoadMoreData() {
                    @Override
                    public void onLoadMoreListener(int pageNum, int pageSize) {
                        getWarnListData(mWarn.getImei(), pageNum, pageSize);
                    }
                })
                .build();
    }

    private void setUIView() {
        // An empty or null yak name shows the unknown-yak string, and the same text goes to the
        // head view with the icon.
        String name = TextUtils.isEmpty(mWarn.getYakName()) ? getString(R.string.yak_state_unknow) : mWarn.getYakName();
        mTvYakName.setText(name);

        // The IMEI line shows a device label built by CommonUtils from the type id and IMEI, not
        // the raw IMEI.
        String strType = CommonUtils.getDeviceName(this, mWarn.getDeviceTypeId(), mWarn.getImei());
        mTvImei.setText(strType);

        mImgHead.setContent(mWarn.getIcon(), name);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list's retry runs
        // each time the screen comes back to the front.
        mRefreshListView.retry();
    }

    public void getWarnListData(String imei, int pageNum, int pageSize){
        // Only the IMEI comes from the caller; the other filter arguments are fixed for every
        // request.
        ServiceApi.getInstance().getWarnList(imei, "1", null, "", pageNum, pageSize, new ResponseListener<RespWarns>() {

            @Override
            public void onResponse(ResponseObject<RespWarns> response) {
                if (ResponseObject.isOk(response)) {
                    // The field is replaced with just this page, which doOnSucc passes on to
                    // fillData.
                    mWarnList = response.getResult().getData();

                    doOnSucc();
                } else if (ResponseObject.isTokenError(response)) {
                    toLogin();
                } else {
                    showToast(response.getMessage());
                    doOnFail(response);
                }
            }

            @Override
            public void onError(Exception error) {
                showToast(getString(R.string.error_no_network));

                doOnFail(null);
            }
        });
    }

    private void doOnSucc() {
        // The empty-list message is built by inserting the warn list title into the no-data
        // string.
        mRefreshListView.fillData(mWarnList, getString(R.string.common_no_data_for, getString(R.string.warn_list_title)));
    }

    /**
     * A null response comes from onError and sets status 12; a non-null one means the server
     * answered with an error and sets 11.
     */
    private void doOnFail(ResponseObject<RespWarns> response) {
        if (response != null) {
            mRefreshListView.setLoadingStatus(11);
        } else {
            mRefreshListView.setLoadingStatus(12);
        }
    }

}
