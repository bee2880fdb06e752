/*
 * Plays a stream or a local file through a native demuxer and separate audio and video decoders.
 * prepared() may wait for the GL surface callback, then starts a thread that opens the source,
 * builds both decoders, reads the media properties and reports onPrepared. start() runs a second
 * thread that pulls packets, sends each one to a decoder by stream index, and acts on recording
 * requests flagged through remuxerCode between reads. stop() releases on a background thread: it
 * sets the static CURRENT_STATE to STATE_EXIT, which ends both threads, joins them, then frees the
 * decoders and the demuxer. Listener callbacks arrive on these worker threads, not the caller's.
 */
package com.talrator.videoplayer.player;

import android.graphics.Bitmap;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Surface;

import com.talrator.videoplayer.decoder.AudioDecoder;
import com.talrator.videoplayer.decoder.AvPacket;
import com.talrator.videoplayer.decoder.VideoDecoder;
import com.talrator.videoplayer.opengl.TalratorGlSurfaceView;
import com.talrator.videoplayer.opengl.OnGlSurfaceViewOncreateListener;
import com.talrator.videoplayer.util.TalratorVideoPlayer;
import com.talrator.videoplayer.util.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Talrator 播放器，流播放的视频逻辑
 */
public class TalratorPlayer {

    private static String TAG = TalratorPlayer.class.getName();
    private Thread urlInitThread;        //视频流链接初始化
    private Thread readAvpacketThread;    // 读取数据包

    private Surface mSurface;
    private VideoDecoder mVideoDecoder; // 视频解码器
    private AudioDecoder mAudioDecoder; // 音频解码器

    private String dataSource;    // 视频地址
    private boolean parpared = false;

    private PlayerListener mPlayerListener; // 播放情况监听
    private boolean exit;

    private boolean mStayAwake;
    private PowerManager.WakeLock mWakeLock = null;

    private int mWidth = 0;
    private int mHeight = 0;
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean isHardDecode = false;   // 是否硬解码，默认不是

    private boolean isLocalFile = false; // 默认不是本地文件
    private boolean isStoping = false; // 是否在停止播放
    private int connected;
    private int sampleRate;
    private int channelCount;
    /**
     * Values for CURRENT_STATE; the code here only writes STATE_NONE, STATE_PREPARED and
     * STATE_EXIT.
     */
    public final static int STATE_NONE = 2299;
    public final static int STATE_EXIT = 2300;//退出
    public final static int STATE_PAUSE = 2301;//暂停
    public final static int STATE_LOAD = 2302;
    public final static int STATE_SEEK = 2303;//准备好seek
    public final static int STATE_PREPARED = 2304;//准备好播放
    public final static int STATE_PLAYING = 2305;//开始播放

    /**
     * Static, so every instance shares one state: the STATE_EXIT written by any release() stops
     * the read loop and aborts any init in progress.
     */
    public static volatile int CURRENT_STATE = STATE_NONE;
    /**
     * The init thread and release() both synchronize on this object, so release either sets
     * STATE_EXIT before the decoders are built or waits until their setup is finished.
     */
    private final Boolean lock = false;//播放文件线程锁


    public final static int DEVICE_CANNOT_USE_HARD_DECODING = 1004;   // 设备不能硬解码 记录设备警告

    /**
     * Error codes passed to PlayerListener.onError when opening or reading the source fails.
     */
    public final static int STREAM_STATE_NONE = 10000;// 播放尚未开始
    public final static int STREAM_STATE_TIMEOUT = 10001;// 网络超时
    public final static int STREAM_STATE_ERROR = 10002; // 无法打开 流文件不是正常的文件
    public final static int STREAM_NO_DATA = 10003;//无法获取到流数据


    private int mMimeType;//解码类型
    private StreamURLPlayerController.RecordListener mRecordListener;
    private String outPutUrl;

    public final static int STATE_RECORD_NONE = 1000;   //录像没有开始播放

    public final static int STATE_RECORD_START = 1001; // 录像开启
    public final static int STATE_RECORDING = 1002;   //录像中.....
    public final static int STATE_RECORD_END = 1003;   //录像结束


