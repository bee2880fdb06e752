/*
 * Pairs a page descriptor with that page's repair tickets. Each ticket names the collar by imei
 * and collar type id, and only its read flag has a setter.
 */
package com.fennovel.app.entitys.resp;

import com.fennovel.app.entitys.bean.Page;
import java.io.Serializable;
import java.util.List;

/**
 * One page of the herder's repair tickets.
 */
public class RespRepair implements Serializable {
    private Page page;
    private List<Repair> data;

    public Page getPage() {
        return page;
    }

    public List<Repair> getData() {
        return data;
    }

    /**
     * One ticket.
     */
    public class Repair implements Serializable {
        private int id;
        private String imei;
        private int deviceTypeId;
        private String updateTime;
        /**
         * The only ticket field that can change after it is built; it starts false until setRead
         * flips it.
         */
        private boolean read;

        public int getId() {
            return id;
        }

        public String getImei() {
            return imei;
        }

        public int getDeviceTypeId() {
            return deviceTypeId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }
    }
}
