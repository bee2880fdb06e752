/*
 * Keeps app settings, login data, first-visit guide flags and cached lists in one private
 * SharedPreferences file, behind a process-wide singleton. getInstance must run before anything
 * else: it opens the preferences once and stores them in a static field that every instance method
 * and getSP read. Before that call the field is null, so any read or write throws. Single values
 * are stored under fixed string keys, and each getter supplies its own default. Lists and objects
 * are turned into JSON with Gson on save and parsed back with a TypeToken on read. Query history
 * is kept instead as one comma-joined string, newest first.
 */
package com.fennovel.app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.app.entitys.bean.EnclosurePoint;
import com.fennovel.app.entitys.req.ReqNewEnclosure;
import com.fennovel.app.entitys.req.ReqSaveBleOrder;
import com.fennovel.app.entitys.resp.RespAdvertisement;
import com.fennovel.app.entitys.resp.RespFlashRing;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.map.sdk.JMLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * sharedpreference
 */
@SuppressLint("ApplySharedPref")
public class SharedPre {
    /**
     * Name of the single preferences file that holds every key below; getInstance opens it with
     * MODE_PRIVATE.
     */
    public static final String PET_SHERED_FILE = "herdman_shared_file";

    /**
     * Public keys can be read directly through getSP() under the same names; the private keys
     * below are reached only through this class's methods.
     */
    public static final String AUTOLOGIN = "autologin";
    public static final String USER_ACCOUNT = "account";
    public static final String USER_PSWD = "password";
    public static final String TOKEN = "token";
    public static final String USER_HEAD = "img_user_head_male";
    public static final String APP_STATUS = "appstatus";
    public static final String MAP_REFRESH_TIME = "map_refresh_time";
    public static final String VIDEO_CONFIG = "video_config";

    public static final String LANGUAGE = "language";

    //极光推送的token
    public static final String JGTOKEN = "jgtoken";

    //缓存消息数量
    private static final String NEW_MSG_NUMS = "new_msg_nums";

    /**
     * Holds the advertisement list as a JSON array, or is absent after saveAdvertisement(null).
     */
    private static final String ADVERTISEMENT = "Advertisement_info";

    //再次发送蓝牙指令失败标示
    private static final String SEND_BLE_FAIL = "send_ble_fail";

    //保存曾经铃声闪光设置过的信息
    private static final String RINGED = "flash_ringed";

    //保存默认的闪光铃声指令 的临界值
    private static final String RINGFLASH_LIMIT = "Flash_and_ring_limit";
    /**
     * Holds IMEI-style query strings joined with commas, newest first, each followed by a comma,
     * e.g. "c,b,a,".
     */
    private static final String QUERY_HISTORY = "query_history";
    private static final String USER_NAME = "name";
    private static final String USER_SEX = "sex";
    private static final String REMEMBER_PWD = "isremember_pwd";
    private static final String JUST_INSTALL = "justinstall";
    private static final String ISFIRST_COME_HOME_MAP = "isfirst_home_map";
    private static final String ISFIRST_COME_LIST = "isfirst_come_list";
    private static final String ISFIRST_COME_REPORT_DETAIL = "isfirst_report_detail";
    private static final String ISFIRST_COME_WARN_HANDLE = "isfirst_new_warnHandle";
    private static final String ISFIRST_COME_EDIT_ENCLOSURE = "isfirst_come_editEnclosure";
    private static final String ISFIRST_COME_LOCATION_ENCLOSURE = "isfirst_location_editEnclosure";
    private static final String ISFIRST_COME_NEW_ENCLOSURE = "isfirst_new_editEnclosure";

    /**
     * Holds a JSON array of ReqNewEnclosure.Point, whose lat and lng are strings; the manual key
     * below holds EnclosurePoint objects instead, so the two values cannot be swapped.
     */
    private static final String ENCLOSURE_POINT_LOCATION = "enclosure_point_location";
    private static final String ENCLOSURE_POINT_MANUAL = "enclosure_point_manual";
    private static final String ENCLOSURE_NAME_NUM = "enclosure_name_num";
    /**
     * Minutes and seconds are stored under two keys but always written together by
     * saveLocateFrequency.
     */
    private static final String LOCATE_FREQUENCY_MIN = "locate_frequency_min";
    private static final String LOCATE_FREQUENCY_SEC = "locate_frequency_sec";
    private static final String WARN_TYPES = "warn_types";
    private static final String VIDE_GUIDE_1 = "video_guide_1";
    private static final String VIDE_GUIDE_2 = "video_guide_2";