    /**
     * Written by startMuxer and endMuxer on the caller's thread and read by the packet loop, which
     * moves START to RECORDING and END back to NONE.
     */
    private AtomicInteger remuxerCode = new AtomicInteger(STATE_RECORD_NONE);

    /**
     * Set when an init thread is launched; stop() only starts a release while it is true, and only
     * a finishing stop clears it.
     */
    private boolean isNeedRelease = false;//是否需要释放资源
    /**
     * stop(true) sets this to false and stop(false) sets it to true; while it is false, prepared()
     * returns at once, and nothing else in this class sets it.
     */
    private boolean isRestart = true;//重启
    /**
     * True while DemuxerInit is running; it blocks a second init for network sources and
     * suppresses the network error from the read loop.
     */
    private boolean isLoadingUrl = false;//是否初始化连接url
    private CutVideoImageListener mCutVideoImageListener;


    private TalratorGlSurfaceView mGlSurfaceView;

    /**
     * Registers the GL view callbacks and keeps the screen on; it must run before prepared() or
     * stayAwake, because both use mGlSurfaceView without a null check.
     */
    void setGlSurfaceView(TalratorGlSurfaceView glSurfaceView) {
        this.mGlSurfaceView = glSurfaceView;
        this.mGlSurfaceView.setOnGlSurfaceViewOncreateListener(new OnGlSurfaceViewOncreateListener() {

            @Override
            public void onGlSurfaceViewOncreate(Surface surface) {
                if (mSurface == null)
                    setSurface(surface);

                // parpared is only true when prepared() ran before a surface existed, so the
                // deferred prepare happens here; a data source made only of digits is not prepared
                // from this callback.
                if (parpared && !TextUtils.isDigitsOnly(dataSource)) {
                    parpared = false;
                    realPrepared(dataSource);
                }
            }

            @Override
            public void onSizechange(int w, int h) {
                // The view size stored here is used by readMediaInfo to scale the reported height
                // to the view width.
                mWidth = w;
                mHeight = h;
            }

            @Override
            public void onCutVideoImg(Bitmap bitmap) {
                if (mCutVideoImageListener != null)
                    mCutVideoImageListener.onCutVideoImg(bitmap);
            }
        });
        stayAwake(true);
    }

    /**
     * 设置播放静音
     *
     * @param mute
     */

    public void setMute(boolean mute) {
        if (mAudioDecoder != null) {
            mAudioDecoder.setMute(mute);
        }
    }

    /**
     * 是否硬解码 true 是硬解码
     *
     * @param isHardDecode
     */
    public void setHardDecode(boolean isHardDecode) {
        this.isHardDecode = isHardDecode;
    }

    /**
     * Acquires or releases the wake lock only when its held state differs, then mirrors the flag
     * to the view's keep-screen-on setting.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    private void updateSurfaceScreenOn() {
        mGlSurfaceView.setKeepScreenOn(mStayAwake);
    }

    /**
     * 设置视频播放监听
     *
     * @param mPlayerListener
     */
    void setPlayerListener(PlayerListener mPlayerListener) {
        this.mPlayerListener = mPlayerListener;
    }

    /**
     * 设置源视频地址
     *
     * @param dataSource
     */
    void setDataSource(String dataSource) {
        // Any source not starting with rtmp or rtsp counts as local, so an http URL is treated as
        // local; the flag only affects the concurrent-init guard in realPrepared.
        this.isLocalFile = !(dataSource.startsWith("rtmp") || dataSource.startsWith("rtsp"));
        this.dataSource = dataSource;
    }


    /**
     * Fails through onError, which also calls stop(true), when the source is empty, and defers the
     * real work if no Surface has arrived yet.
     */
    void prepared() {
        if (!isRestart) {
            return;
        }
        if (TextUtils.isEmpty(dataSource)) {
            onError(STREAM_STATE_NONE, "视频路径为空");
            return;
        }

        parpared = true;

        // With a surface ready, the pending flag is cleared at once so the surface callback does
        // not start a second init.
        if (mSurface != null) {
            parpared = false;
            mGlSurfaceView.setFirstPlay();
            realPrepared(dataSource);
        }
    }

