/*
 * Holds temperature figures: current, average, minimum and maximum as Float, plus a list of
 * TempValue time/value pairs. Nothing here computes the average, minimum or maximum from the list;
 * each value is stored as set.
 */
package com.fennovel.app.entitys.resp;

import java.io.Serializable;
import java.util.List;

/**
 * The fields have package-private access, so classes in this package can read them without the
 * getters.
 */
public class RespTemp implements Serializable {

    /**
     * 当前温度
     */
    Float currentTmp;

    /**
     * 平均温度
     */
    Float avgTmp;

    /**
     * 最低温度
     */
    Float minTmp;

    /**
     * 最高温度
     */
    Float maxTmp;

    /**
     * 温度集合
     */
    List<TempValue> tmpList;

    public Float getCurrentTmp() {
        return currentTmp;
    }

    public void setCurrentTmp(Float currentTmp) {
        this.currentTmp = currentTmp;
    }

    public Float getAvgTmp() {
        return avgTmp;
    }

    public void setAvgTmp(Float avgTmp) {
        this.avgTmp = avgTmp;
    }

    public Float getMinTmp() {
        return minTmp;
    }

    public void setMinTmp(Float minTmp) {
        this.minTmp = minTmp;
    }

    public Float getMaxTmp() {
        return maxTmp;
    }

    public void setMaxTmp(Float maxTmp) {
        this.maxTmp = maxTmp;
    }

    public List<TempValue> getTmpList() {
        return tmpList;
    }

    public void setTmpList(List<TempValue> tmpList) {
        this.tmpList = tmpList;
    }

    /**
     * This is an inner class. The time string and the Float value are stored as set, and tmp may
     * be null.
     */
    public class TempValue implements Serializable {
        private String time;
        private Float tmp;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public Float getTmp() {
            return tmp;
        }

        public void setTmp(Float tmp) {
            this.tmp = tmp;
        }
    }
}
