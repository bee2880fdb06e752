/*
 * Adapts the shared TCP client to a simpler listener that receives a connection state, error text
 * and received text. initWithIp configures the client; on the first call it also registers the
 * callback adapter but does not connect, so startServer must follow, while later calls close,
 * reconfigure and reconnect at once. stopServer closes the connection and reports NONE. Callbacks
 * arrive on whichever client thread raised them: the connect, reader or heartbeat thread, or the
 * main thread for a login timeout.
 */
package com.talrator.videoplayer.tcp;

import com.talrator.videoplayer.util.LogUtil;

public class ServerAccessController {

    private String TAG = ServerAccessController.class.getName();

    /**
     * NONE at start and after stopServer, CONNECTTING on each connect attempt, CONNECTED after a
     * successful login, and DISCONNECTED after a failed login, a login timeout or a failed
     * heartbeat reply.
     */
    public enum SERVER_CONNECT_STATE{
        // 连接状态
        SERVER_CONNECT_STATE_NONE,
        SERVER_CONNECT_STATE_CONNECTTING,
        SERVER_CONNECT_STATE_CONNECTED,
        SERVER_CONNECT_STATE_DISCONNECTED,
    }

    private ServerAccessListener mListener;
    private JavaTcpClient mJavaTcpClient;
    private SERVER_CONNECT_STATE currentState = SERVER_CONNECT_STATE.SERVER_CONNECT_STATE_NONE;
    private int heartBeatTime = 3 * 60 * 1000;
    private int restartServerTime = 10 * 1000;

    public void setServerAccessListener(ServerAccessListener listener){
        mListener = listener;
    }

    public interface ServerAccessListener{
        void onConnectStatus(SERVER_CONNECT_STATE state);
        void onError(String error);
        void onReceiveData(String data);
    }

    /**
     * serialNumber fills the client's imei argument. mListener is read only when a callback fires,
     * so it can be set before or after this call.
     */
    public void initWithIp(final String ip , final int port , String appkey , String token , String serialNumber){
        if ( mJavaTcpClient == null ) {
            mJavaTcpClient = JavaTcpClient.getInstance();
            mJavaTcpClient.initClient(ip, port, appkey, token, serialNumber);
            mJavaTcpClient.setIServiceCallBackListener(new IServiceCallBackListener() {
                @Override
                public void connecting() {
                    if (mListener != null) {
                        mListener.onConnectStatus(SERVER_CONNECT_STATE.SERVER_CONNECT_STATE_CONNECTTING);
                    }
                }

                @Override
                public void connectCallback(boolean connect) {
                    // Success alone reports no state; CONNECTED waits for the login reply.
                    LogUtil.e(TAG, "连接：" + connect);
                    if (mListener != null && !connect) {
                        mListener.onError("连接失败");
                    }
                }

                @Override
                public void sendmsgCallback(boolean isSend) {
                    LogUtil.e(TAG, "发送数据 结果" + isSend);
                    if (mListener != null && !isSend) {
                        mListener.onError("发送数据失败");
                    }
                }

                @Override
                public void loginResponse(boolean success) {
                    // 登录结果
                    if (mListener != null) {
                        // Also reached with false when the login reply times out; the state is
                        // reported before the error.
                        mListener.onConnectStatus(success ? SERVER_CONNECT_STATE.SERVER_CONNECT_STATE_CONNECTED : SERVER_CONNECT_STATE.SERVER_CONNECT_STATE_DISCONNECTED);
                    }
                    LogUtil.e(TAG, "登录 ： " + success);
                    if (mListener != null && !success) {
                        mListener.onError("登录失败");
                    }
                }

                @Override
                public void heartBeatResponse(boolean success) {
                    // When this failure arrives, the client has already closed and started
                    // reconnecting.
                    LogUtil.e(TAG, "心跳包发送 ：" + success);
                    if (mListener != null && !success) {
                        mListener.onError("心跳包发送失败");
                        mListener.onConnectStatus(SERVER_CONNECT_STATE.SERVER_CONNECT_STATE_DISCONNECTED);
                    }
                }

                // Receives only packets with protocol 0x87 and data type 01, decoded as ASCII.
                @Override
                public void deviceToPhone(String msg) {
                    // 设备到上位机
                    if (mListener != null) {
                        mListener.onReceiveData(msg);
                    }
                    LogUtil.e(TAG, "设备透传数据 ： " + msg);
                }

            });
        }else {
            // Later calls reconnect immediately with the new settings; the callback registered on
            // the first call stays in place.
            mJavaTcpClient.close();
            mJavaTcpClient.initClient(ip, port, appkey, token, serialNumber);
            mJavaTcpClient.startConnect();
        }
    }


    public void setHeartBeatTime( int time ){
        heartBeatTime = time;
    }


    public void setRestartServerTime( int time ){
        restartServerTime = time;
    }


    /**
     * Does nothing before initWithIp; each call starts another connect thread.
     */
    public void startServer(){
        if ( mJavaTcpClient != null ){
            mJavaTcpClient.startConnect();
        }
    }


    /**
     * Does nothing unless a listener is set.
     */
    public void stopServer(){
        if ( mJavaTcpClient != null && mListener != null){
            mJavaTcpClient.close();
            mListener.onConnectStatus(SERVER_CONNECT_STATE.SERVER_CONNECT_STATE_NONE);
        }
    }

}
