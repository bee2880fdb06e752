/*
 * Request body naming one animal by yakId with a send type, fixed type, state and timestamp, held
 * in plain accessors without checks.
 */
package com.fennovel.app.entitys.req;

public class ReqSaveBleOrder {
    /**
     * yakId is a String here, not a number as in the bean classes.
     */
    private String yakId;
    private Integer sendType;
    private Integer fixedType;
    private Integer state;
    /**
     * Boxed Long, so it reads null until setTimeStamp is called.
     */
    private Long timeStamp;//时间戳

    public String getYakId() {
        return yakId;
    }

    public void setYakId(String yakId) {
        this.yakId = yakId;
    }

    public Integer getSendType() {
        return sendType;
    }

    public void setSendType(Integer sendType) {
        this.sendType = sendType;
    }

    public Integer getFixedType() {
        return fixedType;
    }

    public void setFixedType(Integer fixedType) {
        this.fixedType = fixedType;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
