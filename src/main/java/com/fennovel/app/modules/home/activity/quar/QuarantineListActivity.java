/*
 * Shows the user's quarantine request history and opens either the apply screen or a record's
 * detail screen. initView sets up row rendering, pull-to-refresh and item clicks. getQuarList
 * loads the whole history on create, on each refresh and on each onRestart, such as after
 * returning from the apply screen. Load-more is off, so one request fills the list.
 */
package com.fennovel.app.modules.home.activity.quar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespQuarantin;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.refresh.RefreshListView;

/**
 * 检疫历史记录
 */

public class QuarantineListActivity extends BaseActivity {

    @BindView(R.id.refresh_listView)
    RefreshListView<RespQuarantin.Quarantin> mRefreshListView;

    @OnClick(R.id.btn_submit)
    public void submitOnClick(View view){
        // No result is awaited; the list reloads through onRestart on return.
        startActivity(QuarantineApplyActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getQuarList();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_quarantine;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(R.string.quarantine_txt_title);
    }

    public void initView(){

        mRefreshListView.setAdapter(R.layout.item_quarantine, new RefreshListView.OnListConvert<RespQuarantin.Quarantin>() {
            @Override
            public void convert(CommViewHolder holder, RespQuarantin.Quarantin item, int position) {

                // The first row hides its top line.
                holder.setGone(R.id.line_top, position == 0);
                holder.setText(R.id.txt_type, item.getTypeName());
                holder.setText(R.id.txt_date, item.getAskTime());

                // Flag 0 is pending, 1 passed and 2 not passed. Any other value shows as invalid
                // in the same grey as pending, e.g. flag 5.
                if(item.getFlag() == 0){
                    holder.setTextColor(R.id.txt_state , QuarantineListActivity.this.getResources().getColor(R.color.common_text_2));
                    holder.setText(R.id.txt_state, QuarantineListActivity.this.getString(R.string.pending));
                }else if(item.getFlag() == 1){
                    holder.setTextColor(R.id.txt_state , QuarantineListActivity.this.getResources().getColor(R.color.comm_send_vericode));
                    holder.setText(R.id.txt_state, QuarantineListActivity.this.getString(R.string.audit_pass));
                }else if(item.getFlag() == 2){
                    holder.setTextColor(R.id.txt_state , QuarantineListActivity.this.getResources().getColor(R.color.common_new_red));
                    holder.setText(R.id.txt_state, QuarantineListActivity.this.getString(R.string.audit_not_pass));
                }else{
                    holder.setTextColor(R.id.txt_state , QuarantineListActivity.this.getResources().getColor(R.color.common_text_2));
                    holder.setText(R.id.txt_state, QuarantineListActivity.this.getString(R.string.invalid));
                }

                // Types 1 and 2 get the product icon and all others the animal icon, matching the
                // product labels the apply screen uses for ids 1 and 2.
                if(item.getType() == 1 || item.getType() == 2){
                    holder.setImageResource(R.id.icon , R.drawable.ico_jianyi_product);
                }else{
                    holder.setImageResource(R.id.icon, R.drawable.ico_jianyi_animals);
                }
            }
        }).setLayoutManager(new LinearLayoutManager(this))
                .addItemDecoration(R.drawable.divider_list_comm)
                .setOnRefreshListener(new RefreshListView.OnRefreshData() {
                    @Override
                    public void onRefreshListener(int pageNo, int pageSize) {
                        getQuarList();
                    }
                }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped record is passed whole as the "quarDetail" extra.
                RespQuarantin.Quarantin quarantine = (RespQuarantin.Quarantin) mRefreshListView.getAdapter().getItem(position);
                //跳转到检疫详情界面
                Intent intent = new Intent(QuarantineListActivity.this , QuarDetailActivity.class);
                intent.putExtra("quarDetail",quarantine);
                startActivity(intent);
            }
        }).setLoadMoreEnable(false).build();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getQuarList();
    }

    /**
     * @description 获取检疫列表
     */
    private void getQuarList(){

        // Passes an empty first argument and 0, 0; no paging values come from the list.
        ServiceApi.getInstance().getHistoryQuar("" ,0 ,0, new ResponseListener<RespQuarantin>() {
            @Override
            public void onResponse(ResponseObject<RespQuarantin> response) {
                if (ResponseObject.isOk(response)) {
                    if(response.getResult().getData() != null && response.getResult().getData().size() > 0){
                        mRefreshListView.fillData(response.getResult().getData());
                    }else{
                        // An empty result and a server failure both set status 11, while onError
                        // sets 12.
                        mRefreshListView.setLoadingStatus(11);
                    }
                } else if (ResponseObject.isTokenError(response)) {
                    // On a token error the list's loading status is left as it was.
                    toLogin();
                } else {
                    showToast(response.getMessage());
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
}
