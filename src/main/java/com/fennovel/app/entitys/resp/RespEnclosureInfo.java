/*
 * Describes one fence: id, name, map zoom level, a radius string, a list of EnclosurePoint, an
 * alarm switch, area, circumference, shape string, herd counts, user id and a comma-separated
 * yakIds string. The one derived value is getYakIds, which splits that string into a new list on
 * every call. The inner class EnclosureYaks holds one herd's id, name, icon, imei and a checked
 * flag.
 */
package com.fennovel.app.entitys.resp;

import android.text.TextUtils;

import com.fennovel.app.entitys.bean.EnclosurePoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RespEnclosureInfo {

    /**
     * 围栏 ID
     */
    private int id;

    /**
     * 围栏名称
     */
    private String name;

    /**
     * 地图缩放级别
     */
    private int zoomLevel;

    /**
     * 围栏边界线
     */
    private String radius;

    /**
     * 点数组
     */
    private List<EnclosurePoint> points;

    /**
     * 是否开启电子围栏报警
     */
    private boolean isCall;

    /**
     * These three fields have no field comments. The doubles read 0.0 and the shape string reads
     * null when they were never set.
     */
    private double area;
    private double circumference;
    private String graphicShape;

    /**
     * 牧牛群数量
     */
    private int yakNums;

    /**
     * 放牛群未在线数量
     */
    private int notHasToNum;

    /**
     * 放牛群在线数量
     */
    private int hasToNum;

    /**
     * 牦牛 ID，以“,”分隔
     */
    private String yakIds;

    /**
     * Builds a new ArrayList on each call, so callers may modify the result without touching the
     * field. For "3,7,12" it returns ["3", "7", "12"], and a null or empty field gives an empty
     * list. String.split drops trailing empty strings, so "3,7," gives ["3", "7"], but ",3" gives
     * ["", "3"], and spaces are kept, so "3, 7" gives ["3", " 7"].
     */
    public List<String> getYakIds() {
        List<String> list=new ArrayList<String>();
        if(!TextUtils.isEmpty(yakIds)){
            // Arrays.asList returns a fixed-size view, so its items are copied into the ArrayList,
            // which keeps the returned list growable.
            list.addAll(Arrays.asList(yakIds.split(",")));
        }
        return list;
    }

    /**
     * 用户 ID
     */
    private int userId;

    public void setNotHasToNum(int notHasToNum) {
        this.notHasToNum = notHasToNum;
    }

    public int getNotHasToNum() {
        return notHasToNum;
    }

    public void setGraphicShape(String graphicShape) {
        this.graphicShape = graphicShape;
    }

    public String getGraphicShape() {
        return graphicShape;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setHasToNum(int hasToNum) {
        this.hasToNum = hasToNum;
    }

    public int getHasToNum() {
        return hasToNum;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public double getArea() {
        return area;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getRadius() {
        return radius;
    }

    public void setPoints(List<EnclosurePoint> points) {
        this.points = points;
    }

    public List<EnclosurePoint> getPoints() {
        return points;
    }

    public void setIsCall(boolean isCall) {
        this.isCall = isCall;
    }

    public boolean getIsCall() {
        return isCall;
    }

    public void setYakNums(int yakNums) {
        this.yakNums = yakNums;
    }

    public int getYakNums() {
        return yakNums;
    }

    public void setCircumference(double circumference) {
        this.circumference = circumference;
    }

    public double getCircumference() {
        return circumference;
    }

    /**
     * The accessors getYakId/setYakId and getYakName/setYakName read and write the fields id and
     * name, so the accessor names differ from the field names. isChecked starts false and changes
     * only through setChecked.
     */
    public class EnclosureYaks implements Serializable {
        /**
         * 牧牛群 ID
         */
        private Integer id;

        /**
         * 牧牛群 名称
         */
        private String name;

        /**
         * 牧牛群 图标
         */
        private String icon;
        /**
         * 设备号
         */
        private String imei;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        private boolean isChecked;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }
    }
}
