/*
 * Builds the full URLs of the app's server endpoints and web pages by joining a root address with
 * a fixed path. Most methods prepend getHostName(). The privacy, FAQ and map-page methods prepend
 * getWebHostName(). queryImg returns its own complete address. All three roots pass through
 * root(), which takes the scheme and host from the fennovel.server system property when it is set.
 * Every URL can therefore be pointed at another server while its path stays the same.
 */
package com.fennovel.app.protocol;

/**
 * Holds only static methods and no fields. Each URL is rebuilt as a new string on every call
 * instead of being stored.
 */
public class ServerAddressUtil {

    /**
     * Every getHostName-based URL is the root host, then /mcapp, then its own path. With
     * fennovel.server unset, this one ends in /mcapp/v2/dvr/getNums.api.
     */
    public static String getVideoDeviceNumUrl() {//查询视屏设备各状态数量
        return getHostName() + "/v2/dvr/getNums.api";
    }

    public static String getVideoDeviceUrl() {//查询视屏设备分页列表
        return getHostName() + "/v2/dvr/searchPage.api";
    }

    /**
     * Returns only a URL string and performs no query itself. The same holds for every query-,
     * update-, send- and get-named method here.
     */
    public static String queryLastGps() {//查询单个牲畜最后一个GPS点的信息
        return getHostName() + "/v2/yak/queryLastGps.api";
    }

    public static String queryLastGpsInfo() {//过滤查询牲畜列表下的GPS信息
        return getHostName() + "/v2/yak/queryDevicePage.api";
    }

    public static String queryDeviceGpsInfo() {//条件查询设备的GPS列表信息
        return getHostName() + "/v2/yak/queryGpsPage.api";
    }

    public static String getTrackTime() {//获取牲畜以天时间的轨迹点
        return getHostName() + "/v2/yak/trackByTime.api";
    }

    public static String getLoginUserUrl(){//获取登录用户信息
        return getHostName()+"/v2/user/getLoginUser.api";
    }

    public static String updateNeckletUrl(){ //修改牲畜绑定设备
        return getHostName()+"/v2/yak/updateName.api";
    }
    public static String getYakdetailsById(){
        return getHostName()+ "/v2/yak/getById.api";
    }
    public static String getYaksList(){
        return getHostName()+ "/v2/yak/queryPage.api";
    }
    public static String getBreedingHistory(){
        return getHostName()+ "/v2/yakReproduce/getBreedList.api";
    }
    public static String getBreedApply(){
        return getHostName()+ "/v2/yakReproduce/breedAsk.api";
    }
    /**
     * Paths under /app/ carry an extra segment after .api, while /v2/ paths end at .api. root()
     * leaves both shapes alone because it rewrites only the part before the first path slash.
     */
    public static String getLoginUrl() {
        return getHostName() + "/app/user/loginHer.api/v2_5_0";
    }
    public static String updateWarnMsgRead() {
        return getHostName() + "/v2/warning/markRead.api";
    }
    public static String updateRepairMsgRead() {
        return getHostName() + "/app/yakImeiRepair/markRead.api/v2_6_0";
    }
    public static String getUnReadMessageNum() {
        return getHostName() + "/app/yakImeiRepair/queryNotRead.api/v2_6_0";
    }
    public static String submitRepair(){
        return getHostName()+ "/v2/yakImeiRepair/imeiRepairAsk.api";
    }
    public static String submitFeedback(){
        return getHostName()+ "/v2/feedBack/insert.api";
    }
    public static String handleWarn() {
        return getHostName() + "/v2/warning/dispose.api";
    }
    public static String getAllDeviceList() {//设备首页总览
        return getHostName() + "/app/yak/queryDevicePage.api/v2_5_0";
    }

    public static String getAllDeviceListMapUrl() {//首页地图上的设备点
        return getHostName() + "/app/yak/queryHomePoint.api/v2_6_3";
    }

    public static String getWarnList() {
        return getHostName() + "/app/warning/queryPage.api/v2_5_0";
    }

    /**
     * Resolves to the same URL as getOfflineDeviceList.
     */
    public static String getWarnDeviceList() {
        return getHostName() + "/app/herdsman/getUnnormalDCList.api/v2_6_3";
    }
    public static String getOfflineDeviceList() {
        return getHostName() + "/app/herdsman/getUnnormalDCList.api/v2_6_3";
    }
    public static String getRepairDeviceList() {
        return getHostName() + "/app/yakImeiRepair/getRepairDevList.api/v2_6_3";
    }

