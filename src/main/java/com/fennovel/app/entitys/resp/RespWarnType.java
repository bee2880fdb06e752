/*
 * Carries the list of AlarmTypeEntity items from a warning-type response, with no paging or
 * conversion.
 */
package com.fennovel.app.entitys.resp;

import com.fennovel.app.entitys.bean.AlarmTypeEntity;

import java.util.List;

public class RespWarnType {
    private List<AlarmTypeEntity> data;

    public List<AlarmTypeEntity> getData() {
        return data;
    }

    public void setData(List<AlarmTypeEntity> data) {
        this.data = data;
    }
}
