/*
 * Sends commands to the server as HTTP GET requests and reports the response body or a failure
 * through a RequestCallback. The constructor captures the credentials, device id and token once.
 * Each requestGet call then starts its own thread, URL-encodes the command, builds the address
 * with Api.getUrl and, on a 200 response, reads the whole body with streamToString. Callbacks
 * therefore arrive on that worker thread, not on the caller's thread.
 */
package com.talrator.videoplayer.http;

import com.talrator.videoplayer.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

public class IHttpUtils {
    // 开始播流
    public static final int COMMAND_START_PLAY_REQ = 0x100;
    // 停止播流
    public static final int COMMAND_STOP_PLAY_REQ = 0x101;
    //回放点播命令
    public static final int COMMAND_PLAYBACK_REQ = 0x102;

    public static final int COMMAND_CUTOM_PARAMETERS_REQ = 0x2354;
    // 开始播流的响应命令
    public static final int COMMAND_START_PLAY_REQ_RESP = 0x103;
    // 停止播流的响应命令
    public static final int COMMAND_STOP_PLAY_REQ_RESP = 0x104;
    // 回放点播命令响应
    public static final int COMMAND_PLAYBACK_REQ_RESP = 0x105;

    // 切换摄像头请求命令
    public static final int COMMAND_SWITCHCAMERA_REQ = 0x106;
    // 切换摄像头请求命令响应
    public static final int COMMAND_SWITCHCAMERA_RESP = 0x107;

    //开始对讲
    public static final int COMMAND_START_TALK = 0x110;
    //结束对讲
    public static final int COMMAND_STOP_TALK = 0x111;

    //心跳包
    public static final int COMMAND_HEART_BEAT = 0x23;
    //自定义数据
    private static final int COMMAND_CUSTOM_MESSAGE = 0x107;

    /**
     * Used as both the connect and the read timeout, in milliseconds. It is read when each request
     * thread runs, so a change also affects any request whose thread has not yet read it.
     */
    public int connectTimeOut = 30 * 1000;// 默认连接超时时间

    public void setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
    }

    private static IHttpUtils instance ;
    private String pAppkey;
    private String pAppSecret;
    private String pUUID;
    private String mImei;
    private String mToken;
    private static String TAG = IHttpUtils.class.getName();
    private String[] mPlayBackUrl;

    /**
     * Only one of the two methods is called per request, on that request's worker thread; failures
     * without an HTTP status use code -1.
     */
    public interface RequestCallback{
        void Success(String result);
        void fail(int code,String err);
    }
    public IHttpUtils(String appKey, String appSecret, String uuid, String imei, String token){
        mImei = imei;
        pAppkey = appKey;
        pAppSecret = appSecret;
        pUUID = uuid;
        mToken = token;
    }

    /**
     * synchronized guards only the starting of the thread, so requests still run concurrently and
     * their callbacks may arrive in any order.
     */
    public synchronized void requestGet(final String cmdStr, final RequestCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the command is URL-encoded; the other query values go into the address
                    // unchanged.
                    String cmd = URLEncoder.encode(cmdStr, "UTF-8");
                    String path = Api.getUrl(pAppkey, pAppSecret, pUUID, cmd, mImei, mToken);
                    // 地址中含有密钥和token, 只记录命令
                    LogUtil.e(TAG ,"请求 " + cmdStr);
                    URL url = new URL(path);
                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                    try {
                    urlConn.setConnectTimeout(connectTimeOut);
                    urlConn.setReadTimeout(connectTimeOut);
                    urlConn.setUseCaches(true);
                    urlConn.setRequestMethod("GET");
                    urlConn.setRequestProperty("Content-Type", "application/json");
                    urlConn.addRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    urlConn.connect();

                    LogUtil.e(TAG, "http Get方式请求返回urlConn.getResponseCode()" + urlConn.getResponseCode());
                    // Any status other than 200, including other 2xx codes, is reported through
                    // fail with the status as the code.
                    if (urlConn.getResponseCode() == 200) {
                        String result = streamToString(urlConn.getInputStream());
                        LogUtil.e(TAG, " 网络返回数据 " + result);
                        if (result == null) {
                            callback.fail(-1, "streamToString error");
                        } else {
                            callback.Success(result);
                        }
                    } else {
                        LogUtil.e(TAG, "http Get方式请求失败urlConn.getResponseCode()" + urlConn.getResponseCode());
                        callback.fail(urlConn.getResponseCode(), "Get方式请求失败 ResponseCode " + urlConn.getResponseCode());
                    }
                    } finally {
                        // Because disconnect sits in finally, the connection is closed on success,
                        // on a non-200 status and when reading throws.
                        urlConn.disconnect(); //关闭get请求连接
                    }
                } catch (UnsupportedEncodingException e) {
                    callback.fail(-1, e.toString());
                    LogUtil.e(TAG, e.toString());
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    callback.fail(-1, e.toString());
                    LogUtil.e(TAG, e.toString());
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    callback.fail(-1, e.toString());
                    LogUtil.e(TAG, e.toString());
                    e.printStackTrace();
                } catch (IOException e) {
                    callback.fail(-1, e.toString());
                    LogUtil.e(TAG, e.toString());
                    e.printStackTrace();
                }


            }
        }).start();
    }



    //将输入流的全部内容读取为字符串
    public static String streamToString(InputStream is) {
        // Copies in 1024-byte chunks until read returns -1, then decodes with the platform default
        // charset. Any exception, including one from a null stream, yields null, which requestGet
        // reports as a failure.
        try {
            ByteArrayOutputStream  baos = new  ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while( (len=is.read(buffer)) != -1){
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();
            return new String(byteArray);
        }
        catch (Exception e){
            LogUtil.e(TAG, e.toString());
            return null;
        }
        finally {
            // This close covers the exception path; on success the stream was already closed
            // above.
            if (is != null) {
                try { is.close(); } catch (IOException ignored) { }
            }
        }
    }

}
