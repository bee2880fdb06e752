/*
 * Bundles two map markers, labelled new and old, with a coordinate and a long update time. No
 * logic ties these fields together, and each setter just replaces one reference.
 */
package com.fennovel.app.entitys.bean;

import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.base.IBaseMarker;

public class EnclosureEntity {


    private IBaseMarker newMarker;
    private IBaseMarker oldMarker;

    private JMLatLng myLatLng;

    /**
     * updateTime is a raw long and reads 0 until it is set.
     */
    private long updateTime;

    public IBaseMarker getNewMarker() {
        return newMarker;
    }

    public void setNewMarker(IBaseMarker newMarker) {
        this.newMarker = newMarker;
    }

    public IBaseMarker getOldMarker() {
        return oldMarker;
    }

    public void setOldMarker(IBaseMarker oldMarker) {
        this.oldMarker = oldMarker;
    }

    public JMLatLng getMyLatLng() {
        return myLatLng;
    }

    public void setMyLatLng(JMLatLng myLatLng) {
        this.myLatLng = myLatLng;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
