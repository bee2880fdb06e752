/*
 * Carries one animal with its collar state, last position and four-sided photos; most fields are
 * read-only, with setters only for id, name, imei, icon, device type, imei state and the checked
 * flag. Coordinates arrive as strings and become doubles through latitudeAsDouble and
 * longitudeAsDouble. The photos sit in the inner class FileMap.
 */
package com.fennovel.app.entitys.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One animal with its collar, its last position and its photos.
 */
public class YakDetails implements Serializable {
    private Integer id;
    private String name;
    private String imei;
    private String icon;
    private int deviceTypeId;
    /**
     * Boxed, so it stays null when absent, unlike deviceTypeId, which defaults to 0.
     */
    private Integer imeiState;
    private String imeiStateName;
    private String deviceType;
    private String age;
    private String animalTypeName;
    private String typeName;
    private String genderName;
    /**
     * Boxed like isNeuter, so an absent value reads null, and unboxing it straight into a double
     * would throw.
     */
    private Double weight;
    private Integer isNeuter;
    private String isNeuterName;
    private String createTime;
    private String stateName;
    /**
     * Starts as an empty string rather than null, so getNextUptime returns "" when nothing fills
     * it.
     */
    private String nextUptime = "";
    private String locationTime;
    private String sourceId;
    private String posType;
    private String signalStrength;
    private String gpsInfo;
    private String elec;
    /**
     * Kept as text together with longitude; use latitudeAsDouble for arithmetic.
     */
    private String latitude;
    private String longitude;
    /**
     * Stays null unless filled, so check it before reading a side.
     */
    private FileMap fileMap;
    private boolean checked;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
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

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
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

    public String getDeviceType() {
        return deviceType;
    }

    public String getAge() {
        return age;
    }

    public String getAnimalTypeName() {
        return animalTypeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getGenderName() {
        return genderName;
    }

    public Double getWeight() {
        return weight;
    }

    public Integer getIsNeuter() {
        return isNeuter;
    }

    public String getIsNeuterName() {
        return isNeuterName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStateName() {
        return stateName;
    }

    public String getNextUptime() {
        return nextUptime;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getPosType() {
        return posType;
    }

    public String getSignalStrength() {
        return signalStrength;
    }

    public String getGpsInfo() {
        return gpsInfo;
    }

    public String getElec() {
        return elec;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /** Null or empty reads as 0.0. */
    public double latitudeAsDouble() {
        // Null or empty gives 0.0, other text goes to Double.parseDouble, so "31.2" gives 31.2
        // while text that is not a number throws NumberFormatException.
        return TextUtils.isEmpty(latitude) ? 0.0d : Double.parseDouble(latitude);
    }

    /**
     * Same rule as latitudeAsDouble: null or empty gives 0.0, and text that is not a number throws
     * NumberFormatException.
     */
    public double longitudeAsDouble() {
        return TextUtils.isEmpty(longitude) ? 0.0d : Double.parseDouble(longitude);
    }

    public FileMap getFileMap() {
        return fileMap;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The animal's photos from four sides (image URLs).
     */
    public class FileMap implements Serializable {
        /**
         * FileMap is an inner, non-static class, so each instance is tied to an enclosing
         * YakDetails; each side may be null.
         */
        private String front;
        private String left;
        private String right;
        private String back;

        public String getFront() {
            return front;
        }

        public String getLeft() {
            return left;
        }

        public String getRight() {
            return right;
        }

        public String getBack() {
            return back;
        }
    }
}