    /**
     * Set once, by the first getInstance call, and reused for the life of the process; every
     * accessor depends on it being non-null.
     */
    private static SharedPreferences share;
    private static SharedPre mSharedPre;

    private SharedPre() {
    }

    /**
     * Returns the shared instance. The Context is used only on the first call, to open the file;
     * later calls ignore their argument. Both static fields are created lazily on that first call.
     */
    public static SharedPre getInstance(Context mContext) {

        // Only the first caller's context opens the preferences; a different context passed later
        // has no effect.
        if (share == null) {
            share = mContext.getSharedPreferences(PET_SHERED_FILE, Context.MODE_PRIVATE);
        }
        if (mSharedPre == null) {
            mSharedPre = new SharedPre();
        }
        return mSharedPre;
    }

    /**
     * Returns null until getInstance has been called at least once.
     */
    public static SharedPreferences getSP() {
        return share;
    }

    /**
     * 首次登陆的时候显示首页面的引导
     *
     * @param isBool
     */
    public void saveIsFirstHomeMap(boolean isBool) {
        // apply() queues the disk write and returns at once. This key and the three guide keys
        // that follow use apply(); the other setters use commit(), which writes before returning.
        share.edit().putBoolean(ISFIRST_COME_HOME_MAP, isBool).apply();
    }

    /**
     * 首次登陆的时候显示首页的引导
     *
     * @return
     */
    public boolean getIsFirstHomeMap() {
        // Defaults to true, so the guide shows until false is saved; the other first-visit getters
        // follow the same rule.
        return share.getBoolean(ISFIRST_COME_HOME_MAP, true);
    }

    /**
     * 首次进入列表界面的 时候显示引导
     *
     * @param isBool
     */
    public void saveIsFirstList(boolean isBool) {
        share.edit().putBoolean(ISFIRST_COME_LIST, isBool).apply();
    }

    /**
     * 首次进入列表界面的 时候显示引导
     *
     * @return
     */
    public boolean getIsFirstList() {
        return share.getBoolean(ISFIRST_COME_LIST, true);
    }

    /**
     * 首次进入报警处理界面的 时候显示引导
     *
     * @param isBool
     */
    public void saveIsFirstWarnHandle(boolean isBool) {
        share.edit().putBoolean(ISFIRST_COME_WARN_HANDLE, isBool).apply();
    }

    /**
     * 首次进入报警处理界面的 时候显示引导
     *
     * @return
     */
    public boolean getIsFirstWarnHandle() {
        return share.getBoolean(ISFIRST_COME_WARN_HANDLE, true);
    }


    /**
     * 首次进入报警详情横竖屏切换界面的 时候显示引导
     *
     * @param isBool
     */
    public void saveIsFirstReportDetail(boolean isBool) {
        share.edit().putBoolean(ISFIRST_COME_REPORT_DETAIL, isBool).apply();
    }

    /**
     * 首次进入报警详情横竖屏切换界面的 时候显示引导
     *
     * @return
     */
    public boolean getIsFirstReportDetail() {
        return share.getBoolean(ISFIRST_COME_REPORT_DETAIL, true);
    }


    /**
     * 首次进入编辑围栏的页面的 时候显示引导
     *
     * @param isBool
     */
    public void saveIsFirstEditEnclo(boolean isBool) {
        // commit() writes synchronously; its boolean result is discarded, so a failed write goes
        // unnoticed here.
        share.edit().putBoolean(ISFIRST_COME_EDIT_ENCLOSURE, isBool).commit();
    }

    /**
     * 首次进入编辑围栏的页面的 时候显示引导
     *
     * @return
     */
    public boolean getIsFirstEditEnclo() {
        return share.getBoolean(ISFIRST_COME_EDIT_ENCLOSURE, true);
    }

    /**
     * 首次进入编辑围栏的页面的 时候显示引导
     *
     * @param isBool
     */
    public void saveIsFirstLocationEnclo(boolean isBool) {
        share.edit().putBoolean(ISFIRST_COME_LOCATION_ENCLOSURE, isBool).commit();
    }

