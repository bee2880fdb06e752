package com.fennovel.app.entitys.req;

/**
 * Track points of one collar between two times ("yyyy-MM-dd HH:mm:ss").
 */
public class ReqTrackByTime {
    private String imei;
    private String startTime;
    private String endTime;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
