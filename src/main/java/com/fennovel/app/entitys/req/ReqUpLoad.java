package com.fennovel.app.entitys.req;

import java.util.List;

/**
 * Bluetooth roll-call sightings uploaded in one batch.
 */
public class ReqUpLoad {
    private List<UpLoadData> list;

    public void setList(List<UpLoadData> list) {
        this.list = list;
    }

    /** A blank sighting to fill. */
    public UpLoadData getNullUpLoadData() {
        return new UpLoadData();
    }

    /**
     * One collar heard over Bluetooth: its imei and MAC, the advert's fields, the signal strength.
     */
    public class UpLoadData {
        private String imei;
        private String mac;
        private String broadcast;
        private String headingCode;
        private String signal;
        private String type;
        private Integer yakId;

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setBroadcast(String broadcast) {
            this.broadcast = broadcast;
        }

        public void setHeadingCode(String headingCode) {
            this.headingCode = headingCode;
        }

        public void setSignal(String signal) {
            this.signal = signal;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setYakId(Integer yakId) {
            this.yakId = yakId;
        }
    }
}
