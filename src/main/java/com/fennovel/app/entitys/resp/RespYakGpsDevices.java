/*
 * Holds one page of YakGpsBeanNew location records and offers static helpers that turn them into
 * YakGpsBean. getYakBeans converts a whole list, getYakBean copies only the first record of a
 * response, and isEmptyPoint tests a converted bean for missing coordinates.
 */
package com.fennovel.app.entitys.resp;

import android.text.TextUtils;

import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.entitys.bean.YakGpsBeanNew;
import com.fennovel.basesevice.entitys.PageData;

import java.util.ArrayList;
import java.util.List;

public class RespYakGpsDevices {
    private PageData.Page page;
    private List<YakGpsBeanNew> data;

    /**
     * The accessor name differs from the field: data is exposed as getYakList and setYakList.
     */
    public List<YakGpsBeanNew> getYakList() {
        return data;
    }

    public void setYakList(List<YakGpsBeanNew> list) {
        this.data = list;
    }

    public PageData.Page getPage() {
        return page;
    }

    public void setPage(PageData.Page page) {
        this.page = page;
    }



    /**
     * A null input gives an empty list, not null. Each element is converted by
     * YakGpsBean.yakGpsBeanNewToGpsBean, in input order.
     */
    public static List<YakGpsBean> getYakBeans(List<YakGpsBeanNew> data) {
        List<YakGpsBean> ygbs = new ArrayList<>();
        if(data != null) {
            for (YakGpsBeanNew gbn : data) {
                ygbs.add(YakGpsBean.yakGpsBeanNewToGpsBean(gbn));
            }
        }
        return ygbs;
    }

    /**
     * Returns null for a null response, a null list or an empty list, so callers must check the
     * result. Otherwise only element 0 is copied, field by field; later records are ignored.
     */
    public static YakGpsBean getYakBean(RespYakGpsDevices respYakGpsDevices) {
        if(respYakGpsDevices == null || respYakGpsDevices.getYakList() == null || respYakGpsDevices.getYakList().size() <= 0) {
            return null;
        }
        YakGpsBeanNew ygbn = respYakGpsDevices.getYakList().get(0);
        YakGpsBean ygb = new YakGpsBean();
        ygb.setImei(ygbn.getImei());
        ygb.setYakName(ygbn.getYakName());
        ygb.setElec(ygbn.getElec());
        ygb.setIcon(ygbn.getIcon());
        ygb.setLatitude(ygbn.getLatitude());
        ygb.setLocationTime(ygbn.getLocationTime());
        ygb.setOnliSta(ygbn.isOnliSta());
        ygb.setYakId(ygbn.getYakId());
        ygb.setLongitude(ygbn.getLongitude());
        ygb.setImeiState(ygbn.getImeiState());
        ygb.setSourceId(ygbn.getSourceId());
        ygb.setPosType(ygbn.getPosType());
        ygb.setDeviceTypeId(ygbn.getDeviceTypeId());
        ygb.setAdjacentYakNum(ygbn.getAdjacentYakNum());
        return ygb;
    }

    /**
     * True when either coordinate string is null or empty. The bean itself must be non-null.
     */
    public static boolean isEmptyPoint(YakGpsBean yakGpsBean) {
        return TextUtils.isEmpty(yakGpsBean.getLatitude()) || TextUtils.isEmpty(yakGpsBean.getLongitude());
    }

}
