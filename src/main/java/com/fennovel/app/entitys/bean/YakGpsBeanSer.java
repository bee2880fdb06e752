/*
 * Serializable copy of a YakGpsBean's identity, position, time and battery data, moved back and
 * forth by two static list converters. changeToGpsBeanSer turns a list of YakGpsBean into new
 * YakGpsBeanSer objects and changeToGpsBean reverses it. Both copy the same ten properties field
 * by field, in list order. The one-argument constructor is a lighter path that copies only
 * identity and device type. Any YakGpsBean property outside these ten is not carried across, so a
 * round trip through this class drops it.
 */
package com.fennovel.app.entitys.bean;

import com.fennovel.map.sdk.JMLatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YakGpsBeanSer implements Serializable{
    //牦牛id
    private int yakId;
    //设备imei号
    private String imei;
    //牦牛名
    private String yakName;
    //牦牛图标
    private String icon;
    //lng/lat
    private JMLatLng latLng;
    //最新的lng
    private String longitude;
    //最新的lat
    private String latitude;
    //定位时间
    private String locationTime;
    //电池电量
    private String elec;
    //牦牛设备类型：0-普通的牦牛设备（不看）1-无线活体围栏
    private int deviceTypeId;

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public YakGpsBeanSer() {
    }

    /**
     * Copies only yakId, imei, yakName, icon and deviceTypeId; latLng, longitude, latitude,
     * locationTime and elec stay null until their setters are called.
     */
    public YakGpsBeanSer(YakGpsBean gpsBean) {
        this.yakId = gpsBean.getYakId();
        this.imei = gpsBean.getImei();
        this.yakName = gpsBean.getYakName();
        this.icon = gpsBean.getIcon();
        this.deviceTypeId = gpsBean.getDeviceTypeId();
    }

    public int getYakId() {
        return yakId;
    }

    public void setYakId(int yakId) {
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public JMLatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(JMLatLng latLng) {
        this.latLng = latLng;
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

    public String getElec() {
        return elec;
    }

    public void setElec(String elec) {
        this.elec = elec;
    }

    //转换实体
    public static List<YakGpsBean> changeToGpsBean(List<YakGpsBeanSer> gpsBeanSerList) {
        // Builds a fresh YakGpsBean for each input element, so the result has the same size and
        // order. An empty input gives an empty list, and a null input throws NullPointerException
        // at size().
        List<YakGpsBean> gpsBeanList = new ArrayList<>();
        for (int i = 0; i < gpsBeanSerList.size(); i++) {
            YakGpsBean yakGpsBean = new YakGpsBean();
            YakGpsBeanSer yakGpsBeanSer = gpsBeanSerList.get(i);

            yakGpsBean.setYakId(yakGpsBeanSer.getYakId());
            yakGpsBean.setImei(yakGpsBeanSer.getImei());
            yakGpsBean.setYakName(yakGpsBeanSer.getYakName());
            yakGpsBean.setIcon(yakGpsBeanSer.getIcon());
            yakGpsBean.setDeviceTypeId(yakGpsBeanSer.getDeviceTypeId());

            // latLng is passed through its getter and setter rather than rebuilt from longitude
            // and latitude, so the object and the two strings can disagree if they disagreed in
            // the source.
            yakGpsBean.setLatLng(yakGpsBeanSer.getLatLng());
            yakGpsBean.setLongitude(yakGpsBeanSer.getLongitude());
            yakGpsBean.setLatitude(yakGpsBeanSer.getLatitude());
            yakGpsBean.setLocationTime(yakGpsBeanSer.getLocationTime());
            yakGpsBean.setElec(yakGpsBeanSer.getElec());

            gpsBeanList.add(yakGpsBean);
        }
        return gpsBeanList;
    }

    //转换Ser
    public static List<YakGpsBeanSer> changeToGpsBeanSer(List<YakGpsBean> gpsBeanList) {
        // Mirror of changeToGpsBean: one new YakGpsBeanSer per element in the same order, copying
        // the same ten properties. Converting a list here and back therefore yields beans that
        // agree on those properties.
        List<YakGpsBeanSer> gpsBeanSers = new ArrayList<>();
        for (int i = 0; i < gpsBeanList.size(); i++) {
            YakGpsBeanSer yakGpsBeanSer = new YakGpsBeanSer();
            YakGpsBean yakGpsBean = gpsBeanList.get(i);
            yakGpsBeanSer.setYakId(yakGpsBean.getYakId());
            yakGpsBeanSer.setImei(yakGpsBean.getImei());
            yakGpsBeanSer.setYakName(yakGpsBean.getYakName());
            yakGpsBeanSer.setIcon(yakGpsBean.getIcon());
            yakGpsBeanSer.setDeviceTypeId(yakGpsBean.getDeviceTypeId());

            yakGpsBeanSer.setLatLng(yakGpsBean.getLatLng());
            yakGpsBeanSer.setLongitude(yakGpsBean.getLongitude());
            yakGpsBeanSer.setLatitude(yakGpsBean.getLatitude());
            yakGpsBeanSer.setLocationTime(yakGpsBean.getLocationTime());
            yakGpsBeanSer.setElec(yakGpsBean.getElec());

            gpsBeanSers.add(yakGpsBeanSer);
        }
        return gpsBeanSers;
    }
}
