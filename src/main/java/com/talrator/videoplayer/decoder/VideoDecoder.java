/*
 * Decodes queued H.264 packets on a background thread, either through a MediaCodec that renders
 * into a Surface or through a native software decoder whose Y/U/V planes go to the GL view.
 * receiveAvPacket feeds a bounded queue of 360 packets, and the thread started by playVideo takes
 * packets from it until TalratorPlayer.CURRENT_STATE equals 2300. Hardware frames are paced
 * against the audio decoder's clock through localPlaySleep and getDelayTime, while software frames
 * are paced against packet timestamps through sampleSleep. A main-looper Handler shows a loading
 * indicator if the queue stays empty for LOAD_TIME, and release wakes the thread, waits for it and
 * frees both decoders.
 */
package com.talrator.videoplayer.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.talrator.videoplayer.opengl.TalratorGlSurfaceView;
import com.talrator.videoplayer.player.TalratorPlayer;
import com.talrator.videoplayer.player.PlayerListener;
import com.talrator.videoplayer.util.TalratorVideoPlayer;
import com.talrator.videoplayer.util.LogUtil;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 视频解码类
 */
public class VideoDecoder {
    private static String TAG = VideoDecoder.class.getName();
    /**
     * Timeout for dequeueInputBuffer, in microseconds as MediaCodec expects, so 10 ms.
     */
    private static final int TIMEOUT_USEC = 10000;
    //播放队列
    private LinkedBlockingQueue<AvPacket> videoQueue = new LinkedBlockingQueue<>(360);
    /**
     * Base frame delay in ms for getDelayTime; with int division rate/2 is 12, rate/3*2 is 16 and
     * 2*rate is 50.
     */
    private int rate = 25;
    /**
     * Kept between calls because getDelayTime scales the previous value instead of starting fresh.
     */
    private double delayTime;
    /**
     * Starting plane buffers, used until setViewSize replaces all three with arrays sized from the
     * video dimensions.
     */
    private byte[] y = new byte[1402880];
    private byte[] u = new byte[350720];
    private byte[] v = new byte[330992];
    private PlayerListener mPlayerListener;
    private Surface mSurface;
    private boolean isHardDecode;
    /**
     * Largest video pts seen, scaled to the audio clock's units; localPlaySleep never lets it move
     * backward.
     */
    private double mClock;//时钟
    private AudioDecoder mAudioDecoder;
    private TalratorGlSurfaceView mGlSurfaceView;

