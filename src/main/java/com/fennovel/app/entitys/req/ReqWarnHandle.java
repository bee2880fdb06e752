/*
 * Request to handle warnings, pairing the warningIds string with a disposeType. Both are Strings,
 * and the no-argument constructor leaves them null until the setters run.
 */
package com.fennovel.app.entitys.req;

public class ReqWarnHandle {
    private String warningIds,
            disposeType;

    public ReqWarnHandle(String warningIds, String disposeType) {
        this.warningIds = warningIds;
        this.disposeType = disposeType;
    }

    public ReqWarnHandle() {
    }

    public String getWarningIds() {
        return warningIds;
    }

    public void setWarningIds(String warningIds) {
        this.warningIds = warningIds;
    }

    public String getDisposeType() {
        return disposeType;
    }

    public void setDisposeType(String disposeType) {
        this.disposeType = disposeType;
    }
}
