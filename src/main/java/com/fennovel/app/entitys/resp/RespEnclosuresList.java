/*
 * Holds a list of EnclosureSimple fence summaries. Each summary has an id, name, zoom level,
 * radius string, alarm switch, user id, herd count, online count, shape string, area and
 * circumference. This is a reduced set of the fields in RespEnclosureInfo, without points, yakIds
 * or notHasToNum, and the class has only getters and setters.
 */
package com.fennovel.app.entitys.resp;

import java.util.List;

public class RespEnclosuresList {

    /**
     * 围栏信息
     */
    private List<EnclosureSimple> data;

    /**
     * Returns the stored list, or null if none was set; no empty list is substituted.
     */
    public List<EnclosureSimple> getData() {
        return data;
    }

    public void setData(List<EnclosureSimple> data) {
        this.data = data;
    }

    /**
     * As an inner class, each instance belongs to a RespEnclosuresList instance.
     */
    public class EnclosureSimple {

        /**
         * 围栏 id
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
         * The radius is a String here, as in RespEnclosureInfo, so any numeric use needs the
         * caller to parse it.
         */
        private String radius;

        /**
         * 是否开启电子围栏报警
         */
        private boolean isCall;

        /**
         * 用户 ID
         */
        private int userId;

        /**
         * 牧牛群数量
         */
        private int yakNums;

        /**
         * 放牛群在线数量
         */
        private int hasToNum;

        /**
         * There is no field comment for this value. The shape reads null when never set, and the
         * doubles below read 0.0.
         */
        private String graphicShape;

        private double area;

        private double circumference;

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

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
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

        /**
         * True means the fence alarm is on, per the field comment. A value that was never set also
         * reads false.
         */
        public void setIsCall(boolean isCall) {
            this.isCall = isCall;
        }

        public boolean getIsCall() {
            return isCall;
        }

        public void setGraphicShape(String graphicShape) {
            this.graphicShape = graphicShape;
        }

        public String getGraphicShape() {
            return graphicShape;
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
    }
}
