/*
 * Shows one quarantine record passed in the "quarDetail" extra. Its state, type, date and icon are
 * set once from that object, and the list of yaks in its batch is filled by getQuarYaks. A
 * listener registered with MyRefreshHelper under mClassName patches a row's name and icon when a
 * yak changes elsewhere, and onDestroy removes it. Tapping a row opens YakDetailsActivity with
 * that yak's id.
 */
package com.fennovel.app.modules.home.activity.quar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.QuarYak;
import com.fennovel.app.entitys.resp.RespQuarDetail;
import com.fennovel.app.entitys.resp.RespQuarantin;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.activity.yak.YakDetailsActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.MyRefreshHelper;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.view.ImageTextHeadView;

import java.util.List;

public class QuarDetailActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.txt_state)
    TextView mTxtQuarState;

    @BindView(R.id.txt_type)
    TextView mTxtQuarType;

    @BindView(R.id.txt_reason_title)
    TextView mTxtReasonTitle;

    @BindView(R.id.txt_quar_fail_reson)
    TextView mTxtQuarFailReason;

    @BindView(R.id.txt_date)
    TextView mTxtDate;

    @BindView(R.id.icon)
    ImageView mIcon;

    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<QuarYak> mRefreshListView;


    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(false);
        getNavigation().setShowMenuButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(R.string.quar_detitle_title);
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_quar_detail;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        // Registered under mClassName so onDestroy can remove exactly this listener; otherwise the
        // helper would keep calling into a finished activity.
        MyRefreshHelper.getInstance().addRefreshYakListener(mClassName, new MyRefreshHelper.RefreshYakListener() {
            @Override
            public void refreshYak(MyRefreshHelper.YakInfo yakInfo) {
                QuarDetailActivity.this.updateListItem(yakInfo);
            }

        });
    }

    /**
     * Scans the current rows for the first one whose id equals the changed yak's id, copies in the
     * new name and head icon, and refreshes only that position. A yak not in the list is ignored.
     */
    public void updateListItem(MyRefreshHelper.YakInfo yakInfo) {

        List<QuarYak> dataList = mRefreshListView.getData();
        QuarYak yak;
        Integer yakId = yakInfo.getYakId();
        int len = dataList.size();
        for (int i = 0; i < len; i++) {

            // compareTo compares Integer values, whereas == on two Integer objects would compare
            // references.
            if (yakId.compareTo(dataList.get(i).getId()) == 0) {
                yak = dataList.get(i);
                yak.setName(yakInfo.getName());
                yak.setIcon(yakInfo.getHeadIcon());
                mRefreshListView.getAdapter().notify(i, yak);
                break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyRefreshHelper.getInstance().removeRefreshYakListener(mClassName);
    }

    private void initView() {

        // The extra must be present, because every following line reads from it.
        final RespQuarantin.Quarantin mQuarantin = (RespQuarantin.Quarantin) getIntent().getSerializableExtra("quarDetail");

        mTxtQuarState.setText(mQuarantin.getFlagName());

        mTxtQuarType.setText(mQuarantin.getTypeName());

        mTxtDate.setText(mQuarantin.getAskTime());

        // The flag picks the state color: 0 and any unlisted value use common_text_2, 1 uses
        // comm_send_vericode, and 2 uses common_new_red.
        if (mQuarantin.getFlag() == 0) {
            mTxtQuarState.setTextColor(getResources().getColor(R.color.common_text_2));
        } else if (mQuarantin.getFlag() == 1) {
            mTxtQuarState.setTextColor(getResources().getColor(R.color.comm_send_vericode));
        } else if (mQuarantin.getFlag() == 2) {
            mTxtQuarState.setTextColor(getResources().getColor(R.color.common_new_red));
        } else {
            mTxtQuarState.setTextColor(getResources().getColor(R.color.common_text_2));
        }

        // Types 1 and 2 get the product icon; every other type gets the animal icon.
        if (mQuarantin.getType() == 1 || mQuarantin.getType() == 2) {
            mIcon.setImageResource(R.drawable.ico_jianyi_product);
        } else {
            mIcon.setImageResource(R.drawable.ico_jianyi_animals);
        }

        mRefreshListView.setAdapter(R.layout.item_quar_detial_yaks, new RefreshListView.OnListConvert<QuarYak>() {
            @Override
            public void convert(CommViewHolder viewHolder, QuarYak quarYak, int pos) {

                // The label comes from the adapter's getDeviceName, given the device type id and
                // the IMEI.
                viewHolder.setText(R.id.txt_yak_imei, mRefreshListView.getAdapter().getDeviceName(quarYak.getDeviceTypeId(), quarYak.getImei()));
                viewHolder.setText(R.id.txt_yak_name, quarYak.getName() == null ? quarYak.getImei() : quarYak.getName());

                ImageTextHeadView headView = viewHolder.getView(R.id.head_view);
                // The head text is at most two characters. If the name is empty or null, it is the
                // first two characters of the IMEI; a longer name is cut, so "Alpha" gives "Al";
                // otherwise the whole name is used, so "Yo" stays "Yo".
                headView.setContent(quarYak.getIcon(), TextUtils.isEmpty(quarYak.getName()) ? quarYak.getImei().substring(0, 2) : quarYak.getName().length() > 2 ? quarYak.getName().substring(0, 2) : quarYak.getName());

            }
        }).addItemDecoration(R.drawable.divider_list_comm).setOnRetry(new RefreshListView.OnRetry() {
            @Override
            public void onRetry() {
                // Retry reloads the yaks using the record's batch number.
                getQuarYaks(mQuarantin.getBatchNum());
            }
        }).setOnItemClickListener(this).setRefreshDisable().build();

        // Only flag 2 shows the reason title and text; for other flags they keep the layout's
        // visibility.
        if (mQuarantin.getFlag() == 2) {
            mTxtReasonTitle.setVisibility(View.VISIBLE);
            mTxtQuarFailReason.setVisibility(View.VISIBLE);
        }

    }

    private void getQuarYaks(String batchNum) {

        ServiceApi.getInstance().getQuarDetailYaks(batchNum, new ResponseListener<RespQuarDetail>() {
            @Override
            public void onResponse(ResponseObject<RespQuarDetail> objThis) {

                if (ResponseObject.isOk(objThis)) {
                    // A null result on an OK response leaves the list and the reason unchanged.
                    if (objThis.getResult() != null) {
                        RespQuarDetail.QuarDetail mQuarDetail = objThis.getResult().getData();
                        mRefreshListView.fillData(mQuarDetail.getYaks());
                        if (mQuarDetail.getRemark() != null) {

                            // An empty remark shows the common no-data text; a null remark leaves
                            // the reason text as it was.
                            mTxtQuarFailReason.setText(mQuarDetail.getRemark().isEmpty() ? getString(R.string.common_no_data) : mQuarDetail.getRemark());

                        }
                    }

                } else {
                    showToast(objThis.getMessage());
                    // On failure, shows the server message and sets a loading status different
                    // from the one used for transport errors below.
                    mRefreshListView.setLoadingStatus(11);
                }

            }

            @Override
            public void onError(Exception error) {
                showToast(R.string.error_no_network);
                mRefreshListView.setLoadingStatus(12);
            }
        });

    }

    @Override
    public void onItemClick(View view, int pos) {

        // The adapter item is cast back to QuarYak, and its id is the only value passed on, under
        // "id".
        QuarYak quarYak = (QuarYak) mRefreshListView.getAdapter().getItem(pos);
        Bundle bundle = new Bundle();
        bundle.putInt("id", quarYak.getId());
        startActivity(YakDetailsActivity.class, bundle);
    }


}
