/*
 * Holds one page of warning-device records and turns a single record into a Warn. The server
 * fields land in the inner WarnDevice objects, listed under data. The static getWarn copies the
 * identity, icon and device-type fields of one record into a new Warn, choosing the display name
 * by type code. Some WarnDevice getters fall back or alias: the message falls back to the warning
 * type, and the icon is reachable under two accessor names.
 */
package com.fennovel.app.entitys.resp;

import android.text.TextUtils;

import com.fennovel.app.entitys.bean.Page;
import com.fennovel.app.entitys.bean.Warn;

import java.io.Serializable;
import java.util.List;

public class RespWarnDevice implements Serializable {
    private Page page;
    private List<WarnDevice> data;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public List<WarnDevice> getData() {
        return data;
    }

    public void setData(List<WarnDevice> data) {
        this.data = data;
    }

    /**
     * The record must be non-null, since it is read at once. Type code 2 takes the name field and
     * any other code takes yakName. For example, code 2 with name "A" and yakName "B" gives a Warn
     * whose yakName is "A". Message, read state and times are not copied.
     */
    public static Warn getWarn(int typeCode, WarnDevice warnDevice) {
        Warn warn = new Warn();
        warn.setImei(warnDevice.getImei());
        String name = typeCode == 2 ? warnDevice.getName() : warnDevice.getYakName();
        warn.setYakName(name);
        // getYakIcon reads the same icon field as getIcon, so either accessor gives this value.
        warn.setIcon(warnDevice.getYakIcon());
        warn.setYakId(warnDevice.getYakId());
        warn.setId(warnDevice.getId());
        warn.setDeviceTypeId(warnDevice.getDeviceTypeId());
        return warn;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing RespWarnDevice.
     */
    public class WarnDevice implements Serializable {
        private String imei;
        private String warningType;
        private String yakName;
        private String message;
        private String icon;
        private int isRead;
        private String smallIcon;
        private String bigIcon;
        private int id;
        private int yakId;
        private String updateTime;
        private String name;
        private String createTime;
        private String stateDesc;
        /**
         * Boxed, so it can be null when absent, unlike the int fields, which default to 0.
         */
        private Integer faultType;
        private int deviceTypeId;

        public Integer getFaultType() {
            return faultType;
        }

        public void setFaultType(Integer faultType) {
            this.faultType = faultType;
        }

        public int getDeviceTypeId() {
            return deviceTypeId;
        }

        public void setDeviceTypeId(int deviceTypeId) {
            this.deviceTypeId = deviceTypeId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getStateDesc() {
            return stateDesc;
        }

        public void setStateDesc(String stateDesc) {
            this.stateDesc = stateDesc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getYakId() {
            return yakId;
        }

        public void setYakId(int yakId) {
            this.yakId = yakId;
        }

        public String getSmallIcon() {
            return smallIcon;
        }

        public void setSmallIcon(String smallIcon) {
            this.smallIcon = smallIcon;
        }

        public String getBigIcon() {
            return bigIcon;
        }

        public void setBigIcon(String bigIcon) {
            this.bigIcon = bigIcon;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getYakName() {
            return yakName;
        }

        public void setYakName(String yakName) {
            this.yakName = yakName;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getWarningType() {
            return warningType;
        }

        public void setWarningType(String warningType) {
            this.warningType = warningType;
        }

        /**
         * TextUtils.isEmpty is true for null and "", so either case returns warningType. For
         * example, message "" with warningType "low battery" returns "low battery".
         */
        public String getMessage() {
            return TextUtils.isEmpty(message) ? warningType : message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Alias for the icon field, shared with getIcon and setIcon; writing through either pair
         * overwrites the other.
         */
        public String getYakIcon() {
            return icon;
        }

        public void setYakIcon(String icon) {
            this.icon = icon;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getId() {
            return id;
        }

        /**
         * Zero or negative ids give "", so an unset id (default 0) yields an empty string; id 42
         * yields "42".
         */
        public String getIdStr() {
            return id <= 0 ? "" : String.valueOf(id);
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
