/*
 * Holds one page of YakDetailsCall records, the per-animal entries of a call list. Each entry
 * carries its own id alongside yakId, callRollId and herdsmanId, plus device state strings and a
 * call-roll time state. The class only stores what the server sends; it holds no conversion logic.
 */
package com.fennovel.app.entitys.resp;

import com.fennovel.basesevice.entitys.PageData;

import java.io.Serializable;
import java.util.List;

public class RespYakListCall implements Serializable {
    private PageData.Page page;
    private List<YakDetailsCall> data;

    public List<YakDetailsCall> getData() {
        return data;
    }

    public void setData(List<YakDetailsCall> data) {
        this.data = data;
    }

    public PageData.Page getPage() {
        return page;
    }

    public void setPage(PageData.Page page) {
        this.page = page;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing
     * RespYakListCall.
     */
    public class YakDetailsCall implements Serializable {
        /**
         * The entry's own id, separate from yakId below.
         */
        private int id;
        private String icon;
        private int yakId;
        private int callRollId;
        private String yakName;
        private String imei;
        /**
         * Kept as strings, as delivered, without parsing.
         */
        private String imeiState;
        private String posType;
        private String sourceId;
        private int herdsmanId;
        /**
         * A plain int that defaults to 0 when not set.
         */
        private int callRollTimeState;
        private int deviceTypeId;
        /**
         * A compile-time String constant. Such constants are the kind of static member a
         * non-static inner class may declare before Java 16.
         */
        public static final String REPAIRING = "3";

        public int getDeviceTypeId() {
            return deviceTypeId;
        }

        public void setDeviceTypeId(int deviceTypeId) {
            this.deviceTypeId = deviceTypeId;
        }

        public void setCallRollTimeState(int callRollTimeState) {
            this.callRollTimeState = callRollTimeState;
        }

        public int getCallRollTimeState() {
            return callRollTimeState;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }

        public void setYakId(int yakId) {
            this.yakId = yakId;
        }

        public int getYakId() {
            return yakId;
        }

        public void setCallRollId(int callRollId) {
            this.callRollId = callRollId;
        }

        public int getCallRollId() {
            return callRollId;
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

        public void setHerdsmanId(int herdsmanId) {
            this.herdsmanId = herdsmanId;
        }

        public int getHerdsmanId() {
            return herdsmanId;
        }

        public String getImeiState() {
            return imeiState;
        }

        public void setImeiState(String imeiState) {
            this.imeiState = imeiState;
        }

        public String getPosType() {
            return posType;
        }

        public void setPosType(String posType) {
            this.posType = posType;
        }

        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }
    }

}
