/*
 * Wraps IHttpUtils to send the device's start, stop, talk, playback, custom and heartbeat
 * commands, and keeps a heartbeat going while a stream is active. initWithKey must run first: it
 * creates the IHttpUtils, a main-looper Handler and the prebuilt command strings. A start or
 * playback response with code 0 restarts a heartbeat chain on that Handler, which repeats every
 * heartbeatTime. stopStreamWithCompletionHandler and release clear the chain. release also nulls
 * the Handler, after which every callback except the stop request's is no longer forwarded.
 */
package com.talrator.videoplayer.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.talrator.videoplayer.http.IHttpUtils.RequestCallback;
import com.talrator.videoplayer.tcp.ServerAccessController;
import com.talrator.videoplayer.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerStreamURLManager {

    /**
     * Same value as the private IHttpUtils.COMMAND_CUSTOM_MESSAGE; it is sent as the cmd of every
     * custom request.
     */
    private static final int COMMAND_CUSTOM_MESSAGE = 0x107;
    private IHttpUtils mIHttpUtils;
    private String mImei;
    private String CMD_START;
    private String CMD_STOP;
    private String CMD_HEART_BEAT;
    private String CMD_PLAYBACK;
    private String TAG = ServerAccessController.class.getName();
    private Handler mHandler;
    private String CMD_START_TALK;
    private String CMD_STOP_TALK;

    private String baseRequeseParameter;
    /**
     * Delay between heartbeat messages, in milliseconds (10 s).
     */
    private int heartbeatTime = 10 * 1000;

    public void initWithKey(String appKey, String appSecret, String uuid ,String imei, String token) {
        mIHttpUtils = new IHttpUtils(appKey, appSecret, uuid, imei, token);
        mImei = imei;
        // The Handler is created once and reused by later initWithKey calls; after release nulls
        // it, the next initWithKey builds a new one.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_SEND_HEART_BEAT:
                            // Skips the heartbeat if release has already cleared mHandler.
                            if (mHandler == null) {
                                break;
                            }
                            httpSendHeartBeat();
                            // Removing before re-posting keeps a single pending heartbeat, so the
                            // chain repeats every heartbeatTime until its messages are cleared.
                            mHandler.removeMessages(MSG_SEND_HEART_BEAT);
                            mHandler.sendEmptyMessageDelayed(MSG_SEND_HEART_BEAT, heartbeatTime);
                            break;
                    }
                }
            };
        }
        try {
            // A JSONException here is only printed; command strings built after the failing put
            // stay null.
            initCMD(imei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initCMD(String imei) throws JSONException {
        // One JSONObject is reused: appid stays set while cmd is overwritten, and each toString
        // takes a snapshot. For example, CMD_START is {"cmd":256,"appid":"<imei>"}, since 0x100 is
        // 256.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("cmd", IHttpUtils.COMMAND_START_PLAY_REQ);
        jsonObject.put("appid", imei);
        CMD_START = jsonObject.toString();

        // 拼装切换摄像头命令
        jsonObject.put("cmd", IHttpUtils.COMMAND_SWITCHCAMERA_REQ);
        CMD_SWITCH_CAMERA = jsonObject.toString();

        jsonObject.put("cmd", IHttpUtils.COMMAND_STOP_PLAY_REQ);
        CMD_STOP = jsonObject.toString();

        // The heartbeat is plain text of the form heartbeat,<imei>, not JSON.
        CMD_HEART_BEAT = new StringBuilder().append("heartbeat").append(",").append(imei).toString();

        jsonObject.put("cmd", IHttpUtils.COMMAND_START_TALK);
        CMD_START_TALK = jsonObject.toString();
        jsonObject.put("cmd", IHttpUtils.COMMAND_STOP_TALK);
        CMD_STOP_TALK = jsonObject.toString();
    }

    /**
     * 开启视频直播
     *
     * @param requestCallback
     */
    public void startStreamWithCompletionHandler(final RequestCallback requestCallback) {

        // Success and fail are forwarded only while mHandler exists, that is until release; they
        // run on the request's worker thread.
        mIHttpUtils.requestGet(CMD_START , new RequestCallback() {

            @Override
            public void fail(int code, String err) {
                if (mHandler != null) {
                    requestCallback.fail(code, err);
                }
            }

            @Override
            public void Success(String result) {
                // Copying mHandler to a local keeps the null check and the later calls on the same
                // object even if release runs meanwhile.
                final Handler handler = mHandler;
                if (handler != null) {
                    requestCallback.Success(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The caller's callback runs first, then a code of 0 starts the heartbeat
                        // at once. removeMessages first prevents a second chain when start is
                        // called again. A missing or non-integer code throws JSONException and
                        // starts no heartbeat.
                        if (jsonObject.getInt("code") == 0) {
                            handler.removeMessages(MSG_SEND_HEART_BEAT);
                            handler.sendEmptyMessage(MSG_SEND_HEART_BEAT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 开启对讲
     */
    public void startTalk(final RequestCallback requestCallback) {

        mIHttpUtils.requestGet(CMD_START_TALK, new RequestCallback() {
            @Override
            public void fail(int code, String err) {
                if (mHandler != null) {
                    requestCallback.fail(code, err);
                }
            }

            @Override
            public void Success(String result) {
                if (mHandler != null) {
                    requestCallback.Success(result);
                }
            }
        });
    }

    /**
     * 关闭对讲
     */
    public void stopTalk(final RequestCallback requestCallback) {


        mIHttpUtils.requestGet(CMD_STOP_TALK, new RequestCallback() {

            @Override
            public void fail(int code, String err) {
                if (mHandler != null) {
                    requestCallback.fail(code, err);
                }
            }

            @Override
            public void Success(String result) {
                if (mHandler != null) {
                    requestCallback.Success(result);
                }
            }
        });
    }


    /**
     * Message what-code that identifies heartbeat messages on the Handler above.
     */
    private final int MSG_SEND_HEART_BEAT = 0x11c7;

    public void httpSendHeartBeat() {
        // Each heartbeat is a separate request whose outcome is only logged; failures do not stop
        // the chain.
        mIHttpUtils.requestGet(CMD_HEART_BEAT, new RequestCallback() {

            @Override
            public void fail(int code, String err) {
                if (mHandler != null) {
                    LogUtil.e(TAG, "心跳包失败");
                }
            }

            @Override
            public void Success(String result) {
                if (mHandler != null) {
                    LogUtil.e(TAG, "心跳包成功" + result);
                }
            }
        });
    }


    private String CMD_SWITCH_CAMERA;

    public ServerStreamURLManager() {
    }

    /**
     * 回放
     */
    public void playbackStreamWithVideoList(String[] playBackUrl, final RequestCallback requestCallback) {

        // A null or empty list fails at once with -1 on the caller's thread, without sending a
        // request.
        if (playBackUrl == null || playBackUrl.length <= 0) {
            requestCallback.fail(-1, "");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("cmd", IHttpUtils.COMMAND_PLAYBACK_REQ);
            jsonObject.put("appid", mImei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URLs go into a JSON array under data, in the given order.
        for (int i = 0; i < playBackUrl.length; i++) {
            jsonArray.put(playBackUrl[i]);
        }
        try {
            jsonObject.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Rebuilt on every call, so CMD_PLAYBACK holds the most recent playback list.
        CMD_PLAYBACK = jsonObject.toString();

        mIHttpUtils.requestGet(CMD_PLAYBACK, new RequestCallback() {
            @Override
            public void fail(int code, String err) {
                if (mHandler != null) {
                    requestCallback.fail(code, err);
                }
            }

            @Override
            public void Success(String result) {
                final Handler handler = mHandler;
                if (handler != null) {
                    requestCallback.Success(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // As with a live start, a code of 0 restarts the heartbeat.
                        if (jsonObject.getInt("code") == 0) {
                            handler.removeMessages(MSG_SEND_HEART_BEAT);
                            handler.sendEmptyMessage(MSG_SEND_HEART_BEAT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 发送自定义命令, 参数自己设置
     *
     * @param customParameters json数据
     * @param requestCallback
     */

    public void customParametersRequest(JSONObject customParameters, final RequestCallback requestCallback) {
        if (customParameters == null) {
            requestCallback.fail(-1, "自定义请求参数错误");
            return;
        }
        try {
            // cmd and appid are written into the caller's own object, replacing any values it
            // already had for those keys.
            customParameters.put("cmd", COMMAND_CUSTOM_MESSAGE);
            customParameters.put("appid", mImei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String customParametersB = customParameters.toString();
        if (TextUtils.isEmpty(customParametersB)) {
            requestCallback.fail(-1, "自定义请求参数错误");
            return;
        }

        mIHttpUtils.requestGet(customParametersB, new RequestCallback() {

            @Override
            public void fail(int code, String err) {

                if (mHandler != null) {
                    requestCallback.fail(code, err);
                }
            }

            @Override
            public void Success(String result) {

                if (mHandler != null) {
                    requestCallback.Success(result);
                }

            }
        });
    }

    /**
     * 设置连接服务器超时时间(单位毫秒)
     *
     * @param consumeVal
     */
    public void setConnectTimeOut(int consumeVal) {
        // Requires initWithKey first, since mIHttpUtils is created there; the new timeout applies
        // to requests whose threads have not yet read it.
        mIHttpUtils.setConnectTimeOut(consumeVal);
    }

    /**
     * 关闭视频直播
     *
     * @param requestCallback
     */
    public void stopStreamWithCompletionHandler(final RequestCallback requestCallback) {

        // The caller's callback is passed through unwrapped, so it is invoked even after release;
        // the heartbeat is cleared right away, without waiting for the response.
        mIHttpUtils.requestGet(CMD_STOP, requestCallback);

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 对象不再使用时可以释放定时器, 资源
     */
    public void release() {

        if (mHandler != null) {
            // Clearing messages before nulling cancels the pending heartbeat; callbacks from
            // requests already in flight are then dropped by their mHandler checks, except the
            // stop request's.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
