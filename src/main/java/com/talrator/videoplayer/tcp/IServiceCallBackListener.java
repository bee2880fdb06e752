/*
 * Callbacks a TCP client invokes to report connecting, connection, send, login and heartbeat
 * results, and messages passed from the device.
 */
package com.talrator.videoplayer.tcp;

/**
 * JavaTcpClient 的回调，运行在它的连接和读取线程
 */
public interface IServiceCallBackListener {

    void connecting();

    void connectCallback(boolean connect);

    void sendmsgCallback(boolean isSend);

    void loginResponse(boolean success);

    void heartBeatResponse(boolean success);

    /**
     * 设备透传到手机的数据
     */
    void deviceToPhone(String msg);
}
