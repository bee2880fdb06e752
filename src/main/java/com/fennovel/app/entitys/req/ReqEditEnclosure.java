/*
 * Request to edit an existing enclosure, picked by id, with its name, attached animal ids, vertex
 * list and point type. Vertices reuse ReqNewEnclosure.Point, so points made by
 * ReqNewEnclosure.getNewPoint can go straight into setPointList.
 */
package com.fennovel.app.entitys.req;

import java.util.List;

public class ReqEditEnclosure {
    private Integer id;
    private String name;
    private String yakIds;
    private List<ReqNewEnclosure.Point> pointList;
    private String pointType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getYakIds() {
        return yakIds;
    }

    public void setYakIds(String yakIds) {
        this.yakIds = yakIds;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    /**
     * Returns the stored list itself, so changes to it change this request.
     */
    public List<ReqNewEnclosure.Point> getPointList() {
        return pointList;
    }

    public void setPointList(List<ReqNewEnclosure.Point> pointList) {
        this.pointList = pointList;
    }
}
