/*
 * Paged list of system messages of one category, with a "read all" text button in the navigation
 * bar. The category list comes from the intent, and its first entry decides the title. The whole
 * list is sent with every page request and with the read-all request. Loading and marking read go
 * through the presenter, which calls back getSystemMsgSuccess, getSystemMsgError or
 * updateSystemMsgReadSuccess. The read-all button is enabled only while the server reports unread
 * messages or loaded items are still unread. Opening an item marks it read if it is unread, and
 * then shows its details.
 */
package com.fennovel.app.modules.home.activity.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.adapter.SystemNewsAdapter;
import com.fennovel.app.entitys.resp.RespSystemMsg;
import com.fennovel.app.mvp.base.BaseMvpActivity;
import com.fennovel.app.mvp.contract.SystemMessageContract;
import com.fennovel.app.mvp.model.SystemMessageImpl;
import com.fennovel.app.mvp.presenter.SystemMessagePrestenter;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

import java.util.List;

/**
 * <p>系统消息列表
 */

public class SysNewsActivity extends BaseMvpActivity<SystemMessageImpl, SystemMessageContract.SystemMessageView, SystemMessagePrestenter> implements SystemMessageContract.SystemMessageView{
    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<RespSystemMsg.SystemMsg> mRefreshListView;
    private TextView mReadAll;
    /**
     * Category keys sent with every request. It may gain an extra key in setTitle.
     */
    private List<String> mType;
    private SystemNewsAdapter mAdapter;
    /**
     * Unread total from the last successful page response, lowered locally as single items are
     * marked read.
     */
    private long mNotReadCount;

    @Override
    public int getContentViewId() {
        return R.layout.activity_common_refresh_list;
    }

