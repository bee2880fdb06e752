/*
 * Carries a page descriptor and a list of animals, each with its collar imei and collar type id.
 * The only per-animal value that can change is checked, which the screen flips through setChecked
 * while everything else stays as received.
 */
package com.fennovel.app.entitys.resp;

import com.fennovel.app.entitys.bean.Page;
import java.io.Serializable;
import java.util.List;

/**
 * Animals tied to a fence, or found inside a drawn area.
 */
public class RespConnectYaks implements Serializable {
    private Page page;
    private List<ConnectYaks> yakList;

    public Page getPage() {
        return page;
    }

    public List<ConnectYaks> getYakList() {
        return yakList;
    }

    /**
     * One animal; checked is the screen's selection.
     */
    public class ConnectYaks implements Serializable {
        private int yakId;
        private String yakName;
        private String imei;
        private String icon;
        private int deviceTypeId;
        /**
         * Not part of the animal's own data; it starts false and changes only through setChecked,
         * so a fresh response has nothing selected.
         */
        private boolean checked;

        public int getYakId() {
            return yakId;
        }

        public String getYakName() {
            return yakName;
        }

        public String getImei() {
            return imei;
        }

        public String getIcon() {
            return icon;
        }

        public int getDeviceTypeId() {
            return deviceTypeId;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
