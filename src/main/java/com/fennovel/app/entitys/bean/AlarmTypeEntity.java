/*
 * Holds one alarm type: its id, name, code, voice setting, a text display flag and a UI selection
 * flag. getWarnCurrentName turns the code into a localized label, and the other members are plain
 * accessors over the fields.
 */
package com.fennovel.app.entitys.bean;

import android.content.Context;

import com.fennovel.app.R;

public class AlarmTypeEntity {

    private boolean isChecked; //是否选中

    /**
     * isShow is a String rather than a boolean, so any check on it compares text values.
     */
    private String isShow;  //是否显示
    private int id;
    private String name;    //告警名
    private String code;    //告警编码
    private String voice;   //语音告警

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Picks the label from the string code. Numeric codes such as "3" and the words "in", "out"
     * and "offline" each map to one string resource, while "manage" and any unlisted code fall
     * through to the generic other label. For example, "90" returns low_elec_warn_str and "12"
     * returns other_warn_str. code must be set before this is called, since a switch on a null
     * String throws NullPointerException.
     */
    public String getWarnCurrentName(Context context) {

        switch (code) {
            case "3":
                return context.getString(R.string.shake_warn_str);
            case "17":
                return context.getString(R.string.shutdown_warn_str);
            case "19":
                return context.getString(R.string.disassembly_warn_str);
            case "27":
                return context.getString(R.string.suspected_stray_warn_str);
            case "38":
                return context.getString(R.string.away_from_blue_warn_str);
            case "39":
                return context.getString(R.string.cut_line_warn_str);
            case "49":
                return context.getString(R.string.stray_warn_str);
            case "59":
                return context.getString(R.string.motionless_warn_str);
            case "74":
                return context.getString(R.string.battery_error_warn_str);
            case "90":
                return context.getString(R.string.low_elec_warn_str);
            case "in":
                return context.getString(R.string.enter_enclo_warn_str);
            case "out":
                return context.getString(R.string.away_pasture_warn_str);
            case "offline":
                return context.getString(R.string.offline_warn_str);
            case "manage":
            default:
                return context.getString(R.string.other_warn_str);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
