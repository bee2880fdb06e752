package com.fennovel.app.entitys.resp;

import java.io.Serializable;

/**
 * The herder's fence-point frequency setting.
 */
public class RespEncPointFreq implements Serializable {
    private PointFreq pointFreq;

    public PointFreq getPointFreq() {
        return pointFreq;
    }

    /**
     * The interval between fence points while walking a fence.
     */
    public class PointFreq implements Serializable {
        private int min;
        private int sec;

        public int getMin() {
            return min;
        }

        public int getSec() {
            return sec;
        }
    }
}