    /**
     * The Handler runs on the main looper, so listener callbacks for the loading indicator reach
     * the UI thread even though the messages come from the decode thread.
     */
    public VideoDecoder(Surface surface, PlayerListener playerListener, AudioDecoder audioDecoder, TalratorGlSurfaceView surfaceView) {
        mSurface = surface;
        this.mPlayerListener = playerListener;
        this.mAudioDecoder = audioDecoder;
        this.mGlSurfaceView = surfaceView;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_LOADING:
                        mPlayerListener.onLoad(true);
                        // Records that the indicator was really shown, so the decode thread knows
                        // it must post MSG_LOADED to hide it.
                        isCallLoading = true;
                        break;
                    case MSG_LOADED:
                        isLoading = false;
                        mPlayerListener.onLoad(false);
                        break;
                }
            }
        };
    }

    /**
     * Each call starts a new decode thread; mThread keeps only the latest one for release to join.
     */
    public void playVideo(boolean isHardDecode) {
        this.isHardDecode = isHardDecode;
        //开启线程开始解码
        mThread = new Thread(new Runnable() {
            // Software decoding drops packets until the first one whose NAL type is 5 or 7, so
            // decoding starts at a key frame.
            boolean isNeedWaitKeyFrame = true;
            FileOutputStream fileOutputStream;

            @Override
            public void run() {
                LogUtil.e(TAG, "playVideo" + " thread name " + Thread.currentThread().getName());
                if (VideoDecoder.this.isHardDecode) {
                    LogUtil.e(TAG, "硬解码");
                } else {
                    LogUtil.e(TAG, "软解码");
                }

                while (TalratorPlayer.CURRENT_STATE != 2300) {//跳出循环 解码结束
                    //队列为空后恢复时，取消加载中的弹窗
                    if (isLoading) {
                        // isLoading was set when the queue was found empty; once take() has
                        // returned, the pending delayed MSG_LOADING is cancelled, and MSG_LOADED
                        // is posted only if the indicator already appeared.
                        mHandler.removeMessages(MSG_LOADING);
                        isLoading = false;
                        if (isCallLoading) {
                            mHandler.removeMessages(MSG_LOADING);
                            mHandler.sendEmptyMessage(MSG_LOADED);
                        }
                    }
                    //如果没有缓存的数据
                    if (videoQueue.size() == 0) {
                        //去除之前的开始加载中的信息
                        mHandler.removeMessages(MSG_LOADING);
                        //延时执行加载中的弹窗,加载时间 1.0 s
                        mHandler.sendEmptyMessageDelayed(MSG_LOADING, LOAD_TIME);
                        // Set after scheduling, so the next pass through the loop, after a packet
                        // arrives, cancels or hides the indicator.
                        isLoading = true;
                    }
                    // take() blocks until a packet is queued; release puts an AvPacket(null, 0) to
                    // wake it.
                    try {
                        //如果旧手机不支持硬解码  或者 发生未知错误时 引用软解码
                        //的该步骤没有获得数据时，会阻塞进程，不会进入下次循环，所以屏幕类型默认不用再设置一次。
                        AvPacket take = videoQueue.take();
                        // Packets without data are skipped instead of going to a decoder.
                        if (take.data == null || take.data.length == 0) {
                            continue;
                        }
                        if (!VideoDecoder.this.isHardDecode) {//软解码
                            sofetDecoding(take);
                        } else {//硬解码
                            // mFrameStart begins the decode-and-render interval that is added to
                            // mRenderTime.
                            mFrameStart = System.currentTimeMillis();
                            lastTime = System.currentTimeMillis();
                            // Returns 0 even when no frame was produced; only an exception inside
                            // mediacodecDecode gives -1.
                            int result = mediacodecDecode(take.data, take.data.length, take.pts);
                            if (result == 0) {
                                //硬解码耗时
                                LogUtil.e(TAG, "硬解码耗时" + (System.currentTimeMillis() - lastTime));
                                // pts is scaled by 0.001 before being compared with
                                // mAudioDecoder.getClock().
                                localPlaySleep(take.pts * 0.001);
                                // mRenderTime adds up the decode and render time until sampleSleep
                                // subtracts it and resets it to 0.
                                mRenderTime = mRenderTime + (System.currentTimeMillis() - mFrameStart);
                                printFps();
                            } else {
                                //硬解码失败 自动切换到软解码 继续播放
                                mPlayerListener.onError(1004, "手机不支持硬解码，已经自动切换软解码播放");
                                LogUtil.e(TAG, "硬解码出错 切换到软解码");
                                VideoDecoder.this.isHardDecode = false;
                                sofetDecoding(take);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            private void sofetDecoding(AvPacket avPacket) {
                if (isNeedWaitKeyFrame) {//等待为关键帧的开始播放
                    // Byte 4 follows a four-byte start code, and its low five bits are the H.264
                    // NAL unit type: 5 is an IDR slice and 7 an SPS. The packet must therefore
                    // hold at least five bytes.
                    if (((avPacket.data[4] & 0x1F) != 0x05) && ((avPacket.data[4] & 0x1F) != 0x07)) {//不是关键帧
                        return;
                    } else {
                        isNeedWaitKeyFrame = false;
                    }
                }
                mFrameStart = System.currentTimeMillis();
                lastTime = System.currentTimeMillis();
                // The native decoder fills y, u and v and returns a positive value on success.
                double result = TalratorVideoPlayer.h264DecodeYuvData(avPacket.data, avPacket.data.length, y, u, v);
                if (result > 0) {
                    // Type 0 marks the GL view as taking software planes, the opposite of the 1
                    // set by mediacodecInit and ffmpegInitSurface.
                    mGlSurfaceView.setCodecType(0);
                    mGlSurfaceView.setFrameData(width, height, y, u, v);
                }
                printFps();
                // Failed frames are logged but neither drawn nor paced, so the next packet is
                // taken at once.
                if (result > 0) {
                    mRenderTime = mRenderTime + (System.currentTimeMillis() - mFrameStart);
                    sampleSleep(avPacket.pts);
                } else {
                    LogUtil.e(TAG, "数据错误" + result);
                }
            }
        });
        mThread.start();
    }

    /**
     * With no audio decoder, diff keeps its last value, initially 0, so getDelayTime returns rate
     * and each frame waits 25 ms.
     */
    private void localPlaySleep(double pts) throws InterruptedException {
        mClock = pts < mClock ? mClock : pts;
        if (mAudioDecoder != null) {
            diff = mAudioDecoder.getClock() - mClock;
        }
        // 延时
        delayTime = getDelayTime(diff);
        // The cast drops the fraction, so 16.67 becomes a 16 ms sleep.
        Thread.sleep((long) delayTime);
    }

    /**
     * Counts frames and logs the count once more than a second has passed; startTime starts at 0,
     * so the first call logs and starts the first window.
     */
    private void printFps() {
        fps++;
        if (System.currentTimeMillis() - startTime > 1000) {
            LogUtil.d(TAG, "fps -> " + fps);
            fps = 0;
            startTime = System.currentTimeMillis();
        }
    }

    int fps;
    long startTime;

    /**
     * Together with firstTimeStampFromLocal this pairs a packet timestamp with the wall clock; 0
     * means not yet set.
     */
    private long firstTimeStampFromDevice;//基准的 设备时间戳
    private long firstTimeStampFromLocal;//基准的 系统当前时间戳
    private long afterDecodingTime;

    /**
     * Sleep equals the timestamp distance from the baseline minus the wall time elapsed since it
     * minus mRenderTime. Example: device base 1000, this pts 1040, decoded 30 ms after the local
     * base, mRenderTime 5 gives -30 + 40 - 5 = 5 ms.
     */
    private void sampleSleep(long timeStamp) {
        //mRenderTime 绘制渲染的时间
        //第一次解码的时候由于没有数据所以不走次流程，或者某次进入此流程计算后睡眠时间出现负数，那以本次的时间为基本基准时间
        if (timeStamp != 0 && (firstTimeStampFromDevice != 0 && firstTimeStampFromLocal != 0)) {
            afterDecodingTime = System.currentTimeMillis();
            //进入到此流程算法就是 获取上次时间戳和本次时间戳的差   在减去 本地绘制渲染的时间  => 算出本次解码需要睡眠的时间
            long sleepTime = (firstTimeStampFromLocal - afterDecodingTime) + (timeStamp - firstTimeStampFromDevice) - mRenderTime;
            if (sleepTime >= 0) {
                // Long sleeps are capped at 33 ms when more than five packets wait and at 100 ms
                // otherwise.
                if (sleepTime > 100) {
                    if (videoQueue.size() > 5) {
                        //队列积压较多时 缩短睡眠时间尽快播放
                        sleepTime = 33;
                    } else {
                        //睡眠时间过长时 限制为 100ms
                        sleepTime = 100;
                    }
                }
                //进行延时睡眠
                try {
                    // After sleeping, the local baseline moves back by one ms per queued packet,
                    // which shortens later sleeps while a backlog exists.
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //睡眠后按队列长度微调本地基准时间
                firstTimeStampFromLocal -= videoQueue.size();
                //睡眠之后重置此时间
                mRenderTime = 0;
            } else {
                // A negative result means the frame is late: it sleeps 33 ms only when five or
                // fewer packets wait, then rebases both baselines on this frame so lateness does
                // not pile up.
                if (videoQueue.size() <= 5) {
                    try {
                        //队列数据较少时 睡眠33ms
                        Thread.sleep(33);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                //如果睡眠时间小于0 则需要将立即解码,这时候需要将对应时间赋值给 firstTimeStamp(FromDevice/Local) 为下次计算提供基准时间戳
                firstTimeStampFromDevice = timeStamp;
                firstTimeStampFromLocal = afterDecodingTime;
                mRenderTime = 0;
            }
        }
        //当第一次解码的时候 记录一下基准时间戳和本地时间
        if (firstTimeStampFromDevice == 0 || firstTimeStampFromLocal == 0) {
            // If timeStamp is 0 the device baseline stays 0, so the next call sets the baseline
            // again instead of pacing.
            firstTimeStampFromDevice = timeStamp;
            firstTimeStampFromLocal = System.currentTimeMillis();
        }
    }

    /**
     * Passed with every software frame to the GL view; both stay 0 until setViewSize is called.
     */
    private int width, height;

    /**
     * 设置视频的宽高
     *
     * @param width  视频宽
     * @param height 视频高
     */
    public void setViewSize(int width, int height) {
        LogUtil.e(TAG, "width " + width + " height " + height);
        this.width = width;
        this.height = height;
        // A 4:2:0 layout: u and v are a quarter of y each, so 1280x720 gives 921600 and 230400
        // bytes.
        y = new byte[width * height];
        u = new byte[y.length / 4];
        v = new byte[y.length / 4];
    }

    private MediaCodec mMediaCodec;
    private MediaFormat mMediaFormat;
    private byte[] spsBytes;
    private byte[] ppsBytes;

    /**
     * 硬解码初始化
     *
     * @param width  视频宽
     * @param height 视频高
     * @param csd_0  sps pps一起
     * @return 是否初始化成功
     */
    public boolean mediacodecInit(int format, int width, int height, byte[] csd_0, byte[] csd_1) {
        // csd_0 must not be null, because it is parsed before the try. Parsed SPS/PPS with start
        // codes are preferred, and the raw csd_0/csd_1 are used for whichever one parsing did not
        // produce.
        readSpsAndPps(csd_0);
        if (mSurface != null) {
            try {
                // 创建视频格式
                mGlSurfaceView.setCodecType(1);
                String mimeType = getMimeType(format);
                this.mMediaFormat = MediaFormat.createVideoFormat(mimeType, width, height);
                this.mMediaFormat.setInteger(MediaFormat.KEY_WIDTH, width);
                this.mMediaFormat.setInteger(MediaFormat.KEY_HEIGHT, height);
                //指定MediaCodec输入缓冲区的大小
                this.mMediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, width * height);
                //如果视频格式是H264：
                this.mMediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(spsBytes != null ? spsBytes : csd_0));
                this.mMediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(ppsBytes != null ? ppsBytes : csd_1));
                mMediaCodec = MediaCodec.createDecoderByType(mimeType);
                //第二个参数是：解码输出渲染用的 Surface
                if (mSurface != null) {
                    // With an output Surface, releaseOutputBuffer(index, true) in mediacodecDecode
                    // draws frames directly without copying them.
                    mMediaCodec.configure(mMediaFormat, mSurface, null, 0);
                } else {
                    isHardDecode = false;
                    return false;
                }
                mMediaCodec.start();
                // isHardDecode becomes true only after configure and start succeed; every failure
                // path sets it false and returns false.
                isHardDecode = true;
                LogUtil.e(TAG, "mediacodec start ");
            } catch (Exception e) {
                LogUtil.e(TAG, "create mediacodec error " + e.getMessage());
                e.printStackTrace();
                isHardDecode = false;
                return false;
            }
            return true;
        } else {
            // Without a Surface hardware decoding cannot render, so the listener gets error -1.
            isHardDecode = false;
            LogUtil.e(TAG, "surface is null !");
            if (mPlayerListener != null) {
                mPlayerListener.onError(-1, "surface is null !");
            }
            return false;
        }
    }

    /**
     * 从配置数据中解析 sps 和 pps（各自前面是两字节长度），并在前面加上起始码 00 00 00 01
     */
    private void readSpsAndPps(byte[] bytes) {
        // Reads the SPS length from bytes 6-7 and the SPS from byte 8, then skips one byte and
        // reads the PPS length and the PPS. A check that fails returns early, leaving later fields
        // as they were.
        if (bytes.length < 8) {
            return;
        }
        //sps 开始
        //sps 长度（两个字节）
        int spsLength = (bytes[6] & 0xFF) * 256 + (bytes[7] & 0xFF);
        // Ensures the SPS plus the bytes after it fit before copying.
        if (bytes.length < (10 + spsLength)) {
            return;
        }
        if (spsLength < 0) {
            return;
        }
        spsBytes = new byte[spsLength + 4];
        spsBytes[0] = 0x00;
        spsBytes[1] = 0x00;
        spsBytes[2] = 0x00;
        spsBytes[3] = 0x01;
        for (int i = 8; i < spsLength + 8; i++) {
            // Shifts by four to leave room for the 00 00 00 01 start code; source byte 8 lands at
            // index 4.
            spsBytes[i - 4] = bytes[i];
        }
        //sps 结束

        //pps 开始
        if (bytes.length < 13 + spsLength) {
            return;
        }
        // Example with spsLength 25: the SPS covers bytes 8-32, byte 33 is skipped, the PPS length
        // is at 34-35 and the PPS starts at 36, which maps to index 36-25-7 = 4.
        int ppsLength = (bytes[spsLength + 9] & 0xFF) * 256 + (bytes[spsLength + 10] & 0xFF);
        if (bytes.length < 11 + spsLength + ppsLength) {
            return;
        }
        ppsBytes = new byte[ppsLength + 4];
        ppsBytes[0] = 0x00;
        ppsBytes[1] = 0x00;
        ppsBytes[2] = 0x00;
        ppsBytes[3] = 0x01;
        for (int i = 11 + spsLength; i < ppsLength + 11 + spsLength; i++) {
            ppsBytes[i - spsLength - 7] = bytes[i];
        }
        //pps  结束
        StringBuilder sb = new StringBuilder();
        // Logs both parameter sets as decimal byte values.
        for (int i = 0; i < spsBytes.length; i++) {
            int v = spsBytes[i] & 0xFF;
            sb.append(v + " ");
        }
        sb.append("\n pps ");
        for (int i = 0; i < ppsBytes.length; i++) {
            int v = ppsBytes[i] & 0xFF;
            sb.append(v + " ");
        }
        LogUtil.e(TAG, " sps pps  分解sps " + sb);
    }

    private byte[] header_sps = {0, 0, 0, 1, 103, 66, 0, 42, (byte) 149, (byte) 168, 30, 0, (byte) 137, (byte) 249, 102, (byte) 224, 32, 32, 32, 64};
    private byte[] header_pps = {0, 0, 0, 1, 104, (byte) 206, 60, (byte) 128, 0, 0, 0, 1, 6, (byte) 229, 1, (byte) 151, (byte) 128};

    /**
     * Start of the current decode, used only for the timing log.
     */
    private long lastTime;
    private int testError = 0;
    /**
     * Audio clock minus video clock; kept as a field so the last value is reused when there is no
     * audio decoder.
     */
    double diff;

    /**
     * MediaCodec解码
     */
    public int mediacodecDecode(byte[] bytes, int sampleSize, long pts) {
        LogUtil.e(TAG, "mediacodecDecode");
        try {
            long timestamp = pts;
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            if (bytes != null && mMediaCodec != null) {
                LogUtil.e(TAG, "mMediaCodec !=null");
                int inputIndex = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
                LogUtil.e(TAG, "dequeueInputBuffer");
                if (inputIndex >= 0) {
                    ByteBuffer inputBuffer = mMediaCodec.getInputBuffers()[inputIndex];
                    LogUtil.e(TAG, "getInputBuffers");
                    inputBuffer.clear();
                    inputBuffer.put(bytes);
                    mMediaCodec.queueInputBuffer(inputIndex, 0, sampleSize, timestamp, 0);
                }
                // Every ready output frame is drained per input packet. A timeout with no output
                // still returns 0, so only an exception reports failure.
                int outputIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 1000);
                // Format and buffer change notices continue the drain; INFO_TRY_AGAIN_LATER ends
                // it. The first wait is 1000 µs and later polls do not wait.
                while (outputIndex >= 0 || outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED
                        || outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    if (outputIndex >= 0) {
                        ByteBuffer outputBuffer = mMediaCodec.getOutputBuffers()[outputIndex];
                        outputBuffer.position(bufferInfo.offset);
                        outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                        //渲染到 Surface
                        mMediaCodec.releaseOutputBuffer(outputIndex, true);
                    }
                    // Polls again so several ready frames are drained for one input packet.
                    outputIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                }
            }
            return 0;
        } catch (Exception e) {
            LogUtil.e(TAG, " 硬解码异常 " + e.getMessage());
            e.getLocalizedMessage();
            return -1;
        }
    }

    /**
     * put blocks while 360 packets are queued; after release sets videoQueue to null, packets are
     * dropped.
     */
    public void receiveAvPacket(AvPacket avPacket) {
        LinkedBlockingQueue<AvPacket> queue = videoQueue;
        if (queue != null) {
            try {
                queue.put(avPacket);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //------------------------------------ 加载中 事件控制 ----------------------------------------
    private Handler mHandler;
    /**
     * Delayed by LOAD_TIME ms so short gaps in the queue never show the indicator.
     */
    private final int MSG_LOADING = 1324;
    private final int MSG_LOADED = 0x11bd;
    private final int LOAD_TIME = 1000;
    private boolean isLoading = false;
    private boolean isCallLoading = false;

    /**
     * An interrupt is caught inside the run loop, so join returns only once CURRENT_STATE equals
     * 2300.
     */
    public void release() {
        try {
            if (videoQueue != null) {
                try {
                    videoQueue.clear();
                    videoQueue.put(new AvPacket(null, 0));
                    if (mThread != null) {
                        mThread.interrupt();
                        mThread.join();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Nulling the queue makes later receiveAvPacket calls do nothing.
                videoQueue = null;
            }
            if (mMediaCodec != null) {
                try {
                    // Exceptions here are caught, so the native decoder below is released even if
                    // the codec fails to stop.
                    mMediaCodec.flush();
                    mMediaCodec.stop();
                    mMediaCodec.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMediaCodec = null;
                mMediaFormat = null;
            }
            TalratorVideoPlayer.H264DecoderRelease();
        } catch (Exception e) {
            LogUtil.e(e.getLocalizedMessage());
        }
    }

    /**
     * Sum of decode and render time since the last reset; sampleSleep subtracts it from the sleep.
     */
    private long mRenderTime = 0;//本地绘制每一帧需要的时间


    /**
     * Outside ±0.003 the delay shrinks to 2/3 when audio is ahead or grows by 3/2 when video is
     * ahead, then is clamped (below 12 becomes 16, above 50 becomes 50). Inside the band only
     * exactly 0 resets it to 25. Example: 25 becomes 16.67 and then 11.11, which is raised to 16.
     */
    double getDelayTime(double diff) {
        if (diff > 0.003) {
            // delay * 2 / 3 控制减小后的delay值不能过小
            delayTime = delayTime / 3 * 2;
            if (delayTime < rate / 2) {
                delayTime = rate / 3 * 2;
            } else if (delayTime > 2 * rate) {
                delayTime = 2 * rate;
            }
        } else if (diff < -0.003) {
            delayTime = delayTime * 3 / 2;
            if (delayTime < rate / 2) {
                delayTime = rate / 3 * 2;
            } else if (delayTime > 2 * rate) {
                delayTime = 2 * rate;
            }
        } else if (diff == 0.0) {
            delayTime = rate;
        }
        // More than one unit ahead or behind overrides the scaling: 0 to catch up, or 50 to slow
        // down.
        if (diff > 1) {
            delayTime = 0;
        } else if (diff < -1) {
            delayTime = 2 * rate;
        }
        // Beyond 10 units the clocks are treated as unrelated and the delay returns to rate.
        if (Math.abs(diff) > 10) {
            delayTime = rate;
        }
        return delayTime;
    }


    /**
     * 将 GL 视图的解码类型设置为 1
     */
    public void ffmpegInitSurface() {
        if (mGlSurfaceView != null) {
            mGlSurfaceView.setCodecType(1);
        }
    }

    /**
     * codecId is ignored; every format maps to "video/avc".
     */
    private String getMimeType(int codecId) {
        return "video/avc";
    }

    private long mFrameStart;
    private Thread mThread;
}
