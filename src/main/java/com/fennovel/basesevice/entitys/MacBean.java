package com.fennovel.basesevice.entitys;

/**
 * One collar advert as parsed by BleDataUtil.spliteScanData: the collar's IMEI, the advert in hex
 * (broadcast) and its heading code in hex.
 */
public class MacBean {
    private String imei;
    private String broadcast;
    private String headingCode;

    public MacBean(String imei, String broadcast, String headingCode) {
        this.imei = imei;
        this.broadcast = broadcast;
        this.headingCode = headingCode;
    }

    public String getImei() {
        return imei;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public String getHeadingCode() {
        return headingCode;
    }
}