    /**
     * 首次进入编辑围栏的页面的 时候显示引导
     *
     * @return
     */
    public boolean getIsFirstLocationEnclo() {
        return share.getBoolean(ISFIRST_COME_LOCATION_ENCLOSURE, true);
    }


    /**
     * 首次进入新增围栏的页面的 时候显示引导
     *
     * @param isBool
     */
    public void saveIsFirstNewEnclo(boolean isBool) {
        share.edit().putBoolean(ISFIRST_COME_NEW_ENCLOSURE, isBool).commit();
    }

    /**
     * 首次进入新增围栏的页面的 时候显示引导
     *
     * @return
     */
    public boolean getIsFirstNewEnclo() {
        return share.getBoolean(ISFIRST_COME_NEW_ENCLOSURE, true);
    }


    /**
     * 保存铃声闪光的设置信息（发送给后台的指令）
     *
     * @param flashRing 闪光铃声的信息
     */
    public void setFlashRinged(RespFlashRing.FlashRing flashRing) {
        // Serializes the whole FlashRing object as JSON; getFlashRinged parses it back with the
        // same type.
        Gson gson = new Gson();
        String json = gson.toJson(flashRing);
        share.edit().putString(RINGED, json).commit();
    }

    /**
     * 获取闪光铃声设置的信息
     *
     * @return RespFlashRing
     */
    public RespFlashRing.FlashRing getFlashRinged() {
        String string = share.getString(RINGED, null);
        // Both a missing key and an empty string count as nothing stored, and the method returns
        // null.
        if (string != null && !string.equals("")) {
            Gson gson = new Gson();
            RespFlashRing.FlashRing fencePoint = gson.fromJson(string,
                new TypeToken<RespFlashRing.FlashRing>() {
                }.getType());
            return fencePoint;
        }
        return null;
    }


    /**
     * 保存指令的
     *
     * @param flashRing 闪光铃声的信息
     */
    public void setFlashRingLimit(RespFlashRing.FlashRing flashRing) {
        Gson gson = new Gson();
        String json = gson.toJson(flashRing);
        // Stored under a separate key from setFlashRinged, so saving the default limit never
        // overwrites the last-used setting.
        share.edit().putString(RINGFLASH_LIMIT, json).commit();
    }

    /**
     * 获取闪光铃声默认的的信息
     *
     * @return RespFlashRing
     */
    public RespFlashRing.FlashRing getFlashRingLimit() {
        String string = share.getString(RINGFLASH_LIMIT, null);
        if (string != null && !string.equals("")) {
            Gson gson = new Gson();
            RespFlashRing.FlashRing fencePoint = gson.fromJson(string,
                new TypeToken<RespFlashRing.FlashRing>() {
                }.getType());
            return fencePoint;
        }
        return null;
    }


    /**
     * 保存本地设置的围栏坐标信息
     *
     * @param list 本地围栏点的集合
     */
    public void setLocationEncloList(List<ReqNewEnclosure.Point> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        // Gson keeps list order, so points come back in the order they were saved.
        share.edit().putString(ENCLOSURE_POINT_LOCATION, json).commit();
    }

    /**
     * 获取本地设置的围栏坐标信息
     *
     * @return List<JMLatLng>
     */
    public List<JMLatLng> getCacheLalngs() {
        // Converts the stored string points into JMLatLng values. It returns an empty list when
        // nothing is stored, because getLocationEncloList never returns null for a missing value.
        List<JMLatLng> lngs = new ArrayList<>();
        List<ReqNewEnclosure.Point> encloList = getLocationEncloList();
        for (ReqNewEnclosure.Point point : encloList) {
            // Each string is parsed with Double.parseDouble, e.g. "30.5" becomes 30.5; a
            // non-numeric or null string throws instead of being skipped.
            lngs.add(new JMLatLng(Double.parseDouble(point.getLat()), Double.parseDouble(point.getLng())));
        }
        return lngs;
    }

    /**
     * 获取本地设置的围栏坐标信息
     *
     * @return List<ReqNewEnclosure.Point>
     */
    public List<ReqNewEnclosure.Point> getLocationEncloList() {
        // Starts as an empty list, so callers get an empty list rather than null when the key is
        // missing or has been cleared.
        List<ReqNewEnclosure.Point> list = new ArrayList<>();
        String string = share.getString(ENCLOSURE_POINT_LOCATION, null);
        if (string != null && !string.equals("")) {
            Gson gson = new Gson();
            list = gson.fromJson(string,
                new TypeToken<List<ReqNewEnclosure.Point>>() {
                }.getType());
        }
        return list;
    }