    public static String getWarnTypeList() {
        return getHostName() + "/v2/warningType/queryList.api";
    }

    public static String getMyWarnSetting() {
        return getHostName() + "/v2/warningSet/qeruyList.api";
    }
    public static String insertWarnSetting(){
        return getHostName()+"/v2/warningSet/insert.api";
    }
    public static String getVaccineHistory(){
        return getHostName()+"/v2/yakVaccine/getByYakId.api";
    }
    public static String getHealthOutLine(){
        return getHostName()+"/v2/yakVaccine/getHealthByYakId.api";
    }
    public static String getHealthStep(){
        return getHostName()+"/v2/exerciseStep/queryList.api";
    }
    public static String getQuarType(){
        return getHostName()+"/v2/yakQuarantine/getQuarTypeAll.api";
    }

    public static String quarAsk(){//动物隔离接口
        return getHostName()+"/v2/yakQuarantine/quarAsk.api";
    }

    public static String getHistoryQuar(){//隔离历史分页接口
        return getHostName()+"/v2/yakQuarantine/queryPage.api";
    }

    public static String getQuarImg(){//隔离文件信息
        return getHostName()+"/v2/yakQuarantine/getQuarDocByBatchNum.api";
    }
    public static String updateUserInfo(){//修改个人信息接口
        return getHostName()+"/v2/user/setUserDa.api";
    }
    public static String updatePhone(){//修改手机
        return getHostName()+"/v2/user/modifyPhone.api";
    }
    public static String forgetPwd(){//忘记密码
        return getHostName()+"/v2/user/forgPass.api";
    }
    public static String getVerificationCode(){//获取验证码
        return getHostName()+"/v2/sms/sendCode.api";
    }

