/*
 * Carries the latest reported state of one tracked device as plain serializable fields: identity,
 * last position and fix time, online status, battery, device state and type, owner, positioning
 * mode and a checked flag. Every accessor only reads or writes its own field, with no validation,
 * conversion or cross-field logic. The bean returns exactly what was stored and needs no call
 * order.
 */
package com.fennovel.app.entitys.bean;

import java.io.Serializable;

/**
 * Boxed Integer fields read back null until set. deviceTypeId, onliSta and isChecked are
 * primitives that default to 0 or false, so an unset value there cannot be told apart from a real
 * zero or false.
 */
public class YakGpsBeanNew implements Serializable {
    //设备id
    private Integer id;
    //名称
    private String name;
    //设备imei号
    private String imei;
    //图标
    private String icon;
    //最新的lng
    private String longitude;
    //最新的lat
    private String latitude;
    //定位时间
    private String locationTime;
    //在线状态
    private boolean onliSta;
    //电池电量
    private String elec;
    //设备状态
    private Integer imeiState;
    //设备状态名字
    private String imeiStateName;
    /**
     * deviceType holds a text form and deviceTypeId a numeric one; nothing here keeps the two in
     * step.
     */
    private String deviceType;
    private int deviceTypeId;
    private Integer herdsmanId;
    //GPS定位类型 1和2是gps  5是lbs  其它未定义
    private Integer modeSta;
    private boolean isChecked;
    private String sourceId;
    private String posType;
    /**
     * adjacentYakNum is boxed, so a count that was never set reads null rather than 0.
     */
    private Integer adjacentYakNum;

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    /**
     * id and name are exposed only through getYakId/setYakId and getYakName/setYakName, so code
     * looking for getId or getName finds nothing.
     */
    public Integer getYakId() {
        return id;
    }

    public void setYakId(Integer id) {
        this.id = id;
    }

    public String getYakName() {
        return name;
    }

    public void setYakName(String name) {
        this.name = name;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getLocationTime() {
        return locationTime;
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
        return imeiStateName;
    }

    public void setImeiStateName(String imeiStateName) {
        this.imeiStateName = imeiStateName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public Integer getHerdsmanId() {
        return herdsmanId;
    }

    public void setHerdsmanId(Integer herdsmanId) {
        this.herdsmanId = herdsmanId;
    }

    public Integer getModeSta() {
        return modeSta;
    }

    public void setModeSta(Integer modeSta) {
        this.modeSta = modeSta;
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

    /**
     * The checked flag is read by isChecked and written by setChecked, not by isIsChecked or
     * setIsChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