    @Override
    public void initNavigationBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTitle reads the first entry, so the intent is expected to carry a non-empty "type"
        // list.
        mType = getIntent().getStringArrayListExtra("type");
        setTitle();
        initView();
        reqDataList();
    }

    private void setTitle() {
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setShowBackButton(true);
        getNavigation().setLineIsVisible(false);
        // Stays 0 if the first category matches none of the known keys.
        int title = 0;
        if (mType.get(0).equals("neckletRepair")) {
            title = R.string.msg_fix_str;
        } else if (mType.get(0).equals("hybridization")) {
            title = R.string.msg_breed_str;
        } else if (mType.get(0).equals("quarantine")) {
            title = R.string.msg_quar_str;
        } else if (mType.get(0).equals("yakRut")) {
            title = R.string.msg_estrus_str;
        } else if (mType.get(0).equals("system_else")) {
            title = R.string.msg_plate_str;
            // The "system_else" screen also lists update notifications, because the added key goes
            // out with every later request.
            mType.add("system_update_notification");
        }
        getNavigation().setNavTitle(title);
        //未读变色
        mReadAll = new TextView(this);
        mReadAll.setTextSize(16);
        mReadAll.setText(getResources().getString(R.string.all_read_str));
        // Starts in the disabled colour until a page response reports unread messages.
        mReadAll.setTextColor(getResources().getColor(R.color.common_line));
        getNavigation().addRightBar(mReadAll);
        getNavigation().setShowRightButton(false);
        mReadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null id with the category list means "mark all in these categories".
                // updateSystemMsgReadSuccess tells the two cases apart by that null id.
                presenter.updateSystemMsgRead(null,mType);
            }
        });

    }

    private void initView() {

        mAdapter = new SystemNewsAdapter(this);

        mRefreshListView
                .setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(this))
                .setLoadingViewEmptyState(R.drawable.ico_nomessage,getString(R.string.str_no_msg_tip))
                .addItemDecoration(R.drawable.divider_list_comm,1)
                .setOnRefreshListener(new RefreshListView.OnRefreshData() {
                    @Override
                    public void onRefreshListener(int i, int i1) {
                        // Refresh and load-more pass the list view's two paging values through to
                        // the same request.
                        presenter.getSystemMsg(mType,i,i1);
                    }
                })
                .setOnLoadMoreListener(new RefreshListView.OnLoadMoreData() {
                    @Override
                    public void onLoadMoreListener(int i, int i1) {
                        presenter.getSystemMsg(mType,i,i1);
                    }
                })
                .setOnItemClickListener(
                        new BaseRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {

                                RespSystemMsg.SystemMsg item = (RespSystemMsg.SystemMsg) mAdapter.getItem(position);
                                // Only unread items trigger a read request. The details screen
                                // opens in either case.
                                if (item.getIsRead() == 0) {
                                    presenter.updateSystemMsgRead(item.getId(),null);
                                }
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("system", item);
                                startActivity(SysNewsDetailsActivity.class, bundle);
                            }
                        })
                .setAutoRetry(false)
                .build();
    }

    public void reqDataList() {
        // Starts the first load by hand, since auto retry is turned off.
        mRefreshListView.retry(true);
    }

    @Override
    public SystemMessageImpl createModel() {
        return new SystemMessageImpl();
    }

    @Override
    public SystemMessagePrestenter createPresenter() {
        return new SystemMessagePrestenter();
    }

    @Override
    public void getSystemMsgSuccess(ResponseObject<RespSystemMsg> data) {
        if(ResponseObject.isOk(data)){
            //全部已读按钮状态
            mNotReadCount = data.getResult().getNotReadCount();
            // Enables read-all only when the server reports at least one unread message.
            boolean b = mNotReadCount>0 ?true:false;
            setBtnEnable(b);
            List<RespSystemMsg.SystemMsg> list = data.getResult().getData();
            doOnSuccess(list);
        }else{
            // An expired token goes to login. Other failures show the server message and put the
            // list into the loading state used for failed responses.
            if (ResponseObject.isTokenError(data)){
                toLogin();
            }else{
                showToast(data.getMessage());
                mRefreshListView.setLoadingStatus(11);
            }
        }
    }
    private void doOnSuccess(List<RespSystemMsg.SystemMsg> list) {
        mRefreshListView.fillData(list);
    }

    private void setBtnEnable(boolean isTrue) {
        mReadAll.setEnabled(isTrue);
        if (isTrue) {
            mReadAll.setTextColor(getResources().getColor(R.color.comm_send_vericode));
        } else {
            mReadAll.setTextColor(getResources().getColor(R.color.common_line));
        }
    }

    @Override
    public void updateSystemMsgReadSuccess(ResponseObject<Object> tResponseObject, Integer id) {
         if(ResponseObject.isOk(tResponseObject)){
             boolean b = false;
             // Read-all success marks every loaded item read and disables the button, without
             // reloading.
             if (id == null){
                 List<RespSystemMsg.SystemMsg> dataList = mRefreshListView.getAdapter().getDataList();
                 for (RespSystemMsg.SystemMsg system:dataList){
                     system.setIsRead(1);
                 }
                 mRefreshListView.getAdapter().notifyDataSetChanged();
                 setBtnEnable(false);
             }else{
                 List<RespSystemMsg.SystemMsg> dataList = mRefreshListView.getAdapter().getDataList();
                 int unread = 0;
                 for (RespSystemMsg.SystemMsg system:dataList){
                     // The id comes from a single-item read. Only that item changes, then the
                     // server's unread count is lowered and loaded items are also counted.
                     if (id.equals(system.getId())){
                         if (system.getIsRead() == 0 && mNotReadCount > 0){
                             mNotReadCount--;
                         }
                         system.setIsRead(1);
                     }
                     if (system.getIsRead() == 0){
                         unread++;
                     }
                 }
                 // For example, with a server count of 3, marking one unread item read lowers it
                 // to 2, so the button stays enabled even if every loaded item is now read.
                 b = (unread>0 || mNotReadCount>0) ?true:false;
                 setBtnEnable(b);
                 mRefreshListView.getAdapter().notifyDataSetChanged();
             }
         }else{
             if (ResponseObject.isTokenError(tResponseObject)){
                     toLogin();
                 }else{
                showToast(tResponseObject.getMessage());
            }
         }
    }



    @Override
    public void getSystemMsgError() {
        // A request error uses a different loading state from a failed response.
        mRefreshListView.setLoadingStatus(12);
    }

    @Override
    public void networkError() {
        showToast(getString(R.string.error_no_network));
    }

    @Override
    public SystemMessageContract.SystemMessageView createView() {
        return this;
    }
}
