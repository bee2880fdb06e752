package com.fennovel.app.entitys.req;

/**
 * Last-position query for one or more comma-joined imeis.
 */
public class ReqDeviceDetail {
    private String imeis;
    private String convertGpsType;

    public void setImeis(String imeis) {
        this.imeis = imeis;
    }

    public void setConvertGpsType(String convertGpsType) {
        this.convertGpsType = convertGpsType;
    }
}
