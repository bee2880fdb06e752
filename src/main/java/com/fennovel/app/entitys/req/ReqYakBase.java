/*
 * Catch-all request body of public fields reused across many animal and device calls; callers fill
 * only what a call needs, and the rest stay null. pageSize and pageNo are Strings here. Vertices
 * use EnclosurePoint rather than ReqNewEnclosure.Point, so this shape does not share point objects
 * with the enclosure requests.
 */
package com.fennovel.app.entitys.req;

import com.fennovel.app.entitys.bean.EnclosurePoint;

import java.util.List;

public class ReqYakBase {
    public Integer breakId;
    public Boolean history;
    public Boolean offline;
    public String url;
    public String yakId;
    public String name;
    public String remark;
    public String imei;
    public String keyword;
    public String dateType;
    public String pageSize;
    public String pageNo;
    public String content;

    public String yakIds;
    public String disposeType;
    public String[] ids;
    //阿里推送老的
    public String jgToken;
    //阿里推送新的
    public String id;
    public Boolean inFence;
    public Boolean isLoadGps;
    public Boolean isLoadElec;
    public Boolean isLoadOnliSta;
    public Boolean isLoadMode;

    public String searchValue;
    public Boolean isCall;
    public String imeis;
    public String warTypeIds;
    public String quarTypeId;
    public String batchNum;
    public List<EnclosurePoint> pointList;
    //选择转换的gps类型
    public String convertGpsType;
}
