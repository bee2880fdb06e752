/*
 * Read-only paging counters of a list reply: the class has getters but no setters, and any counter
 * never filled stays 0.
 */
package com.fennovel.app.entitys.bean;

import java.io.Serializable;

/**
 * Paging info of a list reply.
 */
public class Page implements Serializable {
    private int pageNo;
    private int pageSize;
    private int totalRecord;
    private int totalPage;

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