    public void clearLocationEnclo() {
        // Writing "" rather than removing the key is enough, because the getter treats an empty
        // string as no data.
        share.edit().putString(ENCLOSURE_POINT_LOCATION, "").commit();
    }

    /**
     * 保存手动设置的围栏坐标信息
     *
     * @param list 本地围栏点的集合
     */
    public void setManualEncloList(List<JMLatLng> list) {
        // A null or empty list writes nothing and leaves the previous value in place;
        // clearManualEnclo is the only way to empty it.
        if (list != null && list.size() > 0) {
            // Each JMLatLng is copied into an EnclosurePoint, and that list is what gets
            // serialized; getManualEncloList reverses the copy field by field.
            List<EnclosurePoint> enclosurePoints = new ArrayList<>();
            for (JMLatLng jmLatLng : list) {
                EnclosurePoint enclosurePoint = new EnclosurePoint();
                enclosurePoint.setPointLat(jmLatLng.latitude);
                enclosurePoint.setPointLng(jmLatLng.longitude);
                enclosurePoints.add(enclosurePoint);
            }
            Gson gson = new Gson();
            String json = gson.toJson(enclosurePoints);
            share.edit().putString(ENCLOSURE_POINT_MANUAL, json).commit();
        }
    }

    /**
     * 获取手动设置的围栏坐标信息
     *
     * @return List<JMLatLng>
     */
    public List<JMLatLng> getManualEncloList() {
        // Returns an empty list when nothing is stored; otherwise it rebuilds JMLatLng values from
        // the parsed EnclosurePoint list, keeping their order.
        List<EnclosurePoint> list = new ArrayList<>();
        List<JMLatLng> jmLatLngs = new ArrayList<>();
        String string = share.getString(ENCLOSURE_POINT_MANUAL, null);
        if (string != null && !string.equals("")) {
            Gson gson = new Gson();
            list = gson.fromJson(string,
                new TypeToken<List<EnclosurePoint>>() {
                }.getType());
            for (EnclosurePoint enclosurePoint : list) {
                jmLatLngs.add(new JMLatLng(enclosurePoint.getPointLat(),
                    enclosurePoint.getPointLng()));
            }
            return jmLatLngs;
        }
        return jmLatLngs;
    }

    public void clearManualEnclo() {
        share.edit().putString(ENCLOSURE_POINT_MANUAL, "").commit();
    }

