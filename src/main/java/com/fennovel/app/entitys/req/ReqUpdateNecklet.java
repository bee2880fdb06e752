/*
 * Request body to update the necklet identified by imei, carrying only that imei and a neckletName
 * through plain accessors.
 */
package com.fennovel.app.entitys.req;

public class ReqUpdateNecklet {
    private String imei;
    private String neckletName;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getNeckletName() {
        return neckletName;
    }

    public void setNeckletName(String neckletName) {
        this.neckletName = neckletName;
    }
}
