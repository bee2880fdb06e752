/*
 * Plays back a camera's recordings. The camera's uuid from the launching intent is read before
 * initPlayer, because the stream manager is initialised with it. initPlayer runs before initView
 * because tapping a list row calls into the manager and player. Each list refresh asks ServiceApi
 * for all recordings. Tapping a row asks the stream manager for that file's playback URL and hands
 * the URL to the player, which draws into the GL surface. onDestroy stops the player, sends a stop
 * to the stream, then releases the manager.
 */
package com.fennovel.app.modules.home.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.common.Functions;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.bean.VideoRecord;
import com.fennovel.app.entitys.resp.ResImage;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.utils.DateToStringUtils;
import com.fennovel.basesevice.utils.FileUtil;
import com.talrator.videoplayer.http.IHttpUtils;
import com.talrator.videoplayer.http.ServerStreamURLManager;
import com.talrator.videoplayer.opengl.TalratorGlSurfaceView;
import com.talrator.videoplayer.player.StreamURLPlayerController;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 视频回放：摄像头的录像列表，点击一条回放
 */

public class VideoRecordActivity extends BaseActivity {

    /**
     * Holds the recordings shown; a clicked row's position indexes its data to find the file to
     * play.
     */
    private RefreshListViewAnim<ResImage> mRefreshListView;
    private String mUuid;
    private ServerStreamURLManager mUrlManager;
    private StreamURLPlayerController mPlayerController;

    /**
     * The uuid extra set here is the one onCreate reads into mUuid.
     */
    public static void start_(Activity activity, String uuid) {
        Intent intent = new Intent(activity, VideoRecordActivity.class);
        intent.putExtra("uuid", uuid);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_record;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setLineIsVisible(false);
        getNavigation().setNavTitle(R.string.vplay_video_record);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUuid = getIntent().getStringExtra("uuid");
        initPlayer();
        initView();
    }

    private void initPlayer() {
        // 视频配置为 key + "〜" + secret，由首页保存
        String[] keySecret = SharedPre.getInstance(this).getVideoConfig().split("\u301c");
        mUrlManager = new ServerStreamURLManager();
        // The manager is bound to this camera's uuid, the phone's IMEI and the login token; every
        // later playback and stop request goes through it.
        mUrlManager.initWithKey(keySecret[0], keySecret.length > 1 ? keySecret[1] : "", mUuid,
                FileUtil.getIMEI(this), GlobalData.getToken());
        mPlayerController = new StreamURLPlayerController();
        mPlayerController.setOnPlayerListener(new StreamURLPlayerController.PlayerListener() {
            @Override
            public void onError(int errorCode, String msg) {
                // Any player error only shows the load-fail toast; showFail moves it to the UI
                // thread.
                showFail();
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onLoad(boolean b) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onVideoSize(int videoWidth, int glHeight) {
            }
        });
        // Attaching the surface here means every URL later given to the controller renders into
        // this view.
        TalratorGlSurfaceView glSurfaceView = Functions.findViewById(this, R.id.vplay_record_video);
        mPlayerController.attachGlsurfaceView(glSurfaceView);
    }

    private void initView() {
        mRefreshListView = Functions.findViewById(this, R.id.refresh_listView);
        mRefreshListView.setAdapter(R.layout.item_video_record, new RefreshListView.OnListConvert<ResImage>() {
            @Override
            public void convert(CommViewHolder viewHolder, ResImage data, int position) {
                viewHolder.setText(R.id.record_name, data.getFileName());
                viewHolder.setText(R.id.record_time, DateToStringUtils.timeStamp2Date(data.getTimeStamp(), "yyyy-MM-dd HH:mm"));
            }
        }).setLayoutManager(new LinearLayoutManager(this))
                .addItemDecoration(R.drawable.divider_list_comm)
                .setLoadMoreEnable(false)
                .setOnRefreshListener(new RefreshListView.OnRefreshData() {
                    @Override
                    public void onRefreshListener(int pageIndex, int pageSize) {
                        getRecords();
                    }
                }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The file name is the only thing the playback request needs from the row.
                playback(mRefreshListView.getData().get(position).getFileName());
            }
        }).build();
    }

    //请求录像：不带时间点时返回该摄像头的全部录像
    private void getRecords() {
        ServiceApi.getInstance().queryImg(mUuid, new ArrayList<VideoRecord>(), new ResponseListener<ArrayList<ResImage>>() {
            @Override
            public void onResponse(ResponseObject<ArrayList<ResImage>> object) {
                // On success the list is filled, passing a not-found text built from the records
                // label.
                if (ResponseObject.isOk(object)) {
                    mRefreshListView.fillData(object.getResult(), getString(R.string.common_not_found_yak, getString(R.string.vplay_records)));
                } else if (ResponseObject.isTokenError(object)) {
                    // An expired or invalid token sends the user to login instead of showing an
                    // error.
                    toLogin();
                } else {
                    showToast(object.getMessage());
                    // A server-side failure shows the server's message and sets status 11, kept
                    // distinct from the network failure below.
                    mRefreshListView.setLoadingStatus(11);
                }
            }

            @Override
            public void onError(Exception e) {
                showToast(getString(R.string.error_no_network));
                // A request that never got a reply sets status 12 rather than the 11 used for
                // server errors.
                mRefreshListView.setLoadingStatus(12);
            }
        });
    }

    //回放：控制接口返回录像的播放地址，prepareToPlay 停下正在播的再播新地址
    private void playback(String fileName) {
        // A one-element array asks for playback of just the tapped file.
        mUrlManager.playbackStreamWithVideoList(new String[]{fileName}, new IHttpUtils.RequestCallback() {
            @Override
            public void Success(final String result) {
                // The reply is handled on the UI thread because it starts the player and may show
                // a toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);
                            // A reply such as {"code":0,"data":{"url":"u"}} plays "u"; any other
                            // code shows the reply's msg.
                            if (json.getInt("code") == 0) {
                                mPlayerController.initWithURL(json.getJSONObject("data").getString("url"));
                                // prepareToPlay follows initWithURL, so the new URL is set before
                                // playback starts.
                                mPlayerController.prepareToPlay();
                            } else {
                                showToast(json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks code, data or url, throws
                            // JSONException and shows the load-fail toast.
                            showToast(R.string.lbl_load_fail);
                        }
                    }
                });
            }

            @Override
            public void fail(int code, String err) {
                showFail();
            }
        });
    }

    private void showFail() {
        // It is called from player and HTTP callbacks, so the toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(R.string.lbl_load_fail);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The player stops first, then the stop request is sent while the manager is still
        // initialised; its result is ignored. release comes last.
        mPlayerController.stop();
        mUrlManager.stopStreamWithCompletionHandler(new IHttpUtils.RequestCallback() {
            @Override
            public void Success(String result) {
            }

            @Override
            public void fail(int code, String err) {
            }
        });
        mUrlManager.release();
        super.onDestroy();
    }
}
