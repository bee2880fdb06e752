/*
 * Holds two warning counts as strings, converts them to int when they are read, and exposes a
 * public isNewMsg flag.
 */
package com.fennovel.app.entitys.resp;

import android.text.TextUtils;

public class RespMsg {

    private String messageWarningNums;    //报警消息数
    private String deviceWarningNums;  //设备异常消息数

    /**
     * This public field is read and written directly, and it defaults to false.
     */
    public boolean isNewMsg;

    /**
     * Null or "" gives 0, and "12" gives 12. Other text, such as "12a", makes Integer.parseInt
     * throw NumberFormatException, and getDeviceWarningNums behaves the same way.
     */
    public int getMessageWarningNums() {
        return TextUtils.isEmpty(messageWarningNums) ? 0 : Integer.parseInt(messageWarningNums);
    }

    public void setMessageWarningNums(String messageWarningNums) {
        this.messageWarningNums = messageWarningNums;
    }

    public int getDeviceWarningNums() {
        return TextUtils.isEmpty(deviceWarningNums) ? 0 : Integer.parseInt(deviceWarningNums);
    }

    public void setDeviceWarningNums(String deviceWarningNums) {
        this.deviceWarningNums = deviceWarningNums;
    }
}