    /**
     * 保存广告
     *
     * @param list
     */
    public void saveAdvertisement(List<RespAdvertisement.Advertisement> list) {
        // Passing null to putString removes the key, so getAdvertisement then returns null.
        if (list == null) {
            share.edit().putString(ADVERTISEMENT, null).commit();
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(list);
        share.edit().putString(ADVERTISEMENT, json).commit();
    }

    /**
     * 获取广告
     */
    public List<RespAdvertisement.Advertisement> getAdvertisement() {
        // Unlike the enclosure getters, this returns null, not an empty list, when nothing is
        // stored.
        String s = share.getString(ADVERTISEMENT, "");
        if (!TextUtils.isEmpty(s)) {
            Gson gson = new Gson();
            List<RespAdvertisement.Advertisement> typeList = gson.fromJson(s,
                new TypeToken<List<RespAdvertisement.Advertisement>>() {
                }.getType());
            return typeList;
        }
        return null;
    }


    /**
     * 保存蓝牙指令发送失败的数据
     *
     * @param list 指令的集合
     */
    public void saveBleOrderReslutData(List<ReqSaveBleOrder> list) {
        // A null list leaves the stored data untouched. An empty list writes "[]", which the
        // getter parses into an empty list rather than returning null.
        if (list == null) {
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(list);
        share.edit().putString(SEND_BLE_FAIL, json).commit();
    }

    /**
     * 获取蓝牙指令发送失败的数据
     *
     */
    public List<ReqSaveBleOrder> getBleOrderReslutData() {
        // Returns null when the key is missing or empty; otherwise it returns the parsed list of
        // failed Bluetooth orders.
        String string = share.getString(SEND_BLE_FAIL, null);
        if (!TextUtils.isEmpty(string)) {
            Gson gson = new Gson();
            List<ReqSaveBleOrder> typeList = gson.fromJson(string,
                new TypeToken<List<ReqSaveBleOrder>>() {
                }.getType());
            return typeList;
        }

        return null;
    }

    /**
     * 移除指定yakId的蓝牙指令发送失败数据
     *
     */
    public void removeBleOrderReslutData(String yakId) {
        // Locks on the singleton so that two concurrent removals cannot each read the same list
        // and overwrite the other's result.
        synchronized (this) {
            String string = share.getString(SEND_BLE_FAIL, null);
            if (!TextUtils.isEmpty(string)) {
                Gson gson = new Gson();
                List<ReqSaveBleOrder> typeList = gson.fromJson(string,
                    new TypeToken<List<ReqSaveBleOrder>>() {
                    }.getType());

                List<ReqSaveBleOrder> list = new ArrayList<>();
                for (ReqSaveBleOrder reqSaveBleOrder : typeList) {
                    // Keeps every entry whose yakId differs, including entries with a null yakId.
                    // The argument itself must be non-null, or equals throws.
                    if (!yakId.equals(reqSaveBleOrder.getYakId())) {
                        list.add(reqSaveBleOrder);
                    }
                }

                // Rewrites the list even when nothing was removed. When every entry matched, it
                // stores "[]".
                saveBleOrderReslutData(list);
            }
        }
    }

    /**
     * 保存app当前消息数量
     *
     * @param count 消息数量
     */
    public void saveNewMsgNums(int count) {
        share.edit().putInt(NEW_MSG_NUMS, count).commit();
    }

    /**
     * app缓存的消息数量
     *
     * @return
     */
    public int getNewMsgNums() {
        return share.getInt(NEW_MSG_NUMS, 0);
    }

    /**
     * 保存账号
     **/

    public void saveAccount(String account) {
        share.edit().putString(USER_ACCOUNT, account).commit();
    }

    /**
     * 获取账号
     **/

    public String getAccount() {
        return share.getString(USER_ACCOUNT, "");
    }

    /**
     * 保存地图刷新时间
     **/

    public void saveMapRefreshTime(Integer mapRefresh) {
        // A null or non-positive value is replaced by 5, e.g. saveMapRefreshTime(-3) stores 5;
        // zero is never stored.
        if (null == mapRefresh || mapRefresh <= 0) mapRefresh = 5;
        share.edit().putInt(MAP_REFRESH_TIME, mapRefresh).commit();
    }

    /**
     * 获取地图刷新时间
     **/

    public int getMapRefreshTime() {
        // The default of 5 matches the value the setter substitutes for bad input.
        return share.getInt(MAP_REFRESH_TIME, 5);
    }

    /**
     * 保存用户头像
     **/

    public void saveUserHead(String account) {
        share.edit().putString(USER_HEAD, account).commit();
    }

    /**
     * 获取用户头像
     **/

    public String getUserHead() {
        return share.getString(USER_HEAD, "");
    }

    /**
     * 保存极光推送的token值
     **/
    public void saveJG(String jgtoken) {
        // Stores the push-service token under the public JGTOKEN key, so it can also be read
        // through getSP().
        share.edit().putString(JGTOKEN, jgtoken).commit();
    }

    /**
     * 获取极光推送的token值
     **/
    public String getJG() {
        return share.getString(JGTOKEN, "");
    }


    /**
     * 保存用户名称
     */
    public void saveName(String uName) {
        share.edit().putString(USER_NAME, uName).commit();
    }

    /**
     * 获取用户名称
     *
     * @return String
     */

    public String getName() {
        return share.getString(USER_NAME, "");
    }

    /**
     * 保存用户性别
     */
    public void saveSex(boolean mSex) {
        share.edit().putBoolean(USER_SEX, mSex).commit();
    }

    /**
     * 获取用户性别
     *
     * @return boolean
     */

    public boolean getSex() {
        // Defaults to false when no value has been saved.
        return share.getBoolean(USER_SEX, false);
    }

    /**
     * 保存是否记住密码
     **/
    public void saveIsRememberPwd(boolean isSave) {
        share.edit().putBoolean(REMEMBER_PWD, isSave).commit();
    }

    /**
     * 获取是否记住密码
     **/

    public boolean getIsRememberPwd() {
        return share.getBoolean(REMEMBER_PWD, false);
    }

    /**
     * 保存token
     */
    public void saveToken(String tk) {
        share.edit().putString(TOKEN, tk).commit();
    }

    /**
     * 获取token
     *
     * @return String
     */

    public String getToken() {
        return share.getString(TOKEN, "");
    }

    /**
     * 存储用户密码
     *
     * @param pwd
     */
    public void saveUserPswd(String pwd) {
        share.edit().putString(USER_PSWD, pwd).commit();
    }

    /**
     * 获取用户密码
     *
     * @return String
     */
    public String getUserPswd() {
        return share.getString(USER_PSWD, "");
    }

    /**
     * 存储自动登陆
     *
     * @param flag
     */
    public void saveAutoLogin(boolean flag) {
        share.edit().putBoolean(AUTOLOGIN, flag).commit();
    }

    /**
     * 获取自动登陆
     *
     * @return
     */
    public boolean getAutoLogin() {
        return share.getBoolean(AUTOLOGIN, false);
    }

    /**
     * 存储app运行状态
     *
     * @param flag
     */
    public void saveAppstatus(boolean flag) {
        share.edit().putBoolean(APP_STATUS, flag).commit();
    }

    /**
     * 获取app运行状态
     *
     * @return
     */
    public boolean getAppstatus() {
        return share.getBoolean(APP_STATUS, false);
    }

    /**
     * 保存语言
     *
     * @param language 语言（中文zh，英语en，藏语bo）
     */
    public void setLanguage(String language) {
        share.edit().putString(LANGUAGE, language).commit();
    }

    /**
     * 获取语言
     *
     * @return （中文zh，英语en，藏语bo）
     */
    public String getLanguage() {
        // A saved value always wins. Only when none is saved, or it is empty, is the language
        // taken from the device locale, and that derived value is not written back.
        String string = share.getString(LANGUAGE, null);
        if (TextUtils.isEmpty(string)) {
            // Locale.toString() gives strings such as "zh_CN". After lowercasing, "zh_CN" maps to
            // "zh", "bo_CN" to "bo", and "fr_FR" or any other prefix to "en".
            String systemlanguage = Locale.getDefault().toString();
            LogUtil.e(".........." + systemlanguage);
            if (!TextUtils.isEmpty(systemlanguage)) {
                if (systemlanguage.toLowerCase().startsWith("zh")) {
                    return "zh";
                } else if (systemlanguage.toLowerCase().startsWith("bo")) {
                    return "bo";
                } else {
                    return "en";
                }
            } else {
                return "en";
            }
        }
        return string;
    }

    /**
     * 保存视频播放的配置
     *
     * @param config
     */
    public void setVideoConfig(String config) {
        share.edit().putString(VIDEO_CONFIG, config).commit();
    }

    /**
     * 获取视频播放的配置
     *
     * @return 默认zh
     */
    public String getVideoConfig() {
        // Defaults to "zh" whatever getLanguage would return.
        return share.getString(VIDEO_CONFIG, "zh");
    }


    /**
     * 保存是否刚安装app
     *
     * @param justInstall 是否刚安装
     */
    public void saveJustInstall(boolean justInstall) {
        share.edit().putBoolean(JUST_INSTALL, justInstall).commit();
    }

    /**
     * 获取是否刚安装app
     *
     * @return 是否刚安装，默认true
     */
    public boolean getJustInstall() {
        // Defaults to true, so a fresh install reads as just installed until false is saved.
        return share.getBoolean(JUST_INSTALL, true);
    }

    /**
     * 增加查询记录
     *
     * @param imei
     */
    public void saveQueryHistory(String imei) {

        // Adds an entry at the head of the history. An existing match is moved to the front
        // instead of duplicated, e.g. adding "b" to [c,b,a] gives [b,c,a].
        List<String> tempList = getQueryHistory();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < tempList.size(); i++) {
            // remove(i) uses the int index overload, so it removes the matching position and not
            // an element equal to i.
            if (tempList.get(i).equals(imei)) {
                tempList.remove(i);
                tempList.add(0, imei);
                // Calls the List overload below, not this method, so there is no recursion; it
                // rewrites the whole string from the reordered list.
                saveQueryHistory(tempList);
                return;
            }
        }
        // When ten or more entries are stored, the oldest (last) one is dropped before the new one
        // goes to the front, so the count does not grow.
        if (tempList.size() >= 10) {
            tempList.remove(tempList.size() - 1);
            tempList.add(0, imei);
            saveQueryHistory(tempList);
        } else {
            // With fewer than ten entries, the new value is prepended to the raw stored string,
            // e.g. "c" + "," + "b,a," becomes "c,b,a,".
            sb = sb.append(imei).append(",").append(share.getString(QUERY_HISTORY, ""));
            share.edit().putString(QUERY_HISTORY, sb.toString()).commit();
        }
    }

    /**
     * 清楚查询记录
     **/
    public void clearQueryHistory() {
        share.edit().putString(QUERY_HISTORY, "").commit();
    }

    /**
     * 存储查询记录
     *
     * @param tempList
     */
    public void saveQueryHistory(List<String> tempList) {
        StringBuffer sb = new StringBuffer();
        if (tempList != null && tempList.size() > 0) {
            for (String str : tempList) {
                // Empty strings are skipped, and each kept entry gets a trailing comma; an empty
                // or null list therefore stores "".
                if (!str.isEmpty()) {
                    sb.append(str);
                    sb.append(",");
                }
            }
        } else {
            sb.append("");
        }
        share.edit().putString(QUERY_HISTORY, sb.toString()).commit();
    }

    /**
     * 获取查询记录
     *
     * @return
     */
    public List<String> getQueryHistory() {
        List<String> tempList = new ArrayList<>();
        // String.split drops trailing empty strings, so "b,a," gives [b,a]. An empty stored string
        // gives [""], which the isEmpty check filters out, leaving an empty list.
        String[] arr = share.getString(QUERY_HISTORY, "").split(",");
        if (arr.length > 0) {
            for (String s : arr) {
                if (s != null && !s.isEmpty()) tempList.add(s);
            }
        }
        return tempList;
    }

    /**
     * 保存围栏名称的序列号
     *
     * @param num 当前围栏名序列号 方便新加入的接着该序列号进行递增命名
     */
    public void saveEnclosureNameNum(int num) {
        share.edit().putInt(ENCLOSURE_NAME_NUM, num).commit();
    }

    /**
     * app缓存的围栏名称的序列号
     *
     * @return
     */
    public int getEnclosureNameNum() {
        return share.getInt(ENCLOSURE_NAME_NUM, 0);
    }

    /**
     * 保存终端定位频率
     */
    public void saveLocateFrequency(int minute, int second) {
        // Both values go through one editor and one commit, so they are written together.
        share.edit()
            .putInt(LOCATE_FREQUENCY_MIN, minute)
            .putInt(LOCATE_FREQUENCY_SEC, second)
            .commit();
    }

    /**
     * 终端定位频率
     *
     * @return
     */
    public int[] getLocateFrequency() {
        // Index 0 is minutes (default 0) and index 1 is seconds (default 3), so with nothing saved
        // this returns {0, 3}.
        return new int[]{
            share.getInt(LOCATE_FREQUENCY_MIN, 0), share.getInt(LOCATE_FREQUENCY_SEC, 3)
        };
    }

    /**
     * 保存消息提示配置
     *
     * @param types
     */
    public void saveWarnTypes(String types) {
        share.edit().putString(WARN_TYPES, types).commit();
    }

    /**
     * 消息提示配置
     *
     * @return
     */
    public String getWarnTypes() {
        // Returns "-1" when no configuration has been saved.
        return share.getString(WARN_TYPES, "-1");
    }

    /**
     * 设置视频播放引导
     *
     * @param is
     */
    public void setVideoGuide1(boolean is) {
        share.edit().putBoolean(VIDE_GUIDE_1, is).commit();
    }

    //获取播放引导
    public boolean getVideoGuide1() {
        // Defaults to true until setVideoGuide1(false) is saved; getVideoGuide2 works the same for
        // its own key.
        return share.getBoolean(VIDE_GUIDE_1, true);
    }

    /**
     * 设置视频播放引导
     *
     * @param is
     */
    public void setVideoGuide2(boolean is) {
        share.edit().putBoolean(VIDE_GUIDE_2, is).commit();
    }

    //获取播放引导
    public boolean getVideoGuide2() {
        return share.getBoolean(VIDE_GUIDE_2, true);
    }

}
