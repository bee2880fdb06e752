/*
 * Paged animal-list query. Paging comes from ReqPageBase, and each boxed filter or load flag here
 * stays null unless set, so callers send only the ones they fill.
 */
package com.fennovel.app.entitys.req;

import com.fennovel.basesevice.entitys.req.ReqPageBase;

public class ReqListYak extends ReqPageBase {
    public Boolean isLoadOnliSta;
    public Boolean isLoadGps;
    public Boolean isLoadElec;
    public Boolean isLoadMode;
    public Integer activityId;
    public Integer imeiState;
    //是否静音1静音，0不静音
    public Integer silentTag;
    public Integer animalType;
    public Boolean gender;
    public Integer startAge;
    public Integer endAge;
    public String adjacentImei;
}
