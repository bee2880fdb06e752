/*
 * Shared request body of public optional fields; the boxed ones such as callRollHour,
 * callRollMinute, fencePointFreq, isCall and herdsmanId stay null unless a caller sets them.
 */
package com.fennovel.app.entitys.req;

import java.util.List;

public class ReqComm {
    public String id;
    public String name;
    public String remark;
    public String userId;
    public List<String> types;
    /**
     * Hour and minute are sent as two separate numbers.
     */
    public Integer callRollHour;
    public Integer callRollMinute;

    public String yakId;
    public String imei;
    public String imeis;

    public Integer fencePointFreq;
    public String predictedTime;
    //是否启动围栏下发
    public Boolean isCall;
    //选择转换的gps类型
    public String convertGpsType;
    public String[] ids;

    //牧民Id
    public Integer herdsmanId;
}
