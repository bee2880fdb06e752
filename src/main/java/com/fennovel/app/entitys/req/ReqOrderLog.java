/*
 * Builds the paged instruction log query through setters only; every field is boxed, so any field
 * left unset stays null.
 */
package com.fennovel.app.entitys.req;

/**
 * Paged instruction log query, filtered by channel (onlineType), state and search text.
 */
public class ReqOrderLog {
    /**
     * A Boolean, so null leaves the channel unset, which is distinct from false.
     */
    private Boolean onlineType;
    private String state;
    private String searchValue;
    private Integer pageNo;
    private Integer pageSize;

    public void setOnlineType(Boolean onlineType) {
        this.onlineType = onlineType;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
