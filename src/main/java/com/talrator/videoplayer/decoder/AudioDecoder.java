package com.talrator.videoplayer.decoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.talrator.videoplayer.player.PlayerListener;
import com.talrator.videoplayer.player.TalratorPlayer;
import com.talrator.videoplayer.util.LogUtil;
import com.talrator.videoplayer.util.TalratorVideoPlayer;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 音频解码类：AAC 数据包解码为 PCM 后由 AudioTrack 播放，并给视频提供音频时钟
 */
public class AudioDecoder {
    private static String TAG = AudioDecoder.class.getName();
    //播放队列
    private LinkedBlockingQueue<AvPacket> audioQueue = new LinkedBlockingQueue<>(360);
    private PlayerListener mPlayerListener;
    private AudioTrack mAudioTrack;
    // 每个 AAC 帧 1024 个采样，最多 8 声道 16 位
    private byte[] pcm = new byte[1024 * 8 * 2];
    private volatile double mClock;//时钟 秒
    private Thread mThread;

    public void setPlayerListener(PlayerListener playerListener) {
        mPlayerListener = playerListener;
    }

    /**
     * 初始化解码器和 AudioTrack
     *
     * @param audioParams 采样率，声道数
     * @return 是否初始化成功
     */
    public boolean audioTrackInit(int[] audioParams) {
        int sampleRate = audioParams[0];
        int channelCount = audioParams[1];
        if (sampleRate <= 0 || channelCount <= 0) {
            return false;
        }
        int channelConfig = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        if (TalratorVideoPlayer.AACDecoderInit(channelCount, channelConfig, sampleRate) < 0) {
            return false;
        }
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        try {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, pcm.length), AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "AudioTrack init error " + e.getMessage());
            if (mPlayerListener != null) {
                mPlayerListener.onError(-1, "音频初始化失败");
            }
            return false;
        }
        LogUtil.e(TAG, "sampleRate " + sampleRate + " channelCount " + channelCount);
        return true;
    }

    public void playAudio() {
        mAudioTrack.play();
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (TalratorPlayer.CURRENT_STATE != TalratorPlayer.STATE_EXIT) {
                    try {
                        AvPacket take = audioQueue.take();
                        // release() 放入的空包只用于唤醒
                        if (take.data == null || take.data.length == 0) {
                            continue;
                        }
                        int size = TalratorVideoPlayer.AACDecode(take.data, take.data.length, pcm);
                        if (size > 0) {
                            mAudioTrack.write(pcm, 0, size);
                            mClock = take.pts * 0.001;
                        } else {
                            LogUtil.e(TAG, "音频解码错误" + size);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mThread.start();
    }

    public void receiveAvPacket(AvPacket avPacket) {
        LinkedBlockingQueue<AvPacket> queue = audioQueue;
        if (queue != null) {
            try {
                queue.put(avPacket);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 音频时钟，最后播放的数据包的时间（秒）
     */
    public double getClock() {
        return mClock;
    }

    public void setStereoVolume(int left, int right) {
        if (mAudioTrack != null) {
            mAudioTrack.setStereoVolume(left, right);
        }
    }

    public void setMute(boolean mute) {
        setStereoVolume(mute ? 0 : 1, mute ? 0 : 1);
    }

    /**
     * 与 VideoDecoder 相同：先清空队列放入空包唤醒线程，等线程结束后再释放 AudioTrack 和解码器
     */
    public void release() {
        if (audioQueue != null) {
            try {
                audioQueue.clear();
                audioQueue.put(new AvPacket(null, 0));
                if (mThread != null) {
                    mThread.interrupt();
                    mThread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            audioQueue = null;
        }
        if (mAudioTrack != null) {
            try {
                mAudioTrack.stop();
                mAudioTrack.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mAudioTrack = null;
        }
        TalratorVideoPlayer.AACDecoderRelease();
    }
}