    public static String updatePwd(){//修改密码
        return getHostName()+"/v2/user/modPass.api";
    }
    public static String updateFile(){//上传图片
        return getHostName()+"/v2/file/upload.api";
    }
    public static String updateYak(){//修改套变信息
        return getHostName()+"/v2/yak/updateYak.api";
    }
    public static String getSystemMsg(){//获取系统消息列表
        return getHostName()+"/app/message/queryPage.api/v2_5_0";
    }
    /**
     * updateSystemMsgRead and updateAllSystemMsgRead resolve to the same URL.
     */
    public static String updateSystemMsgRead(){//更新单个系统已读未读
        return getHostName()+"/app/message/readMessage.api/v2_6_0";
    }
    public static String updateAllSystemMsgRead(){//设置所有系统已读未读
        return getHostName()+"/app/message/readMessage.api/v2_6_0";
    }
    public static String updateJGTo(){//设置极光推送
        return getHostName()+"/v2/user/updateJGToken.api";
    }
    public static String isHasNewsMsg(){//获取最新未读消息(APP首页刷新)
        return getHostName()+"/v2/message/isNewMsg.api";
    }
    public static String getDeviceAndMsgWarningNums(){//获取设备和警报数量
        return getHostName()+"/app/herdsman/getWarningNums.api/v2_6_3";
    }
    public static String getMyRepairList(){//查询牧民的所有维修列表
        return getHostName()+"/v2/yakImeiRepair/queryPage.api";
    }
    public static String getRepsirSche(){//根据ID查询维修进度
        return getHostName()+"/v2/yakImeiRepair/getImeiRepair.api";
    }
    /**
     * lang is appended as given, without URL encoding, and appType is fixed to zhmm.
     * getCommonProblem builds its URL the same way on the web root.
     */
    public static String getPrivacyPath(String lang){//隐私政策协议的访问路径
        return getWebHostName()+"/app/privacy.html?appType=zhmm&i18nLanguage=" + lang;
    }
    public static String getCommonProblem(String lang){//常见问题的访问路径
        return getWebHostName()+"/app/problem.html?appType=zhmm&i18nLanguage=" + lang;
    }
    public static String getAdvertisementImg(){//获取广告图片
        return getHostName()+"/app/advertising/getEffective.api/v2_6_0";
    }
    public static String getQuarDetailYaks(){//获取批次下面的牲畜
        return getHostName()+"/v2/yakQuarantine/getByBatchNum.api";
    }
    public static String quaryQuarYaks(){//获取隔离中的牲畜
        return getHostName()+"/v2/yak/queryQuarPage.api";
    }
    public static String queryOrderYaks(){//查询下面下面的设备设置数据状态
        return getHostName()+"/app/instruct/querySendInsPage.api/v2_6_3";
    }
    public static String updateBlueLogs(){//上传蓝牙数据
        return getHostName()+"/v2/deviceBluetoothLog/batchInsert.api";
    }
    public static String sendRecoveryReq(){//新建恢复正常
        return getHostName()+"/v2/instruct/setNormalMode.api";
    }
    public static String getAutoReportResult(){//查询自动转发结果
        return getHostName()+"/v2/callRoll/getByLoginUser.api";
    }
    public static String getEnclosureInfo(){//获取当前电子围栏信息
        return getHostName()+"/v2/fence/getVo.api";
    }
    public static String queryYakByFenceId(){//条件分页查询电子围栏关联的牲畜数据
        return getHostName()+"/v2/fence/queryYakByFenceId.api";
    }
    public static String queryFenceDetailYaksByeId(){//电子围栏关联的设备数据
        return getHostName()+"/app/fence/queryFenceYak.api/v2_6_3";
    }
    public static String getEnclosuresList(){//电子围栏列表
        return getHostName()+"/v2/fence/getVoPage.api";
    }
    public static String addNewEnclosure(){//新建电子围栏
        return getHostName()+"/v2/fence/insert.api";
    }
    public static String deleteEnclosure(){//删除电子围栏
        return getHostName()+"/v2/fence/delete.api";
    }
    public static String editEnclosure(){//修改电子围栏
        return getHostName()+"/v2/fence/update.api";
    }
    public static String queryAllConnYaksByEnc(){//查询牧民下面手环关联的设备
        return getHostName()+"/v2/yak/queryPageInFence.api";
    }
    public static String getFlashRingCount(){//设备闪灯操作
        return getHostName()+"/v2/systemConfig/findYak.api";
    }
    public static String checkEnclosureSwich(){//报警开关开启或者关闭操作
        return getHostName()+"/v2/fence/setIsCall.api";
    }
    public static String sendMyOrder(){//下发指令
        return getHostName()+"/v2/instruct/sendInstruct.api";
    }
    public static String cancelMyOrder(){//撤销指令
        return getHostName()+"/v2/instruct/cancelInstruct.api";
    }
    public static String queryOrderLog(){//分页查询指令低下日志
        return getHostName()+"/v2/instruct/queryPage.api";
    }
    public static String getGoogleFenceUrl(){//获取谷歌地图电子围栏地址
        return getWebHostName()+"/app/map/fence.html";
    }
    public static String getGooglePositionUrl(){//获取谷歌地图实时定位地址
        return getWebHostName()+"/app/map/position.html";
    }
    public static String getGoogleTraceUrl(){//获取谷歌地图历史轨迹
        return getWebHostName()+"/app/map/trace.html";
    }
    public static String queryCollRollYaksUrl(){//点名设备数据的查询
        return getHostName()+"/app/yakCallRoll/queryCollRollYaks.api/v2_5_0";
    }
    public static String getFencePointFreqUrl(){//获取电子围栏点的频率设置
        return getHostName()+"/v2/herdsman/getFencePointFreq.api";
    }
    public static String updateFencePointFreqUrl(){//修改电子围栏点的频率设置
        return getHostName()+"/v2/herdsman/updateFencePointFreq.api";
    }
    public static String uploadCallYaksUrl(){//上传点名的数据
        return getHostName()+"/v2/yakCallRoll/btCallRoll.api";
    }
    public static String queryAllEnclosureUrl(){
        return getHostName()+"/v2/fence/getFencePointByHerdId.api";//该牧民下面所有电子围栏根据牧民ID查询
    }
    public static String queryWarnDetailByIdUrl(){
        return getHostName()+"/v2/warning/getVo.api";//预警详情查询
    }
    public static String queryAnimalTypeByHerdIdUrl(){
        return getHostName()+"/app/yak/type/queryAnimalTypeByHerdId.api/v2_5_0";//根据牧民ID查询动物类型
    }
    public static String queryActivityTypeUrl() {
        return getHostName()+"/app/yak/activity/search.api/v2_5_0";
    }

    public static String setCallRollTimeUrl(){//修改点名时间接口，开启/关闭点名接口
        return getHostName()+"/app/herdsman/setCallRollTime.api/v2_5_0";
    }