    /**
     * Runs the blocking open and decoder setup on urlInitThread and reports the result through
     * onPrepared or onError; on success it leaves CURRENT_STATE at STATE_PREPARED.
     */
    private void realPrepared(final String dataSource) {
            if (TextUtils.isEmpty(dataSource)) {
                if (mPlayerListener != null) {
                    mPlayerListener.onError(STREAM_STATE_NONE, "视频路径为空");
                }
                return;
            }

            isNeedRelease = true;

            // Clears a STATE_EXIT left by an earlier release; otherwise the new init thread would
            // abort at its exit check.
            CURRENT_STATE = STATE_NONE;

            // url 初始化线程
            urlInitThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(TAG, " 开始初始化url start paly " + dataSource);
                    // For network sources, a second init while one is still loading is refused
                    // with STREAM_STATE_ERROR instead of opening the demuxer twice.
                    if (isLoadingUrl && !isLocalFile) {
                        if (mPlayerListener != null) {
                            mPlayerListener.onError(STREAM_STATE_ERROR, "视频加载失败");
                        }
                        return;
                    }

                    isLoadingUrl = true;
                    // Called outside the lock, so release() can take the lock and set STATE_EXIT
                    // while this blocks; the exit checks below then stop the setup.
                    connected = TalratorVideoPlayer.DemuxerInit(dataSource);

                    synchronized (lock) {
                        if (connected < 0) {
                            isLoadingUrl = false;
                            if (mPlayerListener != null) {
                                // When the open failed because a stop was requested, no error is
                                // reported.
                                if (CURRENT_STATE == STATE_EXIT) {
                                    LogUtil.e(TAG, " 中断 退出！");
                                    return;
                                }
                                // A result of -5 is reported as a timeout; any other negative
                                // result is reported as a load failure.
                                if (connected == -5) {
                                    mPlayerListener.onError(STREAM_STATE_TIMEOUT, "视频打开超时");
                                } else {
                                    mPlayerListener.onError(STREAM_STATE_ERROR, "视频加载失败");
                                }
                            }
                            return;
                        }

                        if (CURRENT_STATE == STATE_EXIT) {
                            LogUtil.e(TAG, " 初始化完成 中断 退出！");
                            isLoadingUrl = false;
                            return;
                        }

                        // The audio decoder must exist before the video decoder, which takes it as
                        // a constructor argument.
                        mAudioDecoder = new AudioDecoder();
                        mAudioDecoder.setPlayerListener(mPlayerListener);
                        // 视频解码要用到音频的信息 所以 要在前面就初始化好
                        mVideoDecoder = new VideoDecoder(mSurface, mPlayerListener, mAudioDecoder,
                                mGlSurfaceView);
                        LogUtil.e(TAG, "myH264DecoderInit ");
                        TalratorVideoPlayer.myH264DecoderInit(mSurface);

                        LogUtil.e(TAG, "readMediaInfo ");
                        // On failure the state is set to exit and stop(true) starts a release
                        // thread; that thread joins this one, and its lock block waits until this
                        // block returns.
                        if (!readMediaInfo()) {
                            CURRENT_STATE = STATE_EXIT;
                            isLoadingUrl = false;
                            if (mPlayerListener != null) {
                                isStoping = false;
                                mPlayerListener.onError(-1, "读取媒体信息错误");
                            }
                            // 释放内存
                            stop(true);
                            return;
                        }
                        LogUtil.e(TAG, "初始化成功回调通知");
                        isLoadingUrl = false;
                        if (mPlayerListener != null) {
                            isStoping = false;
                            mPlayerListener.onPrepared();
                        }
                        // Set only after onPrepared returns, so code that checks CURRENT_STATE
                        // inside the callback still sees the earlier state.
                        CURRENT_STATE = STATE_PREPARED;
                    }
                }
            });
            urlInitThread.start();
    }


    /**
     * Returns false when the video width or height is zero or the audio track cannot be set up; it
     * must run after both decoders are created, because it configures them.
     */
    private boolean readMediaInfo() {
        mMimeType = getHardDecode();
        // 获取这些数据  for mediacodec
        byte[] initParams = TalratorVideoPlayer.GetSpsPPSBytes(0);
        LogUtil.e(TAG, "读取流 sps 和pps信息");
        // Stream 0 is read as video: width, height and, per the log, frame rate.
        int[] properties = {0, 0, 0};
        TalratorVideoPlayer.DemuxerGetProperties(0, properties);
        mVideoWidth = properties[0];
        mVideoHeight = properties[1];
        LogUtil.e(TAG, "视频帧率" + properties[2] + "width " + mVideoWidth + " height " + mVideoHeight);
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            return false;
        }

        // 宽、高比例调整
        if (null != mPlayerListener) {
            if (mWidth != 0 && mHeight != 0) {
                // Keeps the video aspect ratio at the view width: a 1080-wide view and a 1920x1080
                // video give 1080*1080/1920 = 607 (integer division).
                mPlayerListener.onViewSizeChange(mWidth, mWidth * properties[1] / properties[0]);
            } else {
                mPlayerListener.onViewSizeChange(properties[0], properties[1]);
            }
        }

        if (null != mVideoDecoder) {
            mVideoDecoder.setViewSize(properties[0], properties[1]);
        }

        if (null != mVideoDecoder) {
            // If MediaCodec setup fails, isHardDecode becomes false, and that flag is later passed
            // to playVideo by the read loop.
            if (isHardDecode) {
                boolean isSuccess = mVideoDecoder.mediacodecInit(mMimeType, properties[0], properties[1],
                        initParams, initParams);
                if (!isSuccess) {
                    isHardDecode = false;
                }
            } else {
                mVideoDecoder.ffmpegInitSurface();
            }
        }


        LogUtil.e(TAG, "读取流 aac信息");
        // 获取音频编码数据
        int[] audioPrams = new int[3];
        // Stream 1 is read as audio; its first two values are kept as sample rate and channel
        // count, and the whole array is passed to audioTrackInit.
        TalratorVideoPlayer.DemuxerGetProperties(1, audioPrams);
        sampleRate = audioPrams[0];
        channelCount = audioPrams[1];
        if (null != mAudioDecoder) {
            if (!mAudioDecoder.audioTrackInit(audioPrams)) {
                LogUtil.e(TAG, "音频解码器初始化失败");
                return false;
            }
        }

        return true;
    }

    /**
     * Runs on readAvpacketThread until STATE_EXIT is set or the read returns -203, then calls
     * onComplete in both cases.
     */
    @RequiresApi(api = 18)
    private void loopReadAvPackets() {
        LogUtil.e(TAG, "loopReadAvPackets thread name " + Thread.currentThread().getName());
        // 读取数据包的缓冲区
        byte[] buf = new byte[1920 * 1080 * 3];
        int[] bufInfos = new int[3];
        if (null != mVideoDecoder) {
            mVideoDecoder.playVideo(isHardDecode);
        }
        if (null != mAudioDecoder) {
            mAudioDecoder.playAudio();
        }

        // Each pass handles at most one recording transition before reading the next packet, so a
        // recording request takes effect within one packet read.
        while (CURRENT_STATE != STATE_EXIT) {
            int code = remuxerCode.get();
            if (code == STATE_RECORD_START) {
                int result = TalratorVideoPlayer.startMuxer(outPutUrl);
                if (result < 0) {
                    if (null != mRecordListener) {
                        mRecordListener.error(result, "startMuxer error ");
                    }
                }
                // Moves to RECORDING even if startMuxer failed, unless an end was requested meanwhile.
                remuxerCode.compareAndSet(STATE_RECORD_START, STATE_RECORDING);

            } else if (code == STATE_RECORD_END) {
                // Any result of zero or more counts as success; the state returns to NONE whether
                // or not ending the muxer succeeded.
                int recordResult = TalratorVideoPlayer.endMuxer();
                if (recordResult >= 0) {
                    if (null != mRecordListener) {
                        mRecordListener.onComplete();
                    }

                } else {
                    if (null != mRecordListener) {
                        mRecordListener.error(recordResult, " end Muxer error");
                    }
                }
                remuxerCode.set(STATE_RECORD_NONE);
            }
            exit = false;
            long pts = TalratorVideoPlayer.DemuxerGetPktData(buf, bufInfos);

            // A result of -123 skips to the next read without passing a packet on; -203 ends the
            // loop and reports STREAM_NO_DATA unless a load or a stop is in progress.
            if (pts == -123) {
                LogUtil.e(TAG, " 等待关键帧");
                continue;
            } else if (pts == -203) {
                LogUtil.e(TAG, "网络异常203");
                if (null != mPlayerListener && !isLoadingUrl && !isStoping) {
                    mPlayerListener.onError(STREAM_NO_DATA, " 网络异常");
                }
                break;
            }

            int pktSize = bufInfos[0];
            int streamIndex = bufInfos[1];
            // Each packet is copied into its own array so it does not share the buffer that the
            // next read overwrites.
            byte[] dst = new byte[pktSize];
            System.arraycopy(buf, 0, dst, 0, pktSize);

            // Stream index 1 goes to the video decoder and any other index goes to the audio
            // decoder.
            if (streamIndex == 1) {
                mVideoDecoder.receiveAvPacket(new AvPacket(dst, pts));
            } else {
                mAudioDecoder.receiveAvPacket
                        (new AvPacket(dst, pts));
            }
        }
        if (mPlayerListener != null) {
            mPlayerListener.onComplete();
        }
        exit = true;
        LogUtil.e(TAG, "ffmepg 资源释放了！");
    }

    public interface StopCompleteListen {
        void complete();
    }

    /**
     * The order matters: STATE_EXIT is set and the demuxer is told to stop under the lock so both
     * threads leave their loops, the threads are joined before the decoders are released so no
     * packet reaches a released decoder, and the demuxer is released last.
     */
    private synchronized void release() {
        synchronized (lock) {
            LogUtil.e(TAG, "准备ffmpeg释放");
            CURRENT_STATE = STATE_EXIT;
            TalratorVideoPlayer.DemuxerStopGetDataImmediately();
            LogUtil.e(TAG, "DemuxerStopGetDataImmediately");
        }

        if (urlInitThread != null) {
            try {
                urlInitThread.interrupt();
                urlInitThread.join();
                urlInitThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogUtil.e(TAG, "urlInitThread interrupt");

        if (readAvpacketThread != null) {
            try {
                readAvpacketThread.interrupt();
                readAvpacketThread.join();
                readAvpacketThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogUtil.e(TAG, "readAvpacketThread join");

        if (null != mVideoDecoder) {
            mVideoDecoder.release();
            mVideoDecoder = null;
        }

        if (null != mAudioDecoder) {
            mAudioDecoder.release();
            mAudioDecoder = null;
        }

        TalratorVideoPlayer.DemuxerRelease();
        if (null != mGlSurfaceView) {
            // A codec type of -1 plus a render request makes the GL view redraw with no active
            // decoder.
            mGlSurfaceView.setCodecType(-1);
            mGlSurfaceView.requestRender();
        }

        LogUtil.e(TAG, "播放器释放完毕");
    }

    /**
     * 设置声音输出
     *
     * @param left
     * @param right
     */
    public void setStereoVolume(int left, int right) {
        // A zero on either channel mutes the native side, but only while no recording is in any
        // state, so recorded audio is not changed; with no audio decoder yet, nothing happens.
        if (mAudioDecoder != null) {
            mAudioDecoder.setStereoVolume(left, right);
            //未在录像时才设置静音
            if (remuxerCode.get() == STATE_RECORD_NONE) {
                if (left == 0 || right == 0) {
                    TalratorVideoPlayer.setMute(1);
                } else {
                    TalratorVideoPlayer.setMute(0);
                }
            } else {
                LogUtil.e(TAG, "正在录像 设置静音失败！");
            }
        }
    }

    public void setRecordListener(StreamURLPlayerController.RecordListener listener) {
        mRecordListener = listener;
    }

    /**
     * Finishing stops (true) leave the player unable to prepare again; non-finishing stops allow a
     * restart.
     */
    public void stop(boolean isFinish) {
        stop(isFinish, null);
    }

    /**
     * 停止播放
     *
     * @param isFinish
     */
    public void stop(boolean isFinish, @Nullable final StopCompleteListen listener) {
        isRestart = !isFinish;
        LogUtil.e(TAG, "isNeedRelease " + isNeedRelease);
        if (isNeedRelease) {
            // isRelease lets only one release thread run at a time; a stop that arrives while one
            // runs does nothing, and its listener is never called.
            if (isRelease.compareAndSet(true, false)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        isStoping = true;
                        release();
                        // A restart-style stop reports onStopListener; a finishing stop clears
                        // isNeedRelease, so later stops skip release.
                        if (isRestart) {
                            if (null != mPlayerListener) {
                                    mPlayerListener.onStopListener();
                                }
                        } else {
                            isNeedRelease = false;
                        }
                        isRelease.set(true);
                        if (listener != null) {
                            listener.complete();
                        }
                    }
                }).start();
            }
        } else {
            // Nothing was prepared, so there is nothing to release; the listeners are still
            // notified at once on the caller's thread.
            if (null != mPlayerListener && !isFinish) {
                    mPlayerListener.onStopListener();
                }
            if (listener != null) {
                listener.complete();
            }
        }
    }


    /**
     * Any error reported through this path also ends playback with a finishing stop.
     */
    private void onError(int error_code, String msg) {
        if (mPlayerListener != null) {
            mPlayerListener.onError(error_code, msg);
        }
        stop(true);
    }


    /**
     * True when no release is running; stop() claims it with compareAndSet and the release thread
     * restores it.
     */
    private AtomicBoolean isRelease = new AtomicBoolean(true);


    /**
     * Maps the decode mode to the value stored in mMimeType and passed to mediacodecInit: 1 for
     * hardware, 0 for software.
     */
    private int getHardDecode() {
        return isHardDecode ? 1 : 0;
    }


    /**
     * 设置显示视频的Surface
     *
     * @param surface
     */
    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    /**
     * 开始播放
     */
    public void start() {
        //读取文件线程
        readAvpacketThread = new Thread(new Runnable() {
            @Override
            public void run() {
                loopReadAvPackets();
            }
        });

        // The thread is kept so release() can interrupt and join it; call start only after
        // onPrepared, since the loop sends packets to the decoders that the init thread creates.
        readAvpacketThread.start();
    }

    public void setCutVideoImageListener(CutVideoImageListener listener) {
        mCutVideoImageListener = listener;
    }


    /**
     * The image arrives later through the onCutVideoImg callback registered in setGlSurfaceView,
     * which forwards it to mCutVideoImageListener.
     */
    public void cutVideoImg() {
        if (mGlSurfaceView != null)
            mGlSurfaceView.cutVideoImg();
    }


    private int testI = 0;

    // 开启
    public void startMuxer(String outputUrl) {
        // The URL is stored before the flag is set, so the read loop reads this URL when it sees
        // STATE_RECORD_START before its next packet read.
        outPutUrl = outputUrl;
        remuxerCode.set(STATE_RECORD_START);
    }

    // 结束
    public void endMuxer() {
        // Ending happens on the read thread, which reports through the record listener and resets
        // the state to STATE_RECORD_NONE.
        remuxerCode.set(STATE_RECORD_END);
    }


    /**
     * 获取录像状态
     *
     * @return 没有录像 正在录像  录像结束
     */
    public int getMuxerState() {
        // Returns one of the STATE_RECORD_* values, whose last change is made by the read loop.
        return remuxerCode.get();
    }

}
