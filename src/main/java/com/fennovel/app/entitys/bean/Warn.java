/*
 * Holds one warning record for a device and its yak: icons, read and voice flags, timing fields
 * and a UI selection flag. getMessage falls back to the warning type name when there is no message
 * text. getWarnCurrentMessage turns the type id into localized text, and getId shows a
 * non-positive id as an empty string. The remaining members are accessors.
 */
package com.fennovel.app.entitys.bean;

import android.content.Context;
import android.text.TextUtils;

import com.fennovel.app.R;

import java.io.Serializable;

public class Warn implements Serializable {
    private boolean isChecked; //是否选中

    private String icon;

    private String bigIcon;

    private String smallIcon;
    private int id;
    private int isRead; //已读状态

    private String warCode; //告警编号

    /**
     * time is a long and warDate is text, and the two are set separately.
     */
    private long time;

    private String warDate;
    private int warTId;


    private String warTN; //告警名
    private int yakId;

    private int deviceTypeId;

    private String yakName;

    private String imei;

    private int isPlayV;
    private String message;
    private String onlineTime;
    private String disposeType;


    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getMessage() {
        // Returns message when it has text; a null or empty message yields warTN instead, which
        // may itself be null.
        return TextUtils.isEmpty(message) ? warTN : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDisposeType() {
        return disposeType;
    }

    public void setDisposeType(String disposeType) {
        this.disposeType = disposeType;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getWarTId() {
        return warTId;
    }

    /**
     * Maps the numeric type id to a string resource. Ids 1 to 16 each have a label except 7, 9 and
     * 11; those ids and any other id return other_warn_str. Only id 4 reads the stored message,
     * building its text from two parts of it.
     */
    public String getWarnCurrentMessage(Context context) {
        switch (warTId) {
            case 1:
                return context.getString(R.string.offline_warn_str);
            case 2:
                return context.getString(R.string.disassembly_warn_str);
            case 3:
                return context.getString(R.string.low_elec_warn_str);
            case 4:
                // 取出“离开”与“边界”之间的名称，以及“边界”之后到末字符前的内容
                String mes1 = message.substring(message.indexOf("离开") + 2, message.lastIndexOf("边界"));
                String mes2 = message.substring(message.lastIndexOf("边界") + 2, message.length() - 1);
                // The two parts fill the placeholders of away_enclo_warn_str in order.
                return context.getString(R.string.away_enclo_warn_str, mes1, mes2);
            case 5:
                return context.getString(R.string.shutdown_warn_str);
            case 6:
                return context.getString(R.string.shake_warn_str);
            case 8:
                return context.getString(R.string.enter_enclo_warn_str);
            case 10:
                return context.getString(R.string.stray_warn_str);
            case 12:
                return context.getString(R.string.suspected_stray_warn_str);
            case 13:
                return context.getString(R.string.away_from_blue_warn_str);
            case 14:
                return context.getString(R.string.cut_line_warn_str);
            case 15:
                return context.getString(R.string.motionless_warn_str);
            case 16:
                return context.getString(R.string.battery_error_warn_str);
            case 7:
            default:
                return context.getString(R.string.other_warn_str);
        }
    }

    public void setWarTId(int warTId) {
        this.warTId = warTId;
    }

    public int getIsPlayV() {
        return isPlayV;
    }

    public void setIsPlayV(int isPlayV) {
        this.isPlayV = isPlayV;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }


    /**
     * An id of 0 or less returns an empty string, so an unset id reads as "", while id 42 returns
     * "42".
     */
    public String getId() {
        return id <= 0 ? "" : String.valueOf(id);
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getYakId() {
        return yakId;
    }

    /**
     * The setter takes a boxed Integer, which is unboxed into the int field.
     */
    public void setYakId(Integer yakId) {
        this.yakId = yakId;
    }


    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getYakName() {
        return yakName;
    }

    public void setYakName(String yakName) {
        this.yakName = yakName;
    }


    public String getWarTN() {
        return warTN;
    }

    public void setWarTN(String warTN) {
        this.warTN = warTN;
    }

    public String getWarDate() {
        return warDate;
    }

    public void setWarDate(String warDate) {
        this.warDate = warDate;
    }


    public String getWarCode() {
        return warCode;
    }

    public void setWarCode(String warCode) {
        this.warCode = warCode;
    }
}
