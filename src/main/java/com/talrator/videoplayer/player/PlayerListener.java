package com.talrator.videoplayer.player;

import android.graphics.Bitmap;

/**
 * ffmpeg 相关的监听，包括视频大小改变 加载监听、错误异常
 */
public interface PlayerListener {

    /**
     * 告知UI 视频大小的设置
     *
     * @param width
     * @param height
     */
    void onViewSizeChange(int width, int height);


    /**
     * 加载监听，告知当前是否在加载视频
     *
     * @param load
     */
    void onLoad(boolean load);

    /**
     * 错误监听
     *
     * @param errorCode
     * @param msg
     */
    void onError(int errorCode, String msg);


    /**
     * 准备完成
     */
    void onPrepared();


    /**
     * 播放完成
     */
    void onComplete();

    /**
     * 停止播放
     */
    void onStopListener();


    /**
     * 截图
     *
     * @param bitmap
     */
    void onCutVideoImg(Bitmap bitmap);
}
