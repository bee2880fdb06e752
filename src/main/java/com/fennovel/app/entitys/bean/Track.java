/*
 * Holds one track point of a tracked device: its time range, coordinates, position method,
 * direction, address and speed data. myLatLng turns the coordinates into a map point. getSpeed
 * builds a display string from speedType and gpsSpeed, using strings from the application context.
 * The remaining members are plain accessors, and many of the fields are also public.
 */
package com.fennovel.app.entitys.bean;

import android.app.Application;

import com.fennovel.app.MainApplication;
import com.fennovel.app.R;
import com.fennovel.map.sdk.JMLatLng;

public class Track {
    /**
     * -1 marks an unknown speed, and getSpeed shows the "no" text for any negative value.
     */
    public double gpsSpeed = -1D;                      //gps速度
    public String gpsTime = "";                         //上传gps时间

    public int enabledFlag;
    public String startTime;
    public String endTime;
    public double lat;
    public double lng;
    private int posMethod;                             //定位方式
    public String durSecond;
    public String sourceId;
    public Integer posType;
    /**
     * speedType "0" shows the numeric gpsSpeed, while "1", "2" and "3" select fixed labels
     * instead.
     */
    public String speedType = "0";//速度类型，0 表示使用速度值
    public String addr = "";
    public int direction;

    /**
     * Returns null when either coordinate is exactly 0, which treats a zero as not located; for
     * example, lat 29.6 with lng 0 yields null.
     */
    public JMLatLng myLatLng() {
        if (lat != 0 && lng != 0)
            return new JMLatLng(lat, lng);
        else
            return null;
    }

    /**
     * Reads its strings from the application context rather than from a passed Context, so
     * MainApplication must already be initialized. For speedType "0", a gpsSpeed of 12.5 is
     * formatted into item_distance_text, while the default -1 gives common_no. Otherwise "1" maps
     * to normal, "2" to faster and "3" to no, and any other value returns an empty string.
     */
    public String getSpeed() {
        String speed = "";
        Application mContext = MainApplication.getAppContext();

        // equals is called on speedType, so it must not be null; its default of "0" covers the
        // case where it is never set.
        if (speedType.equals("0")) {
            speed = gpsSpeed < 0 ? mContext.getString(R.string.common_no) : String.format(mContext.getString(R.string.item_distance_text), gpsSpeed);
        } else {
            switch (speedType) {
                case "1":
                    speed = mContext.getString(R.string.common_normal);
                    break;
                case "2":
                    speed = mContext.getString(R.string.common_faster);
                    break;
                case "3":
                    speed = mContext.getString(R.string.common_no);
                    break;
                default:
                    break;
            }
        }

        return speed;
    }


    public int getPosMethod() {
        return posMethod;
    }

    public void setPosMethod(int posMethod) {
        this.posMethod = posMethod;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public double getGpsSpeed() {
        return gpsSpeed;
    }

    public void setGpsSpeed(double gpsSpeed) {
        this.gpsSpeed = gpsSpeed;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public Integer getPosType() {
        return posType;
    }

    public void setPosType(Integer posType) {
        this.posType = posType;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getDurSecond() {
        return durSecond;
    }

    public void setDurSecond(String durSecond) {
        this.durSecond = durSecond;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSpeedType() {
        return speedType;
    }

    public void setSpeedType(String speedType) {
        this.speedType = speedType;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
