/*
 * Wraps one TalratorPlayer for URL playback and adds push-to-talk audio on a background handler
 * thread. attachGlsurfaceView builds the player and wires its callbacks. Those callbacks forward
 * events to the caller's PlayerListener, start playback once prepared, and re-prepare with the
 * stored URL whenever the player reports it has stopped. So initWithURL must run before a stop
 * completes. Talk start and stop are posted to one lazily created HandlerThread and take the
 * static muxerLock. Recording, snapshot and mute calls go straight to the current player and do
 * nothing while no player exists.
 */
package com.talrator.videoplayer.player;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

import com.talrator.videoplayer.encoder.HWAACEncoder;
import com.talrator.videoplayer.encoder.TalkListener;
import com.talrator.videoplayer.opengl.TalratorGlSurfaceView;
import com.talrator.videoplayer.util.TalratorVideoPlayer;
import com.talrator.videoplayer.util.LogUtil;
import com.talrator.videoplayer.util.MediaCodecSelect;

/**
 * 播放器控制器（对播放器进行一次封装）
 */
public class StreamURLPlayerController {

    private String TAG = StreamURLPlayerController.class.getName();
    private TalratorPlayer mPlayer;
    /**
     * Read only when a player is built in initPlayer. checkMediaDecoder and openHardwareDecode
     * change it without rebuilding the current player, except that openHardwareDecode also pushes
     * false to it.
     */
    private boolean isHardDecode = false;
    private TalratorGlSurfaceView mGlSurfaceView;
    private PlayerListener mOnPlayerListener;
    /**
     * Read in onStopListener each time the player re-prepares, not when it is stored.
     */
    private String videoUrl;
    /**
     * Static, so talk start in every controller instance takes the same lock around the static
     * TalratorVideoPlayer audio muxer calls.
     */
    public static final Object muxerLock = new Object();
    /**
     * Created once on the first successful talk start and reused afterwards. Its running state
     * gates startTalk.
     */
    private HWAACEncoder mHWAACEncoder;
    private TalkListener mTalkListener;
    private Thread talkThread;
    private Handler mStopTalkHandler;
    /**
     * One thread serves both startTalk and stopTalk, so their posted work runs one at a time in
     * the order it was posted.
     */
    private HandlerThread stopTalkHandlerThread;
    private final int MSG_SZIE_CHANGE = 1002;
    /**
     * Remembered so onPrepared can reapply the mute state to a freshly prepared player.
     */
    private boolean isMute = false;
    private boolean isRelease = true;


    public void setOnPlayerListener(PlayerListener onPlayerListener) {
        mOnPlayerListener = onPlayerListener;
    }

    /**
     * onVideoSize receives the width and height that the player passes to onViewSizeChange.
     */
    public interface PlayerListener {

        void onError(int errorCode, String msg) ;
        

        void onPrepared() ;
        
        
        void onLoad(boolean b) ;

        void onComplete() ;

        void onVideoSize(int videoWidth, int glHeight) ;
        
    }


    /**
     * Each call builds a new TalratorPlayer, so record and snapshot listeners set on the previous
     * player are not carried over. The decode mode is taken from isHardDecode at this moment.
     */
    public void attachGlsurfaceView(TalratorGlSurfaceView glSurfaceView) {
        mGlSurfaceView = glSurfaceView;
        initPlayer();
    }

    /**
     * 关闭硬解码
     *
     * @param openHardwareDecode false : 切换为软解码，true 时不做处理
     */
    public void openHardwareDecode(boolean openHardwareDecode) {
        // Passing true is ignored, so this method can only force soft decoding.
        if (openHardwareDecode == false) {
            this.isHardDecode = false;
            if (mPlayer != null) {
                mPlayer.setHardDecode(false);
            }
        }
    }

    /**
     * 添加对讲监听，并检测硬解码器
     *
     * @param talkListener 对讲监听
     */
    public void setTalkListener(TalkListener talkListener) {
        mTalkListener = talkListener;
        // Overwrites isHardDecode from the codec probe, which can undo an earlier
        // openHardwareDecode(false). The result applies only to players built afterwards.
        checkMediaDecoder();
    }

