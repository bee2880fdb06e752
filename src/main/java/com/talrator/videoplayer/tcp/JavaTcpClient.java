/*
 * Keeps one shared TCP connection to a server. It connects with retries, logs in, sends periodic
 * heartbeats and splits incoming bytes into packets framed by 0x78 0x78 and 0x0d 0x0a.
 * startConnect runs a connect loop on its own thread; once the socket opens, it starts a reader
 * thread and sends the login packet, and a delayed main-looper message fails the login if no reply
 * arrives. The reader hands each chunk to setData, which joins it with leftover hex text in cache,
 * and tReadbuffer cuts complete packets out for readResponseData. A successful login reply starts
 * the heartbeat thread, while a failed login, failed heartbeat or login timeout closes the socket
 * and calls startConnect again. The volatile flags isConnected and isClose are shared by these
 * threads and the handler; initClient must run before startConnect, and a listener must be set
 * first because sendLogin and the heartbeat loop call it without a null check.
 */
package com.talrator.videoplayer.tcp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrator.videoplayer.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Arrays;

public class JavaTcpClient {

    private String TAG = JavaTcpClient.class.getName();

    // 开始标识
    private static final byte[] StartStatus = {0x78, 0x78};
    // 结束标识
    private static final byte[] EndStatus = {0x0d, 0x0a};
    // 最小包长度
    private static final int MinDataSize = 11;

    private byte[] code1 = {-127};

    // 成功标识
    private byte[] successStatus = {0x00};

    /**
     * Milliseconds to wait between failed connect attempts and before reconnecting after a
     * rejected login; volatile because the setters may run on a different thread from the loops
     * that read it.
     */
    private volatile int RESTART_SETVER_TIME = 10000;
    /**
     * Pause in milliseconds after each heartbeat is written, 180000 by default.
     */
    private volatile int HEART_BEAT_TIME = 3 * 60 * 1000;
    /**
     * Used here only as the delay, in milliseconds, of the login-timeout message; it is not
     * applied to the socket.
     */
    private volatile int SOCKET_READ_TIME_OUT = 30 * 1000;

    /**
     * isConnected is set when the socket opens and cleared when a connect or write fails. isClose
     * is true while no connection is open: startConnect's loop runs while it is true, and the
     * reader and heartbeat loops stop as soon as it becomes true.
     */
    private volatile boolean isConnected = false;// 是否连接了
    private volatile boolean isClose = false;// 是否 关闭连接

    /**
     * Cleared before each login so that only the first 0x84 reply cancels the pending timeout
     * message.
     */
    private boolean isLogin = false;

    /**
     * What value of the message that the handler treats as a login timeout.
     */
    private final int MSG_CONNECTING_TIME_OUT = 31;

    private static JavaTcpClient instance;
    /**
     * Creates the shared client on first use; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static JavaTcpClient getInstance() {
        if (instance == null) {
            synchronized (JavaTcpClient.class) {
                if (instance == null) {
                    instance = new JavaTcpClient();
                }
            }
        }
        return instance;
    }

    private JavaTcpClient() {

    }

    public void setIServiceCallBackListener(IServiceCallBackListener listener){
        mIServiceCallBackListener = listener;
    }

    private IServiceCallBackListener mIServiceCallBackListener = null;

    private Socket mClient;
    private String ip;
    private int port;
    private String mAppkey;
    private String mToken;
    private String mImei;
    /**
     * Pre-incremented before every login and heartbeat packet, so the first packet sent carries 1;
     * it is not reset on reconnect.
     */
    private int serialNumber; // 流水号

    private OutputStream mOutputStream;
    private InputStream mInputStream;

    /**
     * Only stores the settings; they take effect when startConnect next opens a socket.
     */
    public void initClient(String ip_, int port_, String appKey , String token , String imei){
        ip = ip_;
        port = port_;
        mAppkey= appKey;
        mToken = token;
        mImei = imei;
    }

