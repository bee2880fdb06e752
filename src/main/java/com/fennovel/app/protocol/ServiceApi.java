/*
 * Turns app actions into HTTP requests and hands each reply to the caller's ResponseListener. The
 * actions cover login, yak and collar-device queries, alarms, fences, quarantine, messages,
 * account changes, device commands and file upload. Callers reach one lazily created shared
 * instance through getInstance. Almost every method follows the same path: take an endpoint URL
 * from ServerAddressUtil, build or fill a request bean (often leaving fields unset when an
 * argument is zero, negative or empty), name the class the reply is read into, attach the session
 * headers from getHeader, and execute. login sends no header map, and updownFile sets its token
 * header itself. The only outside state read is the token and time zone in GlobalData and the
 * language from LanguageUtils, so authenticated calls depend on a token already being stored
 * there.
 */
package com.fennovel.app.protocol;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.fennovel.app.GlobalData;
import com.fennovel.app.entitys.bean.AddWarnSetting;
import com.fennovel.app.entitys.bean.EnclosurePoint;
import com.fennovel.app.entitys.bean.LastGpsResp;
import com.fennovel.app.entitys.bean.OrderLog;
import com.fennovel.app.entitys.bean.UserInfo;
import com.fennovel.app.entitys.bean.VideoRecord;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.bean.YakDetails;
import com.fennovel.app.entitys.req.ReqAlarmSetting;
import com.fennovel.app.entitys.req.ReqComm;
import com.fennovel.app.entitys.req.ReqDeviceDetail;
import com.fennovel.app.entitys.req.ReqEditEnclosure;
import com.fennovel.app.entitys.req.ReqImg;
import com.fennovel.app.entitys.req.ReqListYak;
import com.fennovel.app.entitys.req.ReqNewEnclosure;
import com.fennovel.app.entitys.req.ReqOrderLog;
import com.fennovel.app.entitys.req.ReqPageCall;
import com.fennovel.app.entitys.req.ReqPwd;
import com.fennovel.app.entitys.req.ReqSaveBleOrder;
import com.fennovel.app.entitys.req.ReqSendMyOrder;
import com.fennovel.app.entitys.req.ReqSendOrder;
import com.fennovel.app.entitys.req.ReqSetting;
import com.fennovel.app.entitys.req.ReqTrackByTime;
import com.fennovel.app.entitys.req.ReqUpLoad;
import com.fennovel.app.entitys.req.ReqUpdateNecklet;
import com.fennovel.app.entitys.req.ReqVideo;
import com.fennovel.app.entitys.req.ReqWarnHandle;
import com.fennovel.app.entitys.req.ReqYakBase;
import com.fennovel.app.entitys.req.ReqYakInfo;
import com.fennovel.app.entitys.resp.AlarmSetting;
import com.fennovel.app.entitys.resp.EstrusHistory;
import com.fennovel.app.entitys.resp.EstrusPreDate;
import com.fennovel.app.entitys.resp.FilterItem;
import com.fennovel.app.entitys.resp.ResImage;
import com.fennovel.app.entitys.resp.RespAdvertisement;
import com.fennovel.app.entitys.resp.RespAllEnclosures;
import com.fennovel.app.entitys.resp.RespAutoReport;
import com.fennovel.app.entitys.resp.RespBreed;
import com.fennovel.app.entitys.resp.RespConnectYaks;
import com.fennovel.app.entitys.resp.RespDeviceType;
import com.fennovel.app.entitys.resp.RespEncPointFreq;
import com.fennovel.app.entitys.resp.RespEnclosureInfo;
import com.fennovel.app.entitys.resp.RespEnclosuresList;
import com.fennovel.app.entitys.resp.RespFlashRing;
import com.fennovel.app.entitys.resp.RespHealth;
import com.fennovel.app.entitys.resp.RespMessageNum;
import com.fennovel.app.entitys.resp.RespMsg;
import com.fennovel.app.entitys.resp.RespMsgCount;
import com.fennovel.app.entitys.resp.RespQuarDetail;
import com.fennovel.app.entitys.resp.RespQuarYaks;
import com.fennovel.app.entitys.resp.RespQuarantin;
import com.fennovel.app.entitys.resp.RespQuarantineType;
import com.fennovel.app.entitys.resp.RespRepair;
import com.fennovel.app.entitys.resp.RespRepirSche;
import com.fennovel.app.entitys.resp.RespStepsInfo;
import com.fennovel.app.entitys.resp.RespSystemMsg;
import com.fennovel.app.entitys.resp.RespTemp;
import com.fennovel.app.entitys.resp.RespTrackByTime;
import com.fennovel.app.entitys.resp.RespVaccineHistory;
import com.fennovel.app.entitys.resp.RespVideoDevice;
import com.fennovel.app.entitys.resp.RespWarnDevice;
import com.fennovel.app.entitys.resp.RespWarnHandle;
import com.fennovel.app.entitys.resp.RespWarnType;
import com.fennovel.app.entitys.resp.RespWarns;
import com.fennovel.app.entitys.resp.RespYakGpsDevices;
import com.fennovel.app.entitys.resp.RespYakList;
import com.fennovel.app.entitys.resp.RespYakListCall;
import com.fennovel.app.entitys.resp.VideoBaseInfo;
import com.fennovel.app.utils.LanguageUtils;
import com.fennovel.basesevice.entitys.LoginReq;
import com.fennovel.basesevice.entitys.LoginResp;
import com.fennovel.basesevice.entitys.req.ReqPageBase;
import com.fennovel.basesevice.http.request.FileRequest;
import com.fennovel.basesevice.http.request.OpsRequest;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.utils.Md5;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-request fields. Each method creates its own request objects, so calls share no
 * state through this class beyond what GlobalData and LanguageUtils return.
 */
public class ServiceApi {
    /**
     * Set by getInstance on first use and null until then.
     */
    private static ServiceApi instance;
    /**
     * Private monitor used only to serialize the first creation of instance.
     */
    private static final Object lock = new Object();

    public static ServiceApi getInstance() {
        // The outer null check skips locking once the instance exists. The inner check, made while
        // holding the lock, stops two threads that both saw null from each creating an object.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ServiceApi();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the user name and the value Md5.encrypt returns for the password, plus the current
     * language parameter, to the login endpoint. Unlike the other calls it attaches no getHeader
     * map, so it does not depend on a token being stored. The reply is read into LoginResp.
     */
    public void login(String userName, String userPassword, ResponseListener<LoginResp> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getLoginUrl());
        LoginReq loginReq = new LoginReq();
        loginReq.setI18nLanguage(LanguageUtils.getParamLanguage());
        loginReq.setUserName(userName);
        loginReq.setPassword(Md5.encrypt(userPassword));
        opsRequest.requestValue(loginReq)
                .responseClass(LoginResp.class)
                .execute(callbackListener, "");
    }


