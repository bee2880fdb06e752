/*
 * Holds one page of YakDetails records and converts them into YakGpsBean objects that carry only
 * identity, name, icon and device type.
 */
package com.fennovel.app.entitys.resp;

import com.fennovel.app.entitys.bean.YakDetails;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.basesevice.entitys.PageData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RespYakList implements Serializable {
    private PageData.Page page;
    private List<YakDetails> data;

    public List<YakDetails> getData() {
        return data;
    }

    public void setData(List<YakDetails> data) {
        this.data = data;
    }

    public PageData.Page getPage() {
        return page;
    }

    public void setPage(PageData.Page page) {
        this.page = page;
    }



    /**
     * The list must be non-null, because the loop reads it directly. Each YakDetails id becomes
     * the bean's yakId and its name becomes yakName. No location fields are set, so
     * isEmptyPoint-style checks treat these beans as having no coordinates.
     */
    public static List<YakGpsBean> changeToGpsBen(List<YakDetails> yakDetails) {
        List<YakGpsBean> yakGpsBeans = new ArrayList<>();
        for (YakDetails yakDetails1 : yakDetails) {
            YakGpsBean yakGpsBean = new YakGpsBean();
            yakGpsBean.setYakId(yakDetails1.getId());
            yakGpsBean.setImei(yakDetails1.getImei());
            yakGpsBean.setYakName(yakDetails1.getName());
            yakGpsBean.setIcon(yakDetails1.getIcon());
            yakGpsBean.setDeviceTypeId(yakDetails1.getDeviceTypeId());
            yakGpsBeans.add(yakGpsBean);
        }
        return yakGpsBeans;
    }

}
