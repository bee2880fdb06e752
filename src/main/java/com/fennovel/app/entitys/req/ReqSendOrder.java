package com.fennovel.app.entitys.req;

import java.util.List;

/**
 * One instruction to the chosen collars (idArr: animal ids) of one collar type. Which fields count
 * depends on the instruction: work mode (type, sustainTime, intervalTime), temperature alarm
 * (open, max, min), power optimisation (open), GPS request (none).
 */
public class ReqSendOrder {
    private Integer deviceTypeId;
    private List<Integer> idArr;
    private Integer type;
    private Integer sustainTime;
    private Integer intervalTime;
    private Boolean open;
    private Integer max;
    private Integer min;

    public void setDeviceTypeId(Integer deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public void setIdArr(List<Integer> idArr) {
        this.idArr = idArr;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setSustainTime(Integer sustainTime) {
        this.sustainTime = sustainTime;
    }

    public void setIntervalTime(Integer intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public void setMin(Integer min) {
        this.min = min;
    }
}