    /**
     * 查询所有设备
     *
     * @param req
     * @param callbackListener
     */
    public void queryAllDevice(ReqListYak req, ResponseListener<RespYakGpsDevices> callbackListener) {
        // Reuses the caller's ReqListYak rather than copying it. The next line writes into that
        // same object, so a caller that keeps and reuses the request will find isLoadElec still
        // true.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getAllDeviceList());
        req.isLoadElec = true;//需要电量
        opsRequest.requestValue(req)
                .responseClass(RespYakGpsDevices.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /**
     * 首页地图的设备的请求
     *
     * @param callbackListener
     */
    public void queryAllDeviceHomeMap(ResponseListener<RespYakGpsDevices> callbackListener) {
        // Posts an empty Object as the body, so no filter fields go to the server. The device set
        // returned depends only on the session identified by the getHeader token.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getAllDeviceListMapUrl());
        opsRequest.requestValue(new Object())
                .responseClass(RespYakGpsDevices.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /**
     * Builds the header map shared by nearly every call. A new HashMap is made on each call, so
     * headers added to one request never leak into another.
     */
    private Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<>();
        // When the token is null or empty (TextUtils.isEmpty) the map stays empty and the request
        // goes out with no token and no timeZone. timeZone is only ever sent together with a
        // token, never on its own.
        if (!TextUtils.isEmpty(GlobalData.getToken())) {
            header.put("token", GlobalData.getToken());
            header.put("timeZone", GlobalData.getTimeZone());
        }
        return header;
    }

    /**
     * 查询历史轨迹
     *
     * @param deviceImei
     * @param gettrackstartTime
     * @param gettrackendTime
     * @param callbackListener
     */
    public void trackByTime(String deviceImei, String gettrackstartTime, String gettrackendTime, ResponseListener<RespTrackByTime> callbackListener) {
        // Copies the IMEI and both time bounds into ReqTrackByTime unchanged. No format or
        // start-before-end check happens here, so the caller must supply strings in whatever form
        // the endpoint accepts.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getTrackTime());
        ReqTrackByTime req = new ReqTrackByTime();
        req.setImei(deviceImei);
        req.setEndTime(gettrackendTime);
        req.setStartTime(gettrackstartTime);
        opsRequest.requestValue(req)
                .responseClass(RespTrackByTime.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /**
     * 单个设备的定位
     *
     * @param deviceImei 设备imei
     * @param typeGps    设置定位类型
     * @param listener
     */
    public void queryLastGps(String deviceImei, String typeGps, ResponseListener<LastGpsResp> listener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.queryLastGps());
        ReqDeviceDetail req = new ReqDeviceDetail();
        req.setImeis(deviceImei);
        // typeGps is passed straight through as the coordinate conversion type. queryDeviceGpsInfo
        // and getEnclosureInfo instead fix this value to "baidu".
        req.setConvertGpsType(typeGps);
        opsRequest.requestValue(req)
                .responseClass(LastGpsResp.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    /**
     * 查询设备最新的定位信息，和电量
     *
     * @param yakId
     * @param listener
     */
    public void queryLastGpsInfo(int yakId, ResponseListener<RespYakGpsDevices> listener) {
        // Looks a device up by yak id rather than by IMEI. The int is sent as text, so 42 becomes
        // "42". Both flags below ask for online status and battery level in the same reply.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.queryLastGpsInfo());
        ReqYakBase base = new ReqYakBase();
        base.id = String.valueOf(yakId);
        base.isLoadOnliSta = true;//加载在线状态
        base.isLoadElec = true;// 加载电量
        opsRequest.requestValue(base)
                .responseClass(RespYakGpsDevices.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    /**
     * 查询设备最新的定位信息，和电量
     *
     * @param imei
     * @param listener
     */
    public void queryDeviceGpsInfo(String imei, ResponseListener<RespYakGpsDevices> listener) {
        // Returns the same reply type and sets the same two flags as queryLastGpsInfo. The
        // differences are that it is keyed by IMEI and that coordinates are requested in the
        // "baidu" conversion type.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.queryDeviceGpsInfo());
        ReqYakBase base = new ReqYakBase();
        base.imei = imei;
        base.convertGpsType = "baidu";
        base.isLoadOnliSta = true;//加载在线状态
        base.isLoadElec = true;// 加载电量
        opsRequest.requestValue(base)
                .responseClass(RespYakGpsDevices.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    // 获取登录用户的信息
    public void getLoginUser(ResponseListener<UserInfo> listener) {
        // Sends an empty body, so the user whose details come back is identified only by the token
        // header.
        OpsRequest.createPost(ServerAddressUtil.getLoginUserUrl())
                .requestValue(new Object())
                .responseClass(UserInfo.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    // 更新项圈名称
    public void updateName(String imei, String newName, ResponseListener<Object> callbackListener) {
        // Renames a collar identified by its IMEI. The reply is read as plain Object, so no typed
        // data reaches the listener.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.updateNeckletUrl());
        ReqUpdateNecklet req = new ReqUpdateNecklet();
        req.setNeckletName(newName);
        req.setImei(imei);
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * 获取牛详细信息
     *
     * @param id
     * @param callbackListener
     */
    public void getYakdetailsById(int id, ResponseListener<YakDetails> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getYakdetailsById());
        ReqComm req = new ReqComm();
        // An id of zero or below leaves ReqComm.id unset. For example, getYakdetailsById(0, l)
        // posts a ReqComm with no id, and the endpoint decides what to return for that.
        if (id > 0) {
            req.id = String.valueOf(id);
        }
        opsRequest.requestValue(req)
                .responseClass(YakDetails.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * 获取牛列表
     *
     * @param keyword          关键词
     * @param count            数量
     * @param pos              第几页
     * @param callbackListener
     */
    public void getYaksList(String keyword, int count, int pos, ResponseListener<RespYakList> callbackListener) {
        // ReqPageBase holds pageNo and pageSize as numbers, so the ints go in directly. The
        // ReqYakBase-based calls instead convert them with String.valueOf.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getYaksList());
        ReqPageBase req = new ReqPageBase();
        // Both paging fields are set only when both values are positive. With count 20 and pos 0,
        // neither field is sent, not just pos, and the bean's defaults apply.
        if (count > 0 && pos > 0) {
            req.pageNo = pos;
            req.pageSize = count;
        }
        // keyword must not be null, because equals is called on it and a null throws
        // NullPointerException. An empty string means no search filter is sent.
        if (!keyword.equals(""))
            req.searchValue = keyword;
        opsRequest.requestValue(req)
                .responseClass(RespYakList.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * 获取配种记录
     *
     * @param id
     * @param callbackListener
     */
    public void getBreedHistory(int id, ResponseListener<RespBreed> callbackListener) {
        // The yak id is converted to text without a positive check, so 0 or -3 are sent as "0" or
        // "-3".
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getBreedingHistory());
        ReqComm req = new ReqComm();
        req.yakId = String.valueOf(id);
        opsRequest.requestValue(req)
                .responseClass(RespBreed.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    //配种申请
    public void breedApply(int yakId, String msg, ResponseListener<Object> callbackListener) {
        // The yak id is always sent as text. The remark field is only filled when msg is not
        // empty.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getBreedApply());
        ReqComm req = new ReqComm();
        req.yakId = String.valueOf(yakId);
        // msg must not be null, since equals is called on it. An empty string leaves remark unset
        // rather than sending "".
        if (!msg.equals(""))
            req.remark = msg;
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * Marks the listed alarm messages as read. The array is assigned by reference into
     * ReqComm.ids, so changing it before serialization would change what is sent.
     */
    public void updateWarnMsgRead(String[] ids, ResponseListener<Object> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.updateWarnMsgRead());
        ReqComm req = new ReqComm();
        req.ids = ids;
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * 全部已读
     */

    public void readAllWarnMsgHis(Integer handsmanId, ResponseListener<Object> callbackListener) {
        // Posts to the same endpoint as updateWarnMsgRead, and only the request content differs.
        // Here herdsmanId is filled instead of ids, which the javadoc ties to marking all messages
        // read.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.updateWarnMsgRead());
        ReqComm req = new ReqComm();
        // handsmanId is an Integer assigned without unboxing, so a null value is stored as is and
        // does not throw here.
        req.herdsmanId = handsmanId;
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * Marks a repair message read by its breakId. getRepairSche uses the same ReqYakBase.breakId
     * field to fetch that repair's progress.
     */
    public void updateRepairMsgRead(Integer breakId, ResponseListener<Object> listener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.updateRepairMsgRead());
        ReqYakBase base = new ReqYakBase();
        base.breakId = breakId;
        opsRequest.requestValue(base)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }


    /**
     * 消息
     *
     * @param callbackListener
     */
    public void getUnReadMessageNum(ResponseListener<RespMessageNum> callbackListener) {
        // Sends an empty body. The unread count comes back for whichever session the token header
        // names.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getUnReadMessageNum());
        opsRequest.requestValue(new Object())
                .responseClass(RespMessageNum.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * 提交报修信息
     *
     * @param yakId
     * @param errorMessage
     * @param callbackListener
     */
    public void submitRepair(int yakId, String errorMessage, ResponseListener<Object> callbackListener) {
        // A yakId of zero or below leaves the yak unset. errorMessage must be non-null because
        // isEmpty is called on it, and an empty string leaves remark unset. So submitRepair(0, "")
        // posts an empty ReqComm.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.submitRepair());
        ReqComm req = new ReqComm();
        // This positive guard is why 0 means "no yak" for this call, while getBreedHistory sends
        // "0" as it is.
        if (yakId > 0)
            req.yakId = String.valueOf(yakId);
        if (!errorMessage.isEmpty())
            req.remark = errorMessage;
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /**
     * 意见反馈
     *
     * @param msg
     * @param callbackListener
     */
    public void submitFeedback(String msg, ResponseListener<Object> callbackListener) {
        // Assigns msg with no emptiness or null check, unlike the other text parameters in this
        // class. Whatever the caller passes, including null or "", goes into content.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.submitFeedback());
        ReqYakBase req = new ReqYakBase();
        req.content = msg;
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /**
     * 报警处理
     *
     * @param warnId
     * @param handRemarks
     * @param listener
     */
    public void handleWarn(String warnId, String handRemarks, ResponseListener<RespWarnHandle> listener) {
        // The warn id and remarks go through the ReqWarnHandle constructor. The reply is typed as
        // RespWarnHandle, not Object, so the listener receives the handling result.
        OpsRequest.createPost(ServerAddressUtil.handleWarn())
                .requestValue(new ReqWarnHandle(warnId, handRemarks))
                .responseClass(RespWarnHandle.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    /**
     * 报警信息
     *
     * @param keyword
     * @param warTypeIds
     * @param history
     * @param disposeType
     * @param pos
     * @param count
     * @param callbackListener
     */
    public void getWarnList(String keyword, String warTypeIds, Boolean history, String disposeType, int pos, int count, ResponseListener<RespWarns> callbackListener) {
        // keyword and warTypeIds must both be non-null, because equals is called on each. An empty
        // string drops that filter. history and disposeType are copied even when null.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getWarnList());
        ReqYakBase req = new ReqYakBase();
        if (!keyword.equals(""))
            req.keyword = keyword;
        if (!warTypeIds.equals(""))
            req.warTypeIds = warTypeIds;
        req.history = history;
        req.disposeType = disposeType;
        // ReqYakBase carries paging as strings. With pos 2 and count 10, the body holds pageNo "2"
        // and pageSize "10". If either is zero or below, both fields stay unset.
        if (pos > 0 && count > 0) {
            req.pageNo = String.valueOf(pos);
            req.pageSize = String.valueOf(count);
        }
        opsRequest.requestValue(req)
                .responseClass(RespWarns.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /**
     * 报警设备列表
     *
     * @param pos
     * @param count
     * @param callbackListener
     */
    public void getWarnDeviceList(int pos, int count, ResponseListener<RespWarnDevice> callbackListener) {
        // Paged device list with the same guard as getWarnList. It shares RespWarnDevice with the
        // offline and repair lists, so one adapter type can show all three.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getWarnDeviceList());
        ReqYakBase req = new ReqYakBase();
        if (pos > 0 && count > 0) {
            req.pageNo = String.valueOf(pos);
            req.pageSize = String.valueOf(count);
        }
        opsRequest.requestValue(req)
                .responseClass(RespWarnDevice.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    // 离线的设备
    public void getOfflineDeviceList(int pos, int count, ResponseListener<RespWarnDevice> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getOfflineDeviceList());
        ReqYakBase req = new ReqYakBase();
        // Besides using its own endpoint, this call differs from getWarnDeviceList by setting the
        // offline flag on the request.
        req.offline = true;
        if (pos > 0 && count > 0) {
            req.pageNo = String.valueOf(pos);
            req.pageSize = String.valueOf(count);
        }
        opsRequest.requestValue(req)
                .responseClass(RespWarnDevice.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * Same request shape and reply type as getWarnDeviceList, sent to the repair-device endpoint.
     */
    public void getRepairDeviceList(int pos, int count, ResponseListener<RespWarnDevice> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getRepairDeviceList());
        ReqYakBase req = new ReqYakBase();
        if (pos > 0 && count > 0) {
            req.pageNo = String.valueOf(pos);
            req.pageSize = String.valueOf(count);
        }
        opsRequest.requestValue(req)
                .responseClass(RespWarnDevice.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    // 获取报警类型信息
    public void getWarnTypeList(ResponseListener<RespWarnType> callbackListener) {
        // Empty-body lookup of the alarm type catalogue.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getWarnTypeList());
        opsRequest.requestValue(new Object())
                .responseClass(RespWarnType.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    // 获取配置信息
    public void getMyWarnType(ResponseListener<RespWarns> callbackListener) {
        // Reads the current user's alarm settings from the my-warn-setting endpoint. The reply is
        // read into RespWarns, the same type getWarnList uses.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getMyWarnSetting());
        opsRequest.requestValue(new Object())
                .responseClass(RespWarns.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    // 保存报警设置
    public void insertMyWarnSetting(List<AddWarnSetting.WarnSetting> data, ResponseListener<Object> callbackListener) {
        // Wraps the list in AddWarnSetting, so the body is an object holding a data list rather
        // than a bare array. insertMyWarnSetting writes what getMyWarnType reads back.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.insertWarnSetting());
        AddWarnSetting addWarnSetting = new AddWarnSetting();
        addWarnSetting.setData(data);
        opsRequest.requestValue(addWarnSetting)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * 疫苗历史记录
     *
     * @param yakId            需要查询的牛id
     * @param callbackListener
     */
    public void getVaccineHistory(int yakId, ResponseListener<RespVaccineHistory> callbackListener) {
        // The yak id goes out as text with no positive check, the same as getHealthOutLine and the
        // estrus calls below.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getVaccineHistory());
        ReqComm req = new ReqComm();
        req.yakId = String.valueOf(yakId);
        opsRequest.requestValue(req)
                .responseClass(RespVaccineHistory.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * 健康概况
     *
     * @param yakId
     * @param callbackListener
     */
    public void getHealthOutLine(int yakId, ResponseListener<RespHealth> callbackListener) {
        // Same request shape as getVaccineHistory, sent to the health-overview endpoint. The reply
        // is read into RespHealth.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getHealthOutLine());
        ReqComm req = new ReqComm();
        req.yakId = String.valueOf(yakId);
        opsRequest.requestValue(req)
                .responseClass(RespHealth.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    //获取步数信息
    public void getYakStepsInfo(int yakId, String dateType, ResponseListener<RespStepsInfo> callbackListener) {
        // A yakId of zero or below leaves the yak unset. dateType is copied as given and selects
        // the period the step data covers.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getHealthStep());
        ReqYakBase req = new ReqYakBase();
        if (yakId > 0)
            req.yakId = String.valueOf(yakId);
        req.dateType = dateType;
        opsRequest.requestValue(req)
                .responseClass(RespStepsInfo.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * 检疫类型
     */
    public void getQuarType(ResponseListener<RespQuarantineType> callbackListener) {
        // Empty-body lookup of quarantine types. The ids it returns are what quarAsk expects as
        // quarTypeId.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getQuarType());
        opsRequest.requestValue(new Object())
                .responseClass(RespQuarantineType.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /**
     * 检疫申请
     */
    public void quarAsk(int quarTypeId, String yakIds, ResponseListener<Object> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.quarAsk());

        ReqYakBase base = new ReqYakBase();
        // quarTypeId is sent as text. yakIds is one string whose separator format is left to the
        // caller.
        base.quarTypeId = String.valueOf(quarTypeId);
        base.yakIds = yakIds;
        opsRequest.requestValue(base)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /**
     * 历史检疫信息
     */
    public void getHistoryQuar(String searchValue, int pageSize, int pageNo, ResponseListener<RespQuarantin> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getHistoryQuar());
        ReqPageBase base = new ReqPageBase();
        // searchValue must be non-null because equals is called on it, and an empty string omits
        // the filter. Paging is set only when pageNo and pageSize are both positive.
        if (!searchValue.equals(""))
            base.searchValue = searchValue;
        if (pageNo > 0 && pageSize > 0) {
            base.pageSize = pageSize;
            base.pageNo = pageNo;
        }
        opsRequest.requestValue(base)
                .responseClass(RespQuarantin.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    //查看检疫版
    public void getQuarImg(String batchNum, ResponseListener<ReqYakBase> callbackListener) {
        // batchNum selects the quarantine batch. getQuarDetailYaks sends the same field to fetch
        // that batch's animals.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getQuarImg());
        ReqYakBase base = new ReqYakBase();
        base.batchNum = batchNum;
        opsRequest.requestValue(base)
                .responseClass(ReqYakBase.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    //修改用户信息
    public void updateUserInfo(String headerImage, String name, String address, String idCardImg, String idCardImgBak, ResponseListener<Object> callbackListener) {
        // Fills a new UserInfo, not the stored profile, so only the fields set below are sent.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.updateUserInfo());
        UserInfo info = new UserInfo();
        // Each argument is copied only when non-null, so passing null leaves that profile field
        // unset. An empty string is still copied and sent.
        if (headerImage != null)
            info.headerImage = headerImage;
        if (name != null)
            info.name = name;
        if (address != null)
            info.address = address;
        if (idCardImg != null)
            info.idCardImg = idCardImg;
        if (idCardImgBak != null)
            info.idCardImgBak = idCardImgBak;
        opsRequest.requestValue(info)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /**
     * 忘记密码
     *
     * @param phone
     * @param newPwd
     * @param code
     * @param codeType
     * @param callbackListener
     */
    public void forgetPwd(String phone, String newPwd, String code, String codeType, ResponseListener<Object> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.forgetPwd());
        ReqPwd pwd = new ReqPwd();
        // All four ReqPwd-based calls here (forgetPwd, updatePhone, getVerificationCode,
        // verificationSMSCode) set the same fixed appType "zhmm" along with the language
        // parameter.
        pwd.appType = "zhmm";
        pwd.phone = phone;
        pwd.password = newPwd;
        pwd.code = code;
        pwd.codeType = codeType;
        pwd.i18nLanguage = LanguageUtils.getParamLanguage();
        opsRequest.requestValue(pwd)
                .responseClass(RespQuarantineType.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /**
     * 修改手机号
     *
     * @param phone
     * @param code
     * @param codeType
     * @param callbackListener
     */
    public void updatePhone(String phone, String identificationCode, String code, String codeType, ResponseListener<Object> callbackListener) {
        // Uses the same ReqPwd shape as forgetPwd. The identificationCode argument is written into
        // the password field, and phone, code and codeType go into their own fields.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.updatePhone());
        ReqPwd pwd = new ReqPwd();
        pwd.appType = "zhmm";
        pwd.phone = phone;
        pwd.password = identificationCode;
        pwd.code = code;
        pwd.codeType = codeType;
        pwd.i18nLanguage = LanguageUtils.getParamLanguage();
        opsRequest.requestValue(pwd)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * 获取验证码
     *
     * @param codeType
     * @param callbackListener
     */
    public void getVerificationCode(String phone, String codeType, ResponseListener<Object> callbackListener) {
        // Only language, appType, phone and codeType are filled; no password or code is sent.
        // codeType names the kind of code requested, and the later verify or reset call carries it
        // too.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getVerificationCode());
        ReqPwd pwd = new ReqPwd();
        pwd.i18nLanguage = LanguageUtils.getParamLanguage();
        pwd.appType = "zhmm";
        pwd.phone = phone;
        pwd.codeType = codeType;
        opsRequest.requestValue(pwd)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /**
     * 修改密码
     *
     * @param oldPwd
     * @param pwd
     * @param callbackListener
     */
    public void updatePwd(String oldPwd, String pwd, ResponseListener<Object> callbackListener) {
        // Sends the old and new password as given, together with the language. The user is
        // identified only by the token header.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.updatePwd());
        ReqPwd r = new ReqPwd();
        r.i18nLanguage = LanguageUtils.getParamLanguage();
        r.password = pwd;
        r.oldPassword = oldPwd;
        opsRequest.requestValue(r)
                .responseClass(RespQuarantineType.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * Uploads through FileRequest as a file request rather than an OpsRequest JSON body. The
     * listener receives a String, and no response class is named.
     */
    public void updownFile(File file, String compress, ResponseListener<String> callbackListener) {
        FileRequest opsRequest = FileRequest.create(ServerAddressUtil.updateFile());
        // The compress parameter is added only when the string is non-empty, so null and "" both
        // leave it out.
        if (!TextUtils.isEmpty(compress))
            opsRequest.addParam("compress", compress);
        // Sets the token header directly instead of using getHeader. No timeZone is sent, and the
        // header is added even when the token is null or empty.
        opsRequest.addHeader("token", GlobalData.getToken());
        opsRequest.addFile(file);
        opsRequest.execute(callbackListener);
    }


    /**
     * Posts the caller-built ReqYakInfo unchanged. The caller is responsible for which fields it
     * fills.
     */
    public void updateYakInfo(ReqYakInfo req, ResponseListener<Object> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.updateYak());
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /**
     * 系统消息
     *
     * @param position
     * @param callbackListener
     */
    public void getSystemMsg(List<String> typeList, Integer position, Integer count, ResponseListener<RespSystemMsg> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getSystemMsg());
        ReqPageBase pageBase = new ReqPageBase();
        // Unlike the other paged calls, page size and number are copied unconditionally, with no
        // positive check. The typeList reference goes into the bean along with them.
        pageBase.pageSize = count;
        pageBase.pageNo = position;
        pageBase.types = typeList;
        opsRequest.requestValue(pageBase)
                .responseClass(RespSystemMsg.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * 打开后调用已读操作
     */
    public void updateSystemMsgRead(Integer id, List<String> msgTypeList, ResponseListener<Object> callbackListener) {
        // Sends the message id as text together with the type list. The id argument is an Integer,
        // converted through String.valueOf.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.updateSystemMsgRead());
        ReqComm req = new ReqComm();
        req.id = String.valueOf(id);
        req.types = msgTypeList;
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * 极光token
     *
     * @param jgToken
     */
    public void updateJGTo(String jgToken, ResponseListener<Object> callbackListener) {
        // Sends the given token string in ReqYakBase.jgToken. The session it is tied to is the one
        // named by the token header.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.updateJGTo());
        ReqYakBase req = new ReqYakBase();
        req.jgToken = String.valueOf(jgToken);
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /**
     * Empty-body poll. The reply is read into RespMsg, the same type getDeviceAndMsgWarningNums
     * uses.
     */
    public void isHasNewsMsg(ResponseListener<RespMsg> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.isHasNewsMsg());
        opsRequest.requestValue(new Object())
                .responseClass(RespMsg.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * Empty-body query whose counts come back in RespMsg.
     */
    public void getDeviceAndMsgWarningNums(ResponseListener<RespMsg> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getDeviceAndMsgWarningNums());
        opsRequest.requestValue(new Object())
                .responseClass(RespMsg.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * Paged repair list. ReqPageBase takes the ints directly, and both must be positive for either
     * to be sent.
     */
    public void getMyPairList(int pos, int count, ResponseListener<RespRepair> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getMyRepairList());
        ReqPageBase base = new ReqPageBase();
        if (pos > 0 && count > 0) {
            base.pageSize = count;
            base.pageNo = pos;
        }
        opsRequest.requestValue(base)
                .responseClass(RespRepair.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    public void getRepairSche(int id, ResponseListener<RespRepirSche> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getRepsirSche());
        ReqYakBase base = new ReqYakBase();
        // The int id is autoboxed into breakId, the same field updateRepairMsgRead fills.
        base.breakId = id;
        opsRequest.requestValue(base)
                .responseClass(RespRepirSche.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * Empty-body fetch of advertisement data.
     */
    public void getAdvertisementInfo(ResponseListener<RespAdvertisement> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getAdvertisementImg());
        opsRequest.requestValue(new Object())
                .responseClass(RespAdvertisement.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /*检疫详情*/
    public void getQuarDetailYaks(String batchNum, ResponseListener<RespQuarDetail> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getQuarDetailYaks());
        ReqYakBase base = new ReqYakBase();
        // Fetches the animals in one quarantine batch, keyed by batchNum as in getQuarImg.
        base.batchNum = batchNum;
        opsRequest.requestValue(base)
                .responseClass(RespQuarDetail.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /*获取健康监测列表*/
    public void queryQuarYaks(String searchKey, int pageNo, int pageSize, ResponseListener<RespQuarYaks> callbackListener) {
        // Paging is guarded the same way as in the other calls, and here the ints are converted to
        // strings for ReqYakBase.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.quaryQuarYaks());
        ReqYakBase req = new ReqYakBase();
        if (pageNo > 0 && pageSize > 0) {
            req.pageNo = String.valueOf(pageNo);
            req.pageSize = String.valueOf(pageSize);
        }
        // This is the only search in the class that checks for null. A null or empty key both
        // leave searchValue unset, so this call accepts null where getYaksList would throw.
        if (searchKey != null && !searchKey.isEmpty())
            req.searchValue = searchKey;
        opsRequest.requestValue(req)
                .responseClass(RespQuarYaks.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /*查询群订牛的列表*/
    public void queryOrderYaks(String searchKey, Integer deviceTypeId, int pageSize, int pageNo, ResponseListener<RespQuarYaks> callbackListener) {
        // Takes pageSize before pageNo, the reverse of queryQuarYaks. The positive guard below is
        // the same.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.queryOrderYaks());
        ReqPageBase req = new ReqPageBase();
        if (pageSize > 0 && pageNo > 0) {
            req.pageNo = pageNo;
            req.pageSize = pageSize;
        }
        // deviceTypeId and searchKey are assigned even when null or empty, so no filter is dropped
        // here the way the equals("") checks drop them elsewhere.
        req.deviceTypeId = deviceTypeId;
        req.searchValue = searchKey;

        opsRequest.requestValue(req)
                .responseClass(RespQuarYaks.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * Sends the IMEIs as one string in ReqComm.imeis. uploadCallYaksUrl fills the same field.
     */
    public void sendRecoveryReq(String imeis, ResponseListener<Object> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.sendRecoveryReq());
        ReqComm req = new ReqComm();
        req.imeis = imeis;
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /**
     * Empty-body fetch of the auto-report result.
     */
    public void getAutoReportResult(ResponseListener<RespAutoReport> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getAutoReportResult());
        opsRequest.requestValue(new Object())
                .responseClass(RespAutoReport.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    public void getEnclosureInfo(int enclosureId, ResponseListener<RespEnclosureInfo> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getEnclosureInfo());
        ReqComm req = new ReqComm();
        req.id = String.valueOf(enclosureId);
        // Fixes the coordinate type to "baidu" so the fence geometry comes back in that
        // conversion, matching queryDeviceGpsInfo.
        req.convertGpsType = "baidu";
        opsRequest.requestValue(req)
                .responseClass(RespEnclosureInfo.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    public void queryConnectedYaksByEnc(int enclosureId, ResponseListener<RespConnectYaks> callbackListener) {
        // Writes a fixed marker at error level before each call. No request data is included in
        // the log line.
        LogUtil.e("queryConnectedYaksByEnc1----");
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.queryYakByFenceId());
        ReqComm req = new ReqComm();
        req.id = String.valueOf(enclosureId);
        opsRequest.requestValue(req)
                .responseClass(RespConnectYaks.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    public void queryFenceDetailYaksById(int enclosureId, ResponseListener<RespYakGpsDevices> callbackListener) {
        // Same fixed-marker log as queryConnectedYaksByEnc. This call sends the fence id in
        // ReqYakBase instead and reads device positions into RespYakGpsDevices.
        LogUtil.e("queryConnectedYaksByEnc2----");
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.queryFenceDetailYaksByeId());
        ReqYakBase req = new ReqYakBase();
        req.id = String.valueOf(enclosureId);
        opsRequest.requestValue(req)
                .responseClass(RespYakGpsDevices.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /**
     * 电子围栏列表
     *
     * @param name
     * @param callbackListener
     */
    public void getEnclosuresList(String name, Boolean isCall, ResponseListener<RespEnclosuresList> callbackListener) {
        // name and isCall are copied even when null. The caller decides whether to filter by name
        // or by call status.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getEnclosuresList());
        ReqComm req = new ReqComm();
        req.name = name;
        req.isCall = isCall;
        opsRequest.requestValue(req)
                .responseClass(RespEnclosuresList.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    public void addNewEnclosure(ReqNewEnclosure enclosure, ResponseListener<Object> callbackListener) {
        // Posts the caller-built fence request unchanged. editEnclosure is the only method here
        // that builds a fence body itself.
        OpsRequest.createPost(ServerAddressUtil.addNewEnclosure())
                .requestValue(enclosure)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /**
     * 删除围栏
     *
     * @param id
     * @param callbackListener
     */
    public void deleteEnclosure(int id, ResponseListener<Object> callbackListener) {
        // Deletes by id, sent as text with no positive check.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.deleteEnclosure());
        ReqComm req = new ReqComm();
        req.id = String.valueOf(id);
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    public void editEnclosure(int id, String yakIds, String name, List<ReqNewEnclosure.Point> pointList, ResponseListener<Object> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.editEnclosure());
        // id, yakIds and name are set on every edit, so the caller must pass the current values
        // even when changing only the points.
        ReqEditEnclosure editEnclosure = new ReqEditEnclosure();
        editEnclosure.setId(id);
        editEnclosure.setYakIds(yakIds);
        editEnclosure.setName(name);
        // Writes a fixed point-type constant on every edit. It is not derived from pointList.
        editEnclosure.setPointType("\u767e\u5ea6");
        // Points are attached only when the list is non-null and non-empty. An edit that changes
        // only the name or yaks can pass null and send no pointList.
        if (pointList != null && pointList.size() > 0) {
            editEnclosure.setPointList(pointList);
        }
        opsRequest.requestValue(editEnclosure)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    public void queryAllConnYaksByEnc(List<EnclosurePoint> pointList, int pageSize, int pageNo, ResponseListener<RespConnectYaks> callbackListener) {
        LogUtil.e("queryAllConnYaksByEnc----");
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.queryAllConnYaksByEnc());
        ReqYakBase req = new ReqYakBase();
        // The point list is stored by reference. The server uses it to find the yaks connected to
        // that outline, and results are paged only when both paging values are positive.
        req.pointList = pointList;
        if (pageNo > 0 && pageSize > 0) {
            req.pageSize = String.valueOf(pageSize);
            req.pageNo = String.valueOf(pageNo);
        }
        opsRequest.requestValue(req)
                .responseClass(RespConnectYaks.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    public void getFlashRingCount(ResponseListener<RespFlashRing> callbackListener) {
        // Empty-body count query read into RespFlashRing.
        OpsRequest.createPost(ServerAddressUtil.getFlashRingCount())
                .requestValue(new Object())
                .responseClass(RespFlashRing.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");

    }

    /*设置围栏的召集开关*/
    public void checkEnclosureSwich(int enclosureId, boolean isOpen, ResponseListener<Object> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.checkEnclosureSwich());
        ReqYakBase req = new ReqYakBase();
        req.id = String.valueOf(enclosureId);
        // Sends the fence id as text together with the call-switch state, true for open.
        req.isCall = isOpen;
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    /**
     * 下单
     */
    public void sendMyOrder(String imeis, String insMode, String t1, String t2, ResponseListener<Object> callbackListener) {
        // The constructor takes imeis, insMode, t1 and t2 in that order, so swapping the two time
        // arguments at a call site would swap them in the request.
        OpsRequest.createPost(ServerAddressUtil.sendMyOrder())
                .requestValue(new ReqSendMyOrder(imeis, insMode, t1, t2))
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    public void cancelMyOrder(int orderId, ResponseListener<Object> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.cancelMyOrder());
        ReqSendMyOrder req = new ReqSendMyOrder();
        // An orderId of zero or below leaves the id unset. The same ReqSendMyOrder type used for
        // sending orders is reused here with only an id.
        if (orderId > 0)
            req.setId(String.valueOf(orderId));
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    public void queryOrderLog(ReqOrderLog req, ResponseListener<OrderLog> callbackListener) {
        // Posts the caller's ReqOrderLog unchanged. The caller sets its filters and paging.
        OpsRequest.createPost(ServerAddressUtil.queryOrderLog())
                .requestValue(req)
                .responseClass(OrderLog.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * 视频设备列表
     *
     * @param pos
     * @param count
     * @param loadOnOffLine  true 加载离线的设备
     * @param callbackListener
     */
    public void getVideoDevices(int pos, int count, boolean loadOnOffLine, ResponseListener<RespVideoDevice> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getVideoDeviceUrl());
        ReqVideo req = new ReqVideo();
        // ReqVideo takes the paging ints directly. Both must be positive for either to be set.
        if (count > 0 && pos > 0) {
            req.pageNo = pos;
            req.pageSize = count;
        }
        // The offline flag is always written, so false is sent explicitly rather than left at a
        // default.
        req.setLoadOnOffLine(loadOnOffLine);
        opsRequest.requestValue(req)
                .responseClass(RespVideoDevice.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    public void queryImg(String neckletId, List<VideoRecord> videoRecords, ResponseListener<ArrayList<ResImage>> callbackListener) {
        // Uses responseType with a TypeToken instead of responseClass, because the reply holds a
        // generic ArrayList<ResImage>. A plain Class loses the element type to erasure, while the
        // anonymous TypeToken subclass captures the full ResponseObject<ArrayList<ResImage>> type.
        OpsRequest.createPost(ServerAddressUtil.queryImg())
                .requestValue(new ReqImg(neckletId, videoRecords))
                .responseType(new TypeToken<ResponseObject<ArrayList<ResImage>>>() {
                }.getType())
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }

    public void getVideoBaseInfo(ResponseListener<VideoBaseInfo> callbackListener) {
        // Empty-body fetch of the video summary numbers.
        OpsRequest.createPost(ServerAddressUtil.getVideoDeviceNumUrl())
                .requestValue(new Object())
                .responseClass(VideoBaseInfo.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    public void queryCollRollYaks(Integer callRollStart, Integer callRollEnd, int pageNo, int pageSize, ResponseListener<RespYakListCall> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.queryCollRollYaksUrl());
        ReqPageCall req = new ReqPageCall();
        if (pageSize > 0 && pageNo > 0) {
            req.pageNo = pageNo;
            req.pageSize = pageSize;
        }
        // callRollStart and callRollEnd are Integers copied even when null. Paging is guarded
        // separately, so a range can be sent with or without page fields.
        req.callRollStart = callRollStart;
        req.callRollEnd = callRollEnd;
        opsRequest.requestValue(req)
                .responseClass(RespYakListCall.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    /**
     * Wraps the log entries in ReqUpLoad, so the body is an object holding a list rather than a
     * bare array.
     */
    public void upLoadLogs(List<ReqUpLoad.UpLoadData> logs, ResponseListener<Object> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.updateBlueLogs());
        ReqUpLoad upLoad = new ReqUpLoad();
        upLoad.setList(logs);
        opsRequest.requestValue(upLoad)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    public void uploadCallYaksUrl(String yakImeis, ResponseListener<Object> callbackListener) {
        // Sends the collar IMEIs as one string, using the same imeis field as sendRecoveryReq.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.uploadCallYaksUrl());
        ReqComm req = new ReqComm();
        req.imeis = yakImeis;
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    public void queryAllEnclosure(ResponseListener<RespAllEnclosures> callbackListener) {
        // Empty-body fetch of all fences, read into RespAllEnclosures.
        OpsRequest.createPost(ServerAddressUtil.queryAllEnclosureUrl())
                .requestValue(new Object())
                .responseClass(RespAllEnclosures.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    public void queryWarnDetailById(String id, ResponseListener<Warn> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.queryWarnDetailByIdUrl());
        ReqComm req = new ReqComm();
        // The id is already a String and is assigned as it is, without conversion.
        req.id = id;
        opsRequest.requestValue(req)
                .responseClass(Warn.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    public void getFencePointFreq(ResponseListener<RespEncPointFreq> callbackListener) {
        // Empty-body read of the fence point frequency. updateFencePointFreq writes this value.
        OpsRequest.createPost(ServerAddressUtil.getFencePointFreqUrl())
                .requestValue(new Object())
                .responseClass(RespEncPointFreq.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    public void updateFencePointFreq(int fencePointFreq, ResponseListener<Object> callbackListener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.updateFencePointFreqUrl());
        ReqComm req = new ReqComm();
        // A value of zero or below leaves fencePointFreq unset. For example,
        // updateFencePointFreq(0, l) posts an empty ReqComm.
        if (fencePointFreq > 0)
            req.fencePointFreq = fencePointFreq;
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(callbackListener, "");
    }


    public void queryAnimalTypeByHerdId(ResponseListener<FilterItem> listener) {
        // Empty-body filter-list query. It shares the FilterItem reply type with
        // queryActivityType.
        OpsRequest.createPost(ServerAddressUtil.queryAnimalTypeByHerdIdUrl())
                .requestValue(new Object())
                .responseClass(FilterItem.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    public void queryActivityType(ResponseListener<FilterItem> listener) {
        // Same shape as queryAnimalTypeByHerdId, sent to the activity-type endpoint.
        OpsRequest.createPost(ServerAddressUtil.queryActivityTypeUrl())
                .requestValue(new Object())
                .responseClass(FilterItem.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    //设置集群召集时间
    public void setCallRollTime(int hour, int minute, ResponseListener<Object> listener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.setCallRollTimeUrl());
        ReqComm req = new ReqComm();
        // Hour and minute are sent as given with no range check here. Values such as 25 or 61 go
        // out unchanged, and the endpoint decides what to do with them.
        req.callRollHour = hour;
        req.callRollMinute = minute;
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }


    //设置发情预测日期
    public void setEstrusDate(int yakId, String predictDate, ResponseListener<Object> listener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.setEstrusDateUrl());
        ReqComm req = new ReqComm();
        req.yakId = String.valueOf(yakId);
        // predictDate is copied as given. Its date format is set by the caller, while yakId goes
        // in as text.
        req.predictedTime = predictDate;
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    //获取最近一次发情预测日期
    public void getCurrentEstrusDate(int yakId, ResponseListener<EstrusPreDate> listener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getCurrentEstrusDateUrl());
        ReqComm req = new ReqComm();
        // Reads the latest prediction for one yak into EstrusPreDate. This is the value
        // setEstrusDate writes.
        req.yakId = String.valueOf(yakId);
        opsRequest.requestValue(req)
                .responseClass(EstrusPreDate.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }


    //获取发情历史记录
    public void getEstrusHistory(int yakId, ResponseListener<EstrusHistory> listener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getEstrusHistoryUrl());
        ReqComm req = new ReqComm();
        // Same request as getCurrentEstrusDate, sent to the history endpoint and read into
        // EstrusHistory.
        req.yakId = String.valueOf(yakId);
        opsRequest.requestValue(req)
                .responseClass(EstrusHistory.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    //确认发情
    public void confirmEstrusDate(int id, ResponseListener<Object> listener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.confirmEstrusDateUrl());
        ReqPageBase req = new ReqPageBase();
        // Uses ReqPageBase only for its id field. No paging is set, so the bean's own defaults go
        // out with it.
        req.id = String.valueOf(id);
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    //设置自动报警的设备查询
    public void queryWarnRelatedYaks(String searchValue, Integer notPushSetId, ResponseListener<RespYakList> listener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.queryWarnRelatedYaksUrl());
        ReqSetting req = new ReqSetting();
        // searchValue must be non-null because equals is called on it. A null notPushSetId is left
        // unset, and any other value is sent as text.
        if (!searchValue.equals(""))
            req.searchValue = searchValue;
        if (notPushSetId != null)
            req.notPushSetId = String.valueOf(notPushSetId);
        opsRequest.requestValue(req)
                .responseClass(RespYakList.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }


    //获取自动报警的列表
    public void getAlarmSettingList(int pageSize, int pageNo, ResponseListener<AlarmSetting> listener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getAlarmSettingListUrl());
        ReqPageBase req = new ReqPageBase();
        // Paged alarm-setting list. Both values must be positive, and the whole list comes back in
        // AlarmSetting.
        if (pageSize > 0 && pageNo > 0) {
            req.pageNo = pageNo;
            req.pageSize = pageSize;
        }
        opsRequest.requestValue(req)
                .responseClass(AlarmSetting.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    //获取设置详情
    public void getAlarmSettingDetail(int id, ResponseListener<AlarmSetting.Data> listener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getAlarmSettingDetailUrl());
        ReqSetting req = new ReqSetting();
        req.id = String.valueOf(id);
        // Reads one setting into the nested AlarmSetting.Data type rather than the list wrapper
        // that getAlarmSettingList uses.
        opsRequest.requestValue(req)
                .responseClass(AlarmSetting.Data.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    //报警设置 打开和关闭 true打开,false关闭
    public void openAlarmSetting(int id, boolean value, ResponseListener<Object> listener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.openAlarmSettingUrl());
        ReqSetting req = new ReqSetting();
        req.id = String.valueOf(id);
        // Sends the boolean as is: true turns the setting on and false turns it off.
        req.isOpen = value;
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }


    //删除设置
    public void deleteAlarmSetting(int id, ResponseListener<Object> listener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.deleteAlarmSettingUrl());
        ReqSetting req = new ReqSetting();
        // Deletes by id, sent as text with no positive check.
        req.id = String.valueOf(id);
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    //修改设置
    public void updateAlarmSetting(ReqAlarmSetting req, ResponseListener<Object> listener) {
        // Posts the caller-built ReqAlarmSetting unchanged. The caller supplies the id and every
        // field to update.
        OpsRequest.createPost(ServerAddressUtil.updateAlarmSettingUrl())
                .requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    //验证短信验证码
    public void verificationSMSCode(String phone, String code, String codeType, ResponseListener<Object> listener) {
        // Checks an SMS code without changing anything. phone, code and codeType must match what
        // getVerificationCode was asked for.
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.verificationSMSCodeUrl());
        ReqPwd pwd = new ReqPwd();
        pwd.i18nLanguage = LanguageUtils.getParamLanguage();
        pwd.appType = "zhmm";
        pwd.phone = phone;
        pwd.code = code;
        pwd.codeType = codeType;
        pwd.i18nLanguage = LanguageUtils.getParamLanguage();
        opsRequest.requestValue(pwd)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }


    //切换语言
    public void changeLanguage(String language, ResponseListener<Object> listener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.changeLanuageUrl());
        LoginReq req = new LoginReq();
        // Maps short codes to locale strings: "en" becomes "en_US", "zh" becomes "zh_CN" and "bo"
        // becomes "bo_CN". Any other code, or null, leaves the language unset. The constant-first
        // equals never throws on null.
        if ("en".equals(language)) {
            req.setI18nLanguage("en_US");
        } else if ("zh".equals(language)) {
            req.setI18nLanguage("zh_CN");
        } else if ("bo".equals(language)) {
            req.setI18nLanguage("bo_CN");
        }
        opsRequest.requestValue(req)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }


    //发送工作模式指令
    public void sendWorkModeOrder(ReqSendOrder order, ResponseListener<Object> listener) {
        // The four command senders below all post a caller-built ReqSendOrder and differ only in
        // endpoint. The caller fills the target devices and mode values.
        OpsRequest.createPost(ServerAddressUtil.sendWorkModeOrderUrl())
                .requestValue(order)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }


    //发送gps模式指令
    public void sendGpsOrder(ReqSendOrder order, ResponseListener<Object> listener) {
        // Sends the same ReqSendOrder shape to the GPS-mode endpoint.
        OpsRequest.createPost(ServerAddressUtil.sendGpsOrderUrl())
                .requestValue(order)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    //发送体温信号模式
    public void sendTempatersureMode(ReqSendOrder order, ResponseListener<Object> listener) {
        // Sends the same ReqSendOrder shape to the temperature-signal endpoint.
        OpsRequest.createPost(ServerAddressUtil.sendTempatersureModeUrl())
                .requestValue(order)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    //发送省电优化模式
    public void sendPowerOpti(ReqSendOrder order, ResponseListener<Object> listener) {
        // Sends the same ReqSendOrder shape to the power-saving endpoint.
        OpsRequest.createPost(ServerAddressUtil.sendPowerOptiUrl())
                .requestValue(order)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }


    public void getAllDeviceType(ResponseListener<RespDeviceType> listener) {
        // Empty-body fetch of device types. The ids it returns can be passed as deviceTypeId to
        // queryOrderYaks.
        OpsRequest.createPost(ServerAddressUtil.getAllDeviceTypeUrl())
                .requestValue(new Object())
                .responseClass(RespDeviceType.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    // 历史体温
    public void getTempByYakId(Integer yakId, ResponseListener<RespTemp> listener) {
        OpsRequest opsRequest = OpsRequest.createPost(ServerAddressUtil.getTempByYakIdUrl());
        ReqComm req = new ReqComm();
        // yakId is an Integer turned into text with String.valueOf. No positive check is made.
        req.yakId = String.valueOf(yakId);
        opsRequest.requestValue(req)
                .responseClass(RespTemp.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }


    public void getSaveInstructInfo(ReqSaveBleOrder order, ResponseListener<Object> listener) {
        // Posts the caller-built ReqSaveBleOrder unchanged. The reply is read as plain Object.
        OpsRequest.createPost(ServerAddressUtil.getSaveInstructInfoUrl())
                .requestValue(order)
                .responseClass(Object.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }

    public void getMsgCountByType(ResponseListener<RespMsgCount> listener) {
        // Empty-body fetch of message counts grouped by type, read into RespMsgCount.
        OpsRequest.createPost(ServerAddressUtil.getMsgCountByTypeUrl())
                .requestValue(new Object())
                .responseClass(RespMsgCount.class)
                .addHeader(getHeader())
                .execute(listener, "");
    }


}