    /**
     * 是否是硬解码
     *
     * @return true : 硬解码
     */
    public boolean getHardwareDecodeState() {
        return isHardDecode;
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // The previous player is stopped before being replaced, because nothing else keeps a
        // reference to it.
        if (mPlayer != null) {
            mPlayer.stop(true);
        }
        // Held in a final local so the callbacks below act on this player even after mPlayer
        // points to a newer one.
        final TalratorPlayer player = new TalratorPlayer();
        mPlayer = player;
        mPlayer.setGlSurfaceView(mGlSurfaceView);
        mPlayer.setHardDecode(isHardDecode);
        mPlayer.setPlayerListener(new com.talrator.videoplayer.player.PlayerListener() {
            @Override
            public void onError(int errorCode, String msg) {
                LogUtil.e(TAG, "code " + errorCode + " msg : " + msg);
                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onError(errorCode, msg);
                }
            }

            @Override
            public void onPrepared() {
                LogUtil.e(TAG, "onPrepared");
                // Playback starts automatically on prepare, and the stored mute flag is applied
                // because the new player starts with its own audio state.
                player.start();
                player.setMute(isMute);

                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onPrepared();
                }
            }

            @Override
            public void onLoad(boolean loadState) {
                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onLoad(loadState);
                }
            }

            @Override
            public void onComplete() {
                LogUtil.e(TAG, "onComplete");
                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onComplete();
                }
            }

            @Override
            public void onViewSizeChange(int glWidth, int glHeight) {
                LogUtil.e(TAG, "onViewSizeChange");
                if (mOnPlayerListener != null) {
                    mOnPlayerListener.onVideoSize(glWidth, glHeight);
                }

            }

            // Left empty, because snapshots reach the caller through the listener that snapshot()
            // sets on the player.
            @Override
            public void onCutVideoImg(Bitmap bitmap) {
            }

            @Override
            public void onStopListener() {
                LogUtil.e(TAG, "onStopListener");
                // Re-preparing here turns every stop notification into a restart with the latest
                // URL and surface. The next onPrepared then starts playback.
                player.setDataSource(videoUrl);
                player.setGlSurfaceView(mGlSurfaceView);
                player.prepared();
            }
        });
    }

    /**
     * 初始化
     *
     * @param videoUrl 视频地址
     */
    public void initWithURL(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    /**
     * 准备
     */
    public void prepareToPlay() {
        // Only stops the player. The data source and prepared() call happen in onStopListener.
        if (mPlayer != null) {
            mPlayer.stop(false);
        }
    }

    /**
     * 开始对讲
     *
     * @param talkUrl 对讲地址
     */
    public void startTalk(final String talkUrl) {
        LogUtil.e(TAG, "startTalk run");
        // Skips the whole request while an encoder is already running, so repeated taps do not
        // open a second muxer.
        if (mHWAACEncoder == null || !mHWAACEncoder.isRun()) {
            LogUtil.e(TAG, "startTalk ");
            initTalkThread();
            mStopTalkHandler.post(new Runnable() {
                @Override
                public void run() {

                    LogUtil.e(TAG, "startTalk thread");
                    synchronized (muxerLock) {
                        LogUtil.e(TAG, "startTalk muxerLock");
                        // Tears down any earlier encoder and muxer before a new muxer is opened
                        // for talkUrl.
                        releaseAacEncodeThread();
                        int outFormatContext = TalratorVideoPlayer.initAudioMuxing(talkUrl);
                        // Zero means the muxer opened. Any other value, for example -1, is handed
                        // unchanged to TalkListener.onError.
                        if (outFormatContext == 0) {
                            if (mHWAACEncoder == null) {
                                mHWAACEncoder = new HWAACEncoder();
                                // Forwards to whatever mTalkListener holds when the event fires,
                                // so a listener set later still receives events.
                                mHWAACEncoder.setTalkListener(new TalkListener() {
                                    @Override
                                    public void onStart() {
                                        if (mTalkListener != null) {
                                            mTalkListener.onStart();
                                        }
                                    }

                                    @Override
                                    public void onError(int errCode) {
                                        if (mTalkListener != null) {
                                            mTalkListener.onError(errCode);
                                        }
                                    }
                                });
                            }
                            if (!mHWAACEncoder.isRun()) {
                                LogUtil.e(TAG, "startTalk startEncoder");
                                mHWAACEncoder.startEncoder();
                            }
                        } else {
                            if (mTalkListener != null) {
                                mTalkListener.onError(outFormatContext);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 结束对讲
     */
    public void stopTalk() {
        // Posted to the same thread as startTalk, so a stop issued right after a start runs after
        // that start finishes.
        initTalkThread();
        mStopTalkHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (muxerLock) {
                    releaseAacEncodeThread();
                }
            }
        });
    }

    private void initTalkThread() {
        if (stopTalkHandlerThread == null) {
            // Created on first use by either talk method. mStopTalkHandler is valid only after
            // this has run.
            stopTalkHandlerThread = new HandlerThread("stopTalkThread");
            stopTalkHandlerThread.start();
            mStopTalkHandler = new Handler(stopTalkHandlerThread.getLooper());
        }
    }

    private void releaseAacEncodeThread() {
        if (mHWAACEncoder != null) {
            // The muxer is released only when an encoder exists. A first startTalk therefore opens
            // its muxer without releasing one.
            mHWAACEncoder.stopEncoder();
            TalratorVideoPlayer.releaseMuxer();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        stop(null);
    }

    /**
     * 停止播放
     */
    public void stop(TalratorPlayer.StopCompleteListen stopCompleteListen) {
        if (mPlayer != null) {
            // The listener may be null, as stop() passes, and is handed to the player as given.
            mPlayer.stop(true, stopCompleteListen);
        }
    }

    public interface RecordListener {
        /**
         * 错误回调
         */
        void error(int errCode, String msg);

        /**
         * 录制结束回调
         */
        void onComplete();
    }


    /**
     * 检测Media解码器
     */
    private void checkMediaDecoder() {
        MediaCodecSelect mediaCodecSelect = new MediaCodecSelect();
        // A null result means no decoder for H.264 video was found. Error 1004 then tells the
        // caller that playback falls back to soft decoding.
        if (mediaCodecSelect.onMediaCodecSelect("video/avc") == null) {
            this.isHardDecode = false;
            if (mOnPlayerListener != null) {
                mOnPlayerListener.onError(1004, "手机不支持硬解码，已经自动切换软解码播放");
            }
        } else {
            this.isHardDecode = true;
        }
    }

    public String getVersion() {
        // Joins a fixed jar label with the version reported by the native library.
        return "jar version: 1.1.3;  jniLibs version:" + TalratorVideoPlayer.getVersion();
    }

    /**
     * 设置静音
     *
     * @param isOpen true : 静音 false关闭静音
     */
    public void setMute(boolean isOpen) {
        if (mPlayer != null) {
            // The flag is stored only when a player exists, so calls made before
            // attachGlsurfaceView are lost. Stereo volume is 0,0 for muted and 1,1 for full
            // volume.
            isMute = isOpen;
            if (isOpen) {
                mPlayer.setStereoVolume(0, 0);
            } else {
                mPlayer.setStereoVolume(1, 1);
            }
        }
    }

    /**
     * 获取当前图像
     *
     * @param cutVideoImageListener 截图回调
     */
    public void snapshot(CutVideoImageListener cutVideoImageListener) {
        if (mPlayer != null) {
            // The listener is replaced on every call, so only the most recent caller receives the
            // captured bitmap.
            mPlayer.setCutVideoImageListener(cutVideoImageListener);
            mPlayer.cutVideoImg();
        }
    }

    public void startRecording(String videoPath) {
        if (mPlayer != null) {
            // The recording path is forwarded to the player's muxer. It is ignored while no player
            // is attached.
            mPlayer.startMuxer(videoPath);
        }
    }

    public void stopRecording() {
        if (mPlayer != null) {
            mPlayer.endMuxer();
        }
    }

    public int getRecordingState() {
        if (mPlayer != null) {
            return mPlayer.getMuxerState();
        }
        // -1 signals that no player is attached. Other values come from the player's muxer state.
        return -1;
    }

    public void setRecordListener(RecordListener listen) {
        if (mPlayer != null) {
            // Attached to the current player only, so it must be set again after
            // attachGlsurfaceView builds a new player.
            mPlayer.setRecordListener(listen);
        }
    }

}
