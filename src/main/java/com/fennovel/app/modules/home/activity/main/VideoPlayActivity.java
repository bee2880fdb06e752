/*
 * Plays a live stream from one video device. onCreate wires the buttons, builds the stream URL
 * manager from the stored video config and the intent's uuid, attaches the player to the GL
 * surface and starts the stream. The manager's control requests answer through UiCallback, which
 * moves each reply to the main thread and passes data or failure on; a successful start hands the
 * returned url to the player controller. The normal and full-screen control sets mirror each
 * other's checked state, and setFullScreen swaps between them. onDestroy stops the stream and
 * releases the manager.
 */
package com.fennovel.app.modules.home.activity.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.views.CameraBatteryView;
import com.fennovel.basesevice.utils.FileUtil;
import com.fennovel.basesevice.view.NavigationView;
import com.talrator.videoplayer.http.IHttpUtils;
import com.talrator.videoplayer.http.ServerStreamURLManager;
import com.talrator.videoplayer.opengl.TalratorGlSurfaceView;
import com.talrator.videoplayer.player.StreamURLPlayerController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频直播
 */

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.test_glsurface)
    TalratorGlSurfaceView mGlSurfaceView;
    @BindView(R.id.nav_bar)
    NavigationView mNavBar;
    @BindView(R.id.play_layout)
    RelativeLayout mPlayLayout;
    @BindView(R.id.chk_play)
    CheckBox mChkPlay;
    @BindView(R.id.chk_cruise)
    CheckBox mChkCruise;
    @BindView(R.id.btn_left)
    TextView mBtnLeft;
    @BindView(R.id.btn_right)
    TextView mBtnRight;
    @BindView(R.id.btn_fullscreen)
    ImageView mBtnFullScreen;
    @BindView(R.id.ll_bottom_btn)
    LinearLayout mBtnBottom;
    @BindView(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.video_layout)
    RelativeLayout mVideoLayout;
    @BindView(R.id.camera_battery_view)
    CameraBatteryView mCameraBatteryView;
    @BindView(R.id.view_under_play)
    View mViewUnderPlay;
    @BindView(R.id.view_root)
    View mViewRoot;
    @BindView(R.id.load_fail)
    RelativeLayout mLoadFail;
    @BindView(R.id.btn_reload)
    TextView mBtnReload;
    @BindView(R.id.tv_load_fail)
    TextView mLoadFailText;
    @BindView(R.id.title_layout_2)
    RelativeLayout mTitleLayout2;
    @BindView(R.id.nav_bar_2)
    NavigationView mNavBar2;
    @BindView(R.id.camera_battery_view_2)
    CameraBatteryView mCameraBatteryView2;
    @BindView(R.id.full_screen_layout)
    RelativeLayout mFullScreenLayout;
    @BindView(R.id.chk_play_2)
    CheckBox mChkPlay2;
    @BindView(R.id.chk_cruise_2)
    CheckBox mChkCruise2;
    @BindView(R.id.btn_left_2)
    TextView mBtnLeft2;
    @BindView(R.id.btn_right_2)
    TextView mBtnRight2;

    /**
     * Created in initPlayer and used by startPlay, stopPlay, sendPtz and onDestroy, so it must
     * exist before any of them runs.
     */
    private ServerStreamURLManager mUrlManager;
    private StreamURLPlayerController mPlayerController;
    /**
     * True while the full-screen layout is shown; onBackPressed reads it to leave full screen
     * instead of closing the screen.
     */
    private boolean isFullScreen;
    /**
     * Normal height of the video area, read once in initView so that setFullScreen can restore it
     * after switching to MATCH_PARENT.
     */
    private int mVideoHeight;

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setLineIsVisible(false);
        getNavigation().setNavTitle(getIntent().getStringExtra("name"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView saves mVideoHeight and sets listeners, initPlayer creates
        // mUrlManager and mPlayerController, and only then can startPlay use them.
        initView();
        initPlayer(getIntent().getStringExtra("uuid"));
        startPlay();
    }

    private void initView() {
        mNavBar2.setShowBackButton(true);
        mNavBar2.setBackImgRes(R.drawable.comm_navbar_black_back);
        mNavBar2.setLineIsVisible(false);
        mNavBar2.setNavTitle(getIntent().getStringExtra("name"));
        // The full-screen bar's back button leaves full screen rather than closing the activity.
        mNavBar2.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreen(false);
            }
        });
        mBtnFullScreen.setImageResource(R.drawable.vplay_ic_fullscreen);
        mVideoHeight = mVideoLayout.getLayoutParams().height;
        // 只有可转动的摄像头才能左右转动和巡航
        boolean isTurn = getIntent().getIntExtra("isTurn", 0) == 1;
        // isTurn is 1 for a turnable camera; any other value, or no extra (default 0), hides the
        // cruise and turn controls in both layouts, though they still get the click listener.
        for (View view : new View[]{mChkCruise, mBtnLeft, mBtnRight, mChkCruise2, mBtnLeft2, mBtnRight2}) {
            view.setVisibility(isTurn ? View.VISIBLE : View.GONE);
            view.setOnClickListener(this);
        }
        // These controls show for every camera and share the onClick switch.
        for (View view : new View[]{mChkPlay, mChkPlay2, mBtnFullScreen, mBtnReload}) {
            view.setOnClickListener(this);
        }
    }

    private void initPlayer(String uuid) {
        // 视频配置为 key + "〜" + secret，由首页保存
        String[] keySecret = SharedPre.getInstance(this).getVideoConfig().split("\u301c");
        mUrlManager = new ServerStreamURLManager();
        // A config without the separator gives a single element, so the secret falls back to an
        // empty string; the device uuid, the phone IMEI and the login token go in with it.
        mUrlManager.initWithKey(keySecret[0], keySecret.length > 1 ? keySecret[1] : "", uuid,
                FileUtil.getIMEI(this), GlobalData.getToken());
        mPlayerController = new StreamURLPlayerController();
        // Each handler that touches views posts its work through runOnUiThread, so view changes
        // run on the main thread whatever thread raises the event.
        mPlayerController.setOnPlayerListener(new StreamURLPlayerController.PlayerListener() {
            @Override
            public void onError(int errorCode, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ignores errorCode and msg, showing the default load-failure text and
                        // unchecking both play boxes.
                        showLoadFail(null);
                    }
                });
            }

            @Override
            public void onPrepared() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadFail.setVisibility(View.GONE);
                        // Checks both play boxes once playback is ready, which also covers starts
                        // from the reload button.
                        setPlayChecked(true);
                    }
                });
            }

            @Override
            public void onLoad(boolean b) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onVideoSize(final int videoWidth, final int glHeight) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Sizes the surface to what the player reports, e.g. 1280 and 720 make the
                        // GL view 1280 by 720 pixels.
                        ViewGroup.LayoutParams params = mGlSurfaceView.getLayoutParams();
                        params.width = videoWidth;
                        params.height = glHeight;
                        mGlSurfaceView.setLayoutParams(params);
                    }
                });
            }
        });
        mPlayerController.attachGlsurfaceView(mGlSurfaceView);
    }

    //开启直播：控制接口返回视频地址后播放
    private void startPlay() {
        // Hides any earlier failure panel before asking for a new stream; a failed request brings
        // it back through UiCallback's default onFail.
        mLoadFail.setVisibility(View.GONE);
        mUrlManager.startStreamWithCompletionHandler(new UiCallback() {
            @Override
            void onResult(JSONObject result) throws JSONException {
                // A reply {code:0, data:{url:...}} plays that url; if data or url is missing,
                // getJSONObject or getString throws JSONException, Success catches it and
                // onFail(null) shows the default failure text.
                mPlayerController.initWithURL(result.getJSONObject("data").getString("url"));
                mPlayerController.prepareToPlay();
            }
        });
    }

    private void stopPlay() {
        // Stops local playback first, then asks the server to end the stream; both handlers are
        // empty, so a failed stop shows nothing.
        mPlayerController.stop();
        mUrlManager.stopStreamWithCompletionHandler(new UiCallback() {
            @Override
            void onResult(JSONObject result) {
            }

            @Override
            void onFail(String msg) {
            }
        });
    }

    //云台控制：左右转动、巡航
    private void sendPtz(String key, Object value) {
        try {
            // Sends a one-key body such as {"ptz":"left"} or {"cruise":1}; success is ignored, and
            // a failure shows a toast with the server's msg, or the no-network text when msg is
            // empty.
            mUrlManager.customParametersRequest(new JSONObject().put(key, value), new UiCallback() {
                @Override
                void onResult(JSONObject result) {
                }

                @Override
                void onFail(String msg) {
                    showToast(TextUtils.isEmpty(msg) ? getString(R.string.error_no_network) : msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setPlayChecked(boolean checked) {
        mChkPlay.setChecked(checked);
        mChkPlay2.setChecked(checked);
    }

    private void showLoadFail(String msg) {
        // Unchecks both play boxes so the control matches the stopped state; a null or empty msg
        // uses the default text.
        setPlayChecked(false);
        mLoadFailText.setText(TextUtils.isEmpty(msg) ? getString(R.string.lbl_load_fail) : msg);
        mLoadFail.setVisibility(View.VISIBLE);
    }

    private void setFullScreen(boolean full) {
        isFullScreen = full;
        mTitleLayout.setVisibility(full ? View.GONE : View.VISIBLE);
        mBtnBottom.setVisibility(full ? View.GONE : View.VISIBLE);
        mBtnFullScreen.setVisibility(full ? View.GONE : View.VISIBLE);
        mFullScreenLayout.setVisibility(full ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = mVideoLayout.getLayoutParams();
        // Full screen stretches the video area to its parent; leaving it restores the height saved
        // in initView.
        params.height = full ? ViewGroup.LayoutParams.MATCH_PARENT : mVideoHeight;
        mVideoLayout.setLayoutParams(params);
        if (full) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chk_play:
            case R.id.chk_play_2:
                // The box has already toggled itself when the click arrives, so isChecked is the
                // new state; copying it to both boxes keeps the two layouts in step.
                boolean play = ((CheckBox) v).isChecked();
                setPlayChecked(play);
                if (play) {
                    startPlay();
                } else {
                    stopPlay();
                }
                break;
            case R.id.chk_cruise:
            case R.id.chk_cruise_2:
                boolean cruise = ((CheckBox) v).isChecked();
                mChkCruise.setChecked(cruise);
                mChkCruise2.setChecked(cruise);
                // Cruise is sent as 1 for on and 0 for off; the boxes keep the new state even if
                // the request fails.
                sendPtz("cruise", cruise ? 1 : 0);
                break;
            case R.id.btn_left:
            case R.id.btn_left_2:
                sendPtz("ptz", "left");
                break;
            case R.id.btn_right:
            case R.id.btn_right_2:
                sendPtz("ptz", "right");
                break;
            case R.id.btn_fullscreen:
                setFullScreen(true);
                break;
            case R.id.btn_reload:
                // Reload reuses startPlay, which hides the failure panel and requests a fresh
                // stream.
                startPlay();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            setFullScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the stream before releasing the manager, because stopPlay still sends a request
        // through it.
        stopPlay();
        mUrlManager.release();
        super.onDestroy();
    }

    /**
     * 控制接口的回调在网络线程上，转到主线程；code 不为 0 或请求失败时交给 onFail（默认显示加载失败）
     */
    private abstract class UiCallback implements IHttpUtils.RequestCallback {

        /**
         * May throw JSONException, which Success turns into onFail(null).
         */
        abstract void onResult(JSONObject result) throws JSONException;

        void onFail(String msg) {
            showLoadFail(msg);
        }

        @Override
        public void Success(final String result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A reply that lands after the activity starts finishing is dropped, so no
                    // view or player is touched on a closing screen.
                    if (isFinishing()) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        // Only code 0 counts as success; otherwise the server's msg, or "" when
                        // absent, goes to onFail, where an empty text falls back to the default
                        // message.
                        if (json.getInt("code") == 0) {
                            onResult(json);
                        } else {
                            onFail(json.optString("msg"));
                        }
                    } catch (JSONException e) {
                        onFail(null);
                    }
                }
            });
        }

        @Override
        public void fail(int code, String err) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        onFail(null);
                    }
                }
            });
        }
    }
}
