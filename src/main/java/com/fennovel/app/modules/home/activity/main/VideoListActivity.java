/*
 * Lists the user's video devices in a paged refresh list and opens playback screens from each row.
 * initView configures the row adapter and wires both pull-to-refresh and load-more to
 * getVideoDeivces. That method requests one page from ServiceApi and sends the response to doSucc,
 * to a login redirect, or to a failure state. onResume calls retry on the list each time the
 * screen comes to the foreground. Row taps start VideoPlayActivity and the record button starts
 * VideoRecordActivity, except on arm64-v8a devices, where both show a toast instead.
 */
package com.fennovel.app.modules.home.activity.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespVideoDevice;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;

import java.util.List;

/**
 * 视频列表
 */

public class VideoListActivity extends BaseActivity {

    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<RespVideoDevice.VideoDeiveInfo> mRefreshListView;
    @BindView(R.id.video_num)
    TextView mVideoNum;
    /**
     * Holds only the page from the most recent successful response, not the accumulated rows;
     * doSucc hands it to the list view.
     */
    private List<RespVideoDevice.VideoDeiveInfo> mVideoList;

    @Override
    public int getContentViewId() {
        return R.layout.video_list_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setLineIsVisible(false);
        getNavigation().setNavTitle(R.string.monitor_video);
    }

    private void initView() {
        // Until a response arrives, the counter reads as zero devices.
        mVideoNum.setText(getString(R.string.video_list_num, "0"));
        // convert runs for each bound row with that row's device. The click listener it sets
        // captures data, so each record button acts on its own row.
        mRefreshListView.setAdapter(R.layout.video_list_item_layout, new RefreshListView.OnListConvert<RespVideoDevice.VideoDeiveInfo>() {
            @Override
            public void convert(final CommViewHolder viewHolder, final RespVideoDevice.VideoDeiveInfo data, int position) {
                viewHolder.setText(R.id.video_name, data.getName());
                viewHolder.setText(R.id.video_uuid, getString(R.string.str_imei, data.getUuid()));
                viewHolder.setOnClickListener(R.id.item_video_record, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //视频回放
                        if(TextUtils.equals(Build.CPU_ABI, "arm64-v8a")){
                            showToast(getString(R.string.use_after_update));
                        }else{
                            VideoRecordActivity.start_(getActivity(), data.getUuid());
                        }
                    }
                });
                // getOnliSta returns a Boolean that may be null; null is drawn with the offline
                // icon, the same as false.
                if (data.getOnliSta() != null && data.getOnliSta()) {
                    viewHolder.setImageResource(R.id.img_head, R.drawable.list_ico_video_big);
                } else {
                    viewHolder.setImageResource(R.id.img_head, R.drawable.list_ico_video_offline);
                }
            }
        }).setLayoutManager(new LinearLayoutManager(this))
                .addItemDecoration(R.drawable.divider_list_comm)
                .setOnRefreshListener(new RefreshListView.OnRefreshData() {
                    @Override
                    public void onRefreshListener(int pageIndex, int pageSize) {
                        getVideoDeivces(pageIndex, pageSize);
                    }
                }).setOnLoadMoreListener(new RefreshListView.OnLoadMoreData() {
            @Override
            public void onLoadMoreListener(int pageIndex, int pageSize) {
                getVideoDeivces(pageIndex, pageSize);
            }
        }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(TextUtils.equals(Build.CPU_ABI, "arm64-v8a")){
                    showToast(getString(R.string.use_after_update));
                }else{
                    // position indexes the list view's own data, which holds the rows put into it,
                    // not mVideoList.
                    RespVideoDevice.VideoDeiveInfo videoDeiveInfo = mRefreshListView.getData().get(position);
                    Intent intent = new Intent(VideoListActivity.this, VideoPlayActivity.class);
                    intent.putExtra("name", videoDeiveInfo.getName());
                    intent.putExtra("uuid", videoDeiveInfo.getUuid());
                    intent.putExtra("isTurn", videoDeiveInfo.getIsTurn());
                    startActivity(intent);
                }
            }
        }).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // retry runs on every resume, including the first one after onCreate, and this class
        // starts no request anywhere else.
        mRefreshListView.retry();
    }

    //请求数据
    private void getVideoDeivces(final int pageIndex, int pageSize) {
        ServiceApi.getInstance().getVideoDevices(pageIndex, pageSize, true, new ResponseListener<RespVideoDevice>() {
            @Override
            public void onResponse(ResponseObject<RespVideoDevice> object) {
                if (ResponseObject.isOk(object)) {
                    //成功
                    mVideoList = object.getResult().getData();
                    // The count comes from the page metadata, not from the size of this page's
                    // data, so a value of 25 shows 25 even when the page holds fewer rows. A value
                    // of zero or below hides the label.
                    int totalRecord = object.getResult().getPage().totalRecord;
                    if(totalRecord > 0){
                        mVideoNum.setText(getString(R.string.video_list_num, totalRecord + ""));
                        mVideoNum.setVisibility(View.VISIBLE);
                    }else{
                        mVideoNum.setVisibility(View.GONE);
                    }
                    doSucc();
                } else if (ResponseObject.isTokenError(object)) {
                    //token失效
                    toLogin();
                } else {
                    //失败
                    showToast(object.getMessage());
                    mVideoNum.setVisibility(View.GONE);
                    // Responses the server rejects set loading status 11, while network exceptions
                    // in onError set 12, so the list can show the two cases differently.
                    mRefreshListView.setLoadingStatus(11);
                }
            }

            @Override
            public void onError(Exception e) {
                //错误
                showToast(getString(R.string.error_no_network));
                mVideoNum.setVisibility(View.GONE);
                mRefreshListView.setLoadingStatus(12);
            }
        });
    }

    //数据请求成功
    private void doSucc() {
        // Any empty page, including one from load-more, ends in a custom empty-state message built
        // from the video_live string instead of a putData call.
        if (mRefreshListView.isDataEmpty(this.mVideoList)) {
            mRefreshListView.setLoadingCustom(getString(R.string.common_not_found_yak, getString(R.string.video_live)));
        } else {
            mRefreshListView.putData(this.mVideoList);
        }
    }

}
