/*
 * Holds the latest position and status of one tracked device and its yak, keeping coordinates as
 * strings. A static converter copies a YakGpsBeanNew into this type. Helpers parse latitude and
 * longitude to doubles, join them into one string, and give null-safe or localized location time
 * and state text. The bean also carries a map marker, a map point and an isOpen flag that the
 * converter does not fill.
 */
package com.fennovel.app.entitys.bean;

import android.content.Context;
import android.text.TextUtils;

import com.fennovel.app.R;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.base.IBaseMarker;

import java.io.Serializable;

public class YakGpsBean implements Serializable {
    private String imei;

    private Integer adjacentYakNum;//附近设备数量
    private String icon;
    private String yakName;
    private String longitude;
    private String latitude;
    private String locationTime;
    private boolean onliSta;//在线状态
    private String elec;
    private Integer imeiState;
    private String imeiStateName;


    private boolean isOpen;

    //设备类型
    private int deviceTypeId;

    /**
     * yakId, like imeiState and adjacentYakNum, is a boxed Integer that stays null when absent,
     * while the int deviceTypeId defaults to 0.
     */
    private Integer yakId;

    /**
     * latLng and marker are set only through their setters; no method derives latLng from the
     * latitude and longitude strings, so the two forms can differ.
     */
    private JMLatLng latLng;

    private String nextUptime;
    private String sourceId;   //来源标识

    private String posType; //定位方式
    private IBaseMarker marker;

    public static final int REPAIRING = 3;

    /**
     * Builds a fresh bean by copying fifteen fields one by one: imei, yakName, elec, icon,
     * latitude, longitude, locationTime, onliSta, yakId, imeiState, imeiStateName, sourceId,
     * posType, deviceTypeId and adjacentYakNum. nextUptime, isOpen, latLng and marker are not
     * copied and keep their null or false defaults. The argument must be non-null.
     */
    public static YakGpsBean yakGpsBeanNewToGpsBean(YakGpsBeanNew yakGpsBeanNew) {
        YakGpsBean yakGpsBean = new YakGpsBean();
        yakGpsBean.setImei(yakGpsBeanNew.getImei());
        yakGpsBean.setYakName(yakGpsBeanNew.getYakName());
        yakGpsBean.setElec(yakGpsBeanNew.getElec());
        yakGpsBean.setIcon(yakGpsBeanNew.getIcon());
        yakGpsBean.setLatitude(yakGpsBeanNew.getLatitude());
        yakGpsBean.setLocationTime(yakGpsBeanNew.getLocationTime());
        yakGpsBean.setOnliSta(yakGpsBeanNew.isOnliSta());
        yakGpsBean.setYakId(yakGpsBeanNew.getYakId());
        yakGpsBean.setLongitude(yakGpsBeanNew.getLongitude());
        yakGpsBean.setImeiState(yakGpsBeanNew.getImeiState());
        yakGpsBean.setImeiStateName(yakGpsBeanNew.getImeiStateName());
        yakGpsBean.setSourceId(yakGpsBeanNew.getSourceId());
        yakGpsBean.setPosType(yakGpsBeanNew.getPosType());
        yakGpsBean.setDeviceTypeId(yakGpsBeanNew.getDeviceTypeId());
        yakGpsBean.setAdjacentYakNum(yakGpsBeanNew.getAdjacentYakNum());
        return yakGpsBean;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public IBaseMarker getMarker() {
        return marker;
    }

    public void setMarker(IBaseMarker marker) {
        this.marker = marker;
    }

    /**
     * Null or empty text gives 0.0; other text goes to Double.parseDouble, which throws
     * NumberFormatException for non-numeric input. For example, "29.65" gives 29.65.
     */
    public double latitudeAsDouble() {
        if (TextUtils.isEmpty(latitude))
            return 0.0d;
        else
            return Double.parseDouble(latitude);
    }

    /**
     * Applies the same rule as latitudeAsDouble to the longitude string.
     */
    public double longitudeAsDouble() {
        if (TextUtils.isEmpty(longitude))
            return 0.0d;
        else
            return Double.parseDouble(longitude);
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        this.isOpen = open;
    }

    public JMLatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(JMLatLng latLng) {
        this.latLng = latLng;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getYakId() {
        return yakId;
    }

    public void setYakId(Integer yakId) {
        this.yakId = yakId;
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

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Joins longitude first, then latitude, with a semicolon, as in "91.1;29.6"; string
     * concatenation turns a null part into the text "null".
     */
    public String getLonLatStr() {
        return longitude + ";" + latitude;
    }

    public String getLocationTime() {
        // Never returns null: a null time becomes "", and an empty string is returned as is.
        return locationTime == null ? "" : locationTime;
    }

    public String getLocationTime2(Context mContext) {
        // Unlike getLocationTime, this shows the localized no-data text for both a null and an
        // empty time, which is the only case that uses the Context.
        return TextUtils.isEmpty(locationTime) ? mContext.getString(R.string.common_no_data) : locationTime;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public boolean isOnliSta() {
        return onliSta;
    }

    public void setOnliSta(boolean onliSta) {
        this.onliSta = onliSta;
    }

    public String getElec() {
        return elec;
    }

    public void setElec(String elec) {
        this.elec = elec;
    }

    public Integer getImeiState() {
        return imeiState;
    }

    public void setImeiState(Integer imeiState) {
        this.imeiState = imeiState;
    }

    public String getImeiStateName() {
        // Returns "" in place of null, so callers can show the name without a null check.
        return imeiStateName == null ? "" : imeiStateName;
    }

    public void setImeiStateName(String imeiStateName) {
        this.imeiStateName = imeiStateName;
    }

    public String getNextUptime() {
        return nextUptime;
    }

    public void setNextUptime(String nextUptime) {
        this.nextUptime = nextUptime;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getPosType() {
        return posType;
    }

    public void setPosType(String posType) {
        this.posType = posType;
    }

    public Integer getAdjacentYakNum() {
        return adjacentYakNum;
    }

    public void setAdjacentYakNum(Integer adjacentYakNum) {
        this.adjacentYakNum = adjacentYakNum;
    }
}