    /**
     * Setting isClose to true lets the retry loop below run and also makes any reader or heartbeat
     * loop of an earlier connection exit. Every call starts a new connect thread.
     */
    public void startConnect(){
        isClose = true;
        isConnected = false;
        new Thread(new Runnable() {
            @Override
            public void run() {

                LogUtil.e(TAG , "startConnect thread name " + Thread.currentThread().getName());
                while (!isConnected && isClose){
                    try {

                        if (null != mIServiceCallBackListener) {
                            mIServiceCallBackListener.connecting();
                        }
                        LogUtil.e(TAG , "开始连接....");
                        // Blocks until the connection is made or fails; an unknown host or a
                        // refused connection lands in the IOException branch and is retried.
                        mClient = new Socket(ip, port);
                        mClient.setKeepAlive(true);
                        mOutputStream = mClient.getOutputStream();    /*发送流*/
                        mInputStream = mClient.getInputStream();    /*接收流*/
                        // Both flags change before listenerResponse, because the reader loop runs
                        // only while isClose is false and would otherwise end at once; they also
                        // end this retry loop after the current pass.
                        isConnected = true;
                        isClose = false;
                        listenerResponse();
                        if (null != mIServiceCallBackListener) {
                            mIServiceCallBackListener.connectCallback(true);
                        }
                        // Sent after the reader thread is running so that the login reply can be
                        // received.
                        sendLogin();
                    } catch (IOException e) {
                        isConnected = false;
                        if (null != mIServiceCallBackListener) {
                            mIServiceCallBackListener.connectCallback(false);
                        }
                        e.printStackTrace();
                        try {
                            // 几秒后再连接
                            Thread.sleep(RESTART_SETVER_TIME);
                            LogUtil.e(TAG , "重连。。。");
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    public void setRestartSetverTime(int time){
        RESTART_SETVER_TIME = time;
    }

    public void setHeartBeatTime(int time){
        HEART_BEAT_TIME = time;
    }

    /**
     * Changes the login-reply timeout used by the next sendLogin.
     */
    public void setSocketReadTiemOut(int time){
        SOCKET_READ_TIME_OUT = time;
    }

    // 发送数据
    public void sendLogin() {
        try {
            LogUtil.e(TAG , "登录...");
            isLogin = false;
            // A 0x84 reply removes this message. If it fires first, the handler reports a failed
            // login and reconnects; it is started before the write, as nothing else reconnects
            // when the write fails.
            mHandler.sendEmptyMessageDelayed( MSG_CONNECTING_TIME_OUT , SOCKET_READ_TIME_OUT );// 启动超时
            // Login packet (type 4) carrying the key, token and device id with the next serial
            // number.
            byte[] login = TSocketUtils.getInstance().encodeUpdata(4 , mAppkey , mToken , mImei , ++serialNumber);
            writeData(login);
            mIServiceCallBackListener.sendmsgCallback(true);
        } catch (Exception e) {
            mIServiceCallBackListener.sendmsgCallback(false);
            e.printStackTrace();
            isConnected = false;
        }
    }

    // 发送数据
    private synchronized void writeData(byte[] loginSendInfo) throws IOException {
        // Synchronized so that login and heartbeat packets written from different threads do not
        // interleave on the stream.
        mOutputStream.write(loginSendInfo);
    }

    /**
     * cache holds, as hex text, bytes left from earlier reads that do not yet form a packet;
     * buffer holds the hex text parsed in the current setData call. close sets cache to null and
     * setData recreates it.
     */
    private StringBuffer cache = new StringBuffer();
    private StringBuffer buffer = new StringBuffer();
    // 监听服务器响应
    private void listenerResponse() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG ,  "listener response thread name " + Thread.currentThread().getName());
                // This local array shadows the buffer field; each read takes at most 1024 bytes.
                byte[] buffer = new byte[1024];
                int len;
                // Runs until close() or a read IOException sets isClose, or until end of stream.
                // Reads that return 0 or -1 pass nothing to setData.
                while (!isClose) {
                    try {
                        len = mInputStream.read(buffer);
                        if (len > 0) {
                            // Copied so that setData gets exactly the bytes just read and none
                            // left from earlier reads.
                            byte[] data = new byte[len];
                            System.arraycopy(buffer, 0 , data,0, data.length);
                            // 数据处理
                            setData(data);
                        } else if (len < 0) {
                            break;
                        }
                    } catch (IOException e) {
                        LogUtil.e(TAG ,"receive thread IOException -> "+e.getLocalizedMessage());
                        // This also stops the heartbeat loop, which checks the same flag.
                        isClose = true;
                    }
                }
            }
        }).start();
    }

    private volatile Thread heartBeatThread;
    /**
     * Called from the reader thread each time a login succeeds. Writing heartbeatThread makes an
     * older heartbeat thread stop at its next check, so only the newest keeps sending. The first
     * heartbeat goes out at once, then one every HEART_BEAT_TIME ms.
     */
    private void sendHeartBeat() {
        heartBeatThread = new Thread(new Runnable() {

            @Override
            public void run() {
                LogUtil.e(TAG ,  "send Heart Beat thread name " + Thread.currentThread().getName());
                while (!isClose && heartBeatThread == Thread.currentThread()) {
                    try {
                        LogUtil.e(TAG ,  "发送心跳数据包");
                        byte[] loginSendInfo = TSocketUtils.getInstance().encodeUpdata(2 , null , null , null , ++serialNumber);
                        writeData(loginSendInfo);
                        mIServiceCallBackListener.sendmsgCallback(true);
                        Thread.sleep(HEART_BEAT_TIME);
                    } catch (Exception e) {
                        mIServiceCallBackListener.sendmsgCallback(false);
                        e.printStackTrace();
                        isConnected = false;
                        // Reconnects only if nothing has closed the connection yet; once close or
                        // a reader failure has set isClose, the loop just ends.
                        if (!isClose) {
                            close();
                            startConnect();
                            break;
                        }
                    }
                }
            }
        });
        heartBeatThread.start();
    }

    // 检测连接是否断开
    public boolean checkConnect() {
        // Sends one byte of TCP urgent data; any exception, including a missing socket, gives
        // false. It changes no state.
        try {
            mClient.sendUrgentData(0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Guarded by isClose, so a second call does nothing. Setting isClose first stops the reader
     * and heartbeat loops, and closing the socket also makes a blocked read throw. The pending
     * login timeout is removed and cache is dropped, so a half-received packet is discarded.
     */
    public void close(){
        if (!isClose){
            isClose = true;
            try {
                mHandler.removeMessages(MSG_CONNECTING_TIME_OUT);
                cache = null;
                if (mOutputStream != null) {
                    mOutputStream.close();
                }
                if (mInputStream != null) {
                    mInputStream.close();
                }
                if (mClient != null) {
                    mClient.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private int readStream(InputStream inputStream, byte[] buffer) throws IOException {
        int size = 0;
        while (true) {
            if (size == 0 && !isClose) {
                size = inputStream.available();
            } else {
                break;
            }
        }
        return inputStream.read(buffer);
    }

    private byte[] readStream(InputStream inputStream) throws Exception {
        int size = 0;
        while (true) {
            if (size == 0 && !isClose) {
                size = inputStream.available();
            } else {
                break;
            }
        }
        byte[] res = new byte[size];
        inputStream.read(res);
        return res;
    }

    // 处理接收到的数据
    public void setData(byte[] tempData) {
        // Converts the chunk to hex text, two characters per byte, puts any leftover from cache in
        // front and parses the result. For example, a read of 78 78 00 0B 84 00 gives 12
        // characters, fewer than 22, so it is cached; a next read of 00 01 00 0D 0A makes 22
        // characters that parse as one 11-byte packet.
        if (cache == null) {
            cache = new StringBuffer();
        }

        // Starts each call with an empty buffer.
        if (null == buffer || buffer.length() > 0) {
            buffer = new StringBuffer();
        }

        int dataLen = tempData.length;


        // 处理上一次的余包数据
        int cacheLen = cache.length();
        if (cacheLen > 0) {
            cache.length();
            buffer.append(cache);
            // cache is emptied so that tReadbuffer fills it with only the new leftover.
            cache = new StringBuffer();
        }

        buffer.append(TSocketUtils.getInstance().bytesToHexString(tempData));

        //数据处理
        tReadbuffer(buffer , false);

        if (cache != null && cache.length() > 0) {
            LogUtil.e(TAG , "残包内容" + cache);
        }
    }

    /**
     * Finds the first 0x78 0x78 and the first 0x0d 0x0a after it, passes the bytes between them to
     * readResponseData and keeps what follows in cache. isReadCache is true when tStrbuff is cache
     * itself, parsed again after a packet was taken out; in that case nothing is appended to
     * cache, and a consumed packet is deleted from its front.
     */
    private void tReadbuffer( StringBuffer tStrbuff , boolean isReadCache) {
        int bLen = tStrbuff.length();
        // 22 hex characters are 11 bytes (MinDataSize). Shorter fresh input is not parsed but is
        // cached for the next read.
        if (bLen < 22 && !isReadCache) {
            cache.append(tStrbuff);
        }
        if (tStrbuff != null && bLen >= 22 ) {

            byte[] data = TSocketUtils.hexStringToBytes(tStrbuff.toString());

            boolean flagH = false; // 开始标识
            boolean flagE = false; // 结束标识

            int len = data.length;
            int startIndex = 0;
            int endIndex = 0;
            // startIndex ends at the first header byte and endIndex at the 0x0a of the first end
            // marker after it.
            for (int i = 0; i < len; i ++) {
                if (i + 1 < len) {
                    if (!flagH && (data[i] == StartStatus[0]) && (i + 1 < len) && (data[i + 1] == StartStatus[1])) {
                        flagH = true;
                        startIndex = i;
                        i += 1;
                        continue;
                    }
                    if (flagH && (data[i] == EndStatus[0]) && (i + 1 < len) && (data[i + 1] == EndStatus[1])) {
                        flagE = true;
                        endIndex = i + 1;
                        i += 1;
                        break;
                    }
                } else {
                    LogUtil.e(TAG, "tReadbuffer i+1 >= len : " + tStrbuff.toString());
                }

            }
            LogUtil.d(TAG, "startIndex : " + startIndex + ", endIndex : " + endIndex);
            // 数据不完整
            if (!flagH || !flagE) {
                if (!isReadCache) {
                    LogUtil.d(TAG, "data imcomplete : " + TSocketUtils.bytesToHexString(data));
                    // For fresh input with a header but no end marker, everything from the header
                    // on is kept for the next read, and bytes before the header are dropped.
                    if (flagH) {
                        // 只有开始标志
                        byte[] temp = new byte[data.length - startIndex];
                        System.arraycopy(data, startIndex, temp, 0, temp.length);
                        cache.append(TSocketUtils.bytesToHexString(temp));
                    } else {
                        // 既不是完整数据也不是残包
                        cache.delete(0, cache.length());
                    }
                }
            } else {
                // 删除已经读取的数据
                if (isReadCache && cache.length() >= (endIndex * 2 + 1)) {
                    // (endIndex + 1) * 2 hex characters cover every byte up to and including 0x0a;
                    // for example, endIndex 10 removes 22 characters.
                    cache.delete(0, (endIndex + 1) * 2);
                }
                // 处理下一条数据
                if (startIndex == 0 && endIndex == data.length - 1) {
                    // 正好是完整的包
                    readResponseData(data);
                } else {// 多包、残包
                    LogUtil.w(TAG, "数据有残余......");
                    if (startIndex < endIndex) {
                        byte[] temp = new byte[endIndex - startIndex + 1];
                        System.arraycopy(data, startIndex, temp, 0, temp.length);
                        readResponseData(temp);
                        // readResponseData may have called close, which sets cache to null, so
                        // parsing stops here.
                        if (cache == null) {
                            return;
                        }
                        // Example: 14 fresh bytes holding an 11-byte packet followed by 78 78 00
                        // give endIndex 10, so the last 3 bytes go to cache as 6 hex characters.
                        if (!isReadCache && endIndex < data.length - 1) {
                            temp = new byte[data.length - 1 - endIndex];
                            System.arraycopy(data, endIndex + 1, temp,0, temp.length);
                            cache.append(TSocketUtils.bytesToHexString(temp));
                        }
                        // At least 11 leftover bytes may hold another packet, so the cache is
                        // parsed again; a shorter tail waits for the next read.
                        if (cache.length() >= MinDataSize * 2) {
                            LogUtil.w(TAG, "残包数据 length ： " + cache.length());
                            tReadbuffer(cache, true);
                        }
                    } else {
                        LogUtil.e(TAG, "数据错误 : " +  TSocketUtils.bytesToHexString(data));
                    }
                }
            }
        }
    }

    // 数据读取完整之后逻辑
    private void readResponseData(byte[] readin) {

        // Runs on the reader thread. Byte 4 is the protocol id and byte 5 the result or data type,
        // so packets under 6 bytes are ignored. The id goes through hex text; for example, byte
        // 0x84 becomes "84" and then 132.
        if (readin == null || readin.length < 6) {
            return;
        }

        // 协议读取
        byte[] code = TSocketUtils.subBytes(readin , 4 , 1);
        int protocolId = Integer.parseInt(TSocketUtils.bytesToHexString(code) , 16);
        byte[] resultStatus = TSocketUtils.subBytes(readin , 5 , 1);

        switch (protocolId){
            case 0x84:// 登录
                if ( !isLogin ){
                    isLogin = true;
                    mHandler.removeMessages(MSG_CONNECTING_TIME_OUT);
                }
                // Status byte 0x00 means success; any other value is a failed login.
                if (Arrays.equals(resultStatus, successStatus)) {
                    // 登录成功
                    LogUtil.e(TAG ,  "登录成功" );
                    sendHeartBeat();
                } else {
                    // 登录失败， 服务器断开连接
                    close();
                    // The reconnect runs on the main looper after RESTART_SETVER_TIME; close has
                    // already ended this reader loop.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startConnect();
                        }
                    } , RESTART_SETVER_TIME);
                    LogUtil.e(TAG ,  "登录失败" );
                }
                if ( null != mIServiceCallBackListener ){
                    mIServiceCallBackListener.loginResponse(Arrays.equals(resultStatus, successStatus));
                }
                break;

            case 0x82:
                //心跳包回应
                if (Arrays.equals(resultStatus, successStatus)) {
                    LogUtil.e(TAG ,  "心跳包发送成功") ;
                } else {
                    // 心跳失败， 重新连接
                    close();
                    // Reconnects at once, with no delay.
                    startConnect();
                    LogUtil.e(TAG , "心跳包发送失败");
                }
                if ( null != mIServiceCallBackListener ){
                    mIServiceCallBackListener.heartBeatResponse(Arrays.equals(resultStatus, successStatus));
                }
                break;

            case 0x87:
                // 透传数据内容
                int type = Integer.parseInt(TSocketUtils.bytesToHexString(TSocketUtils.subBytes(readin , 2 , 2)) , 16);

                if (type <= 6 || type > readin.length){
                    break;
                }

                // 数据类型
                byte[] dataType = TSocketUtils.subBytes(readin , 5 , 1);
                byte[] data = TSocketUtils.subBytes(readin , 6 , type - 6);

            // Data type 01 is ASCII text passed to the listener, 02 is UTF-16 text that is only
            // logged, and other types are ignored.
            if ( TSocketUtils.bytesToHexString(dataType).equals("01")){
                try {
                    String message = new String(data, "ascii");
                    if (mIServiceCallBackListener != null) {
                        mIServiceCallBackListener.deviceToPhone(message);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }else if ( TSocketUtils.bytesToHexString(dataType).equals("02")){
                try {
                    String message = new String(data , "UTF16");
                    LogUtil.e(TAG, " 接收到的数据 " + message);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * Drops the current connection and starts a new connect thread.
     */
    public void reStart(){
        close();
        startConnect();
    }

    /**
     * Bound to the main looper, so the timeout callback, close and reconnect run on the main
     * thread whichever thread posted the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if ( msg.what == MSG_CONNECTING_TIME_OUT ){
                // 超时 登录回复超时
                if ( mIServiceCallBackListener != null ){
                    mIServiceCallBackListener.loginResponse(false);
                }
                close();
                startConnect();// 重新连接
            }
        }
    };
}
