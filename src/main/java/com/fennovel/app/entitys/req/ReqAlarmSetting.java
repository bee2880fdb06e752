package com.fennovel.app.entitys.req;

/**
 * Alarm reminder settings. Alarm types and yaks are sent as id arrays, and id stays null when
 * unset.
 */
public class ReqAlarmSetting {
    public Integer id;
    //手机报警提醒num[MD5]
    public String phone;
    //备用手机号码num[MD5]
    public String backupPhone;
    //是否短信提醒
    public boolean isOpen;
    //是否短信
    public boolean isSmsPush;
    //是否语音
    public boolean isVoicePush;
    //报警类型
    public int[] warTypeArr;
    //监管对象
    public int[] yakIdArr;
    //手机号码的区号
    public String phoneCode;
    //备用手机号码的区号
    public String backupPhoneCode;
}