    public static String setEstrusDateUrl(){//记录记录发情信息
        return getHostName()+"/app/yakRutLog/insert.api/v2_6_0";
    }

    public static String getCurrentEstrusDateUrl(){//查询套变最新的发情记录
        return getHostName()+"/app/yakRutLog/getByYakId.api/v2_6_0";
    }

    public static String getEstrusHistoryUrl(){//查询牲畜发情历史记录
        return getHostName()+"/app/yakRutLog/queryListByYakId.api/v2_6_0";
    }

    public static String confirmEstrusDateUrl(){//点击发情
        return getHostName()+"/app/yakRutLog/confirm.api/v2_6_0";
    }

    public static String queryWarnRelatedYaksUrl() {
        return getHostName()+"/app/warningPushSet/querySelectYakPage.api/v2_6_0";
    }

    public static String getAlarmSettingListUrl() {
        return getHostName()+"/app/warningPushSet/queryVoPage.api/v2_6_0";
    }

    public static String getAlarmSettingDetailUrl() {
        return getHostName()+"/app/warningPushSet/getVoById.api/v2_6_0";
    }

    public static String openAlarmSettingUrl() {
        return getHostName()+"/app/warningPushSet/updateOpenStates.api/v2_6_0";
    }

    public static String deleteAlarmSettingUrl() {
        return getHostName()+"/app/warningPushSet/delete.api/v2_6_0";
    }

    public static String updateAlarmSettingUrl() {
        return getHostName()+"/app/warningPushSet/insertOrModify.api/v2_6_0";
    }

    public static String verificationSMSCodeUrl() {
        return getHostName()+"/app/sms/verificationSMSCode.api/v2_6_0";
    }

    public static String changeLanuageUrl() {
        return getHostName()+"/app/user/updateLanguage.api/v2_6_0";
    }

    public static String sendWorkModeOrderUrl() {
        return getHostName()+"/app/instruct/sendMode.api/v2_6_3";
    }

    public static String sendGpsOrderUrl() {
        return getHostName()+"/app/instruct/sendLocation.api/v2_6_3";
    }
    public static String sendTempatersureModeUrl() {
        return getHostName()+"/app/instruct/sendTempSet.api/v2_6_3";
    }
    public static String sendPowerOptiUrl() {
        return getHostName()+"/app/instruct/sendElectricSet.api/v2_6_3";
    }
    public static String getAllDeviceTypeUrl() {
        return getHostName()+"/app/device/getAllDeviceType.api/v2_6_3";
    }
    public static String getTempByYakIdUrl() {
        return getHostName() + "/app/yakVaccine/getTempByYakId.api/v2_6_3";
    }
    public static String getSaveInstructInfoUrl() {//保存蓝牙指令
        return getHostName() + "/app/instruct/saveInstructInfo.api/v2_6_3";
    }
    public static String getMsgCountByTypeUrl() {
        return getHostName() + "/app/message/queryCountByType.api/v2_6_0";
    }
    /**
     * 获取根地址
     */
    public static String getHostName() {
        // Every API URL above starts from this value, so a change here moves all of them. The
        // /mcapp path is kept when fennovel.server overrides the host.
        return root("https://server.example/mcapp");
    }

    /**
     * 获取图片地址
     */
    public static String queryImg(){
        // Returned complete, not joined to getHostName. Its /mcstorage path is therefore separate
        // from the /mcapp API prefix, though an override still replaces its host.
        return root("https://server.example/mcstorage/fastDFS/queryImg.api");
    }

    /**
     * 获取网页根地址
     */
    public static String getWebHostName() {
        // Root for the HTML pages. Its /zhmc prefix is kept under an override in the same way as
        // /mcapp.
        return root("https://server.example/zhmc");
    }

    /**
     * The literal URL with its scheme and host replaced by the JVM system property fennovel.server
     * (e.g. "http://127.0.0.1:8080") when that is set; the literal as given otherwise.
     */
    public static String root(String literal) {
        // The property is read on every call, so a value set at run time with System.setProperty
        // affects the next URL built.
        String server = System.getProperty("fennovel.server");
        // An empty value counts as unset, and the literal is returned unchanged.
        if (server == null || server.isEmpty()) return literal;
        int path = literal.indexOf('/', literal.indexOf("//") + 2);
        return server + (path < 0 ? "" : literal.substring(path));
    }
}
