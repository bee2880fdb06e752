/*
 * Models one page of a paged log response. The outer object carries a page number, a page size and
 * the list of entries, while the nested Page repeats the paging figures and adds total record and
 * page counts. Each Data entry describes one logged item with its content, state, device
 * identifiers and the yak it belongs to. No method computes anything; every member is a field
 * accessor.
 */
package com.fennovel.app.entitys.bean;

import java.io.Serializable;
import java.util.List;

public class OrderLog implements Serializable {
    /**
     * page and the outer pageNo and pageSize are separate fields, so nothing keeps them in step,
     * and setting one leaves the others unchanged.
     */
    private Page page;
    private int pageNo;
    /**
     * data stays null until setData is called, and the getter returns the stored list reference
     * itself.
     */
    private  List<Data> data;
    private int pageSize;

    public void setPage(Page page) {
        this.page = page;
    }

    public Page getPage() {
        return page;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public  List<Data> getData() {
        return data;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Page is an inner, non-static class, so each Page instance holds a reference to an enclosing
     * OrderLog and cannot be created without one. Serializing a Page also serializes that outer
     * object.
     */
    public class Page implements Serializable {
        private int totalRecord;
        private int totalPage;
        private int pageNo;
        private int pageSize;

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setTotalRecord(int totalRecord) {
            this.totalRecord = totalRecord;
        }

        public int getTotalRecord() {
            return totalRecord;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }

    /**
     * Data is also an inner class bound to an OrderLog instance, so serializing a Data entry
     * serializes its enclosing log as well.
     */
    public class Data implements Serializable {
        private int id;
        private String content;
        private String createTime;
        /**
         * onlineType is a boolean read through getOnlineType rather than an is-style getter, and
         * onlineTypeName holds its text label in a separate field.
         */
        private boolean onlineType;
        private String remark;
        private String onlineTypeName;
        private String revert;
        private String stateName;
        private String yakName;
        private String imei;
        /**
         * state is an int code and stateName holds its text; the two are set independently of each
         * other.
         */
        private int state;
        private String yakIcon;
        private int deviceTypeId;

        /**
         * yakId and fixedType are boxed Integers, so they can be null when absent, unlike the int
         * fields, which default to 0.
         */
        private Integer yakId;
        private Integer fixedType;//固定方式

        public int getDeviceTypeId() {
            return deviceTypeId;
        }

        public void setDeviceTypeId(int deviceTypeId) {
            this.deviceTypeId = deviceTypeId;
        }

        public Integer getYakId() {
            return yakId;
        }

        public void setYakId(Integer yakId) {
            this.yakId = yakId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setOnlineType(boolean onlineType) {
            this.onlineType = onlineType;
        }

        public boolean getOnlineType() {
            return onlineType;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }

        public void setOnlineTypeName(String onlineTypeName) {
            this.onlineTypeName = onlineTypeName;
        }

        public String getOnlineTypeName() {
            return onlineTypeName;
        }

        public void setRevert(String revert) {
            this.revert = revert;
        }

        public String getRevert() {
            return revert;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public String getStateName() {
            return stateName;
        }

        public void setYakName(String yakName) {
            this.yakName = yakName;
        }

        public String getYakName() {
            return yakName;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getImei() {
            return imei;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }

        public void setYakIcon(String yakIcon) {
            this.yakIcon = yakIcon;
        }

        public String getYakIcon() {
            return yakIcon;
        }

        public Integer getFixedType() {
            return fixedType;
        }

        public void setFixedType(Integer fixedType) {
            this.fixedType = fixedType;
        }
    }
}
