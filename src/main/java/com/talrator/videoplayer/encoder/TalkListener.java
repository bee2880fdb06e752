package com.talrator.videoplayer.encoder;

/**
 * 对讲监听
 */
public interface TalkListener {

    /**
     * 第一帧语音已送出，对讲开始
     */
    void onStart();

    /**
     * 对讲出错
     *
     * @param errCode 错误码
     */
    void onError(int errCode);
}
