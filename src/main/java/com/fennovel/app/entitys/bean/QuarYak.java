/*
 * Holds one animal offered for quarantine or an instruction, with its display data and a checked
 * flag. id is an Integer, so it may be null, and imei and deviceTypeId have getters only.
 */
package com.fennovel.app.entitys.bean;

import java.io.Serializable;

/**
 * An animal as listed for quarantine or instructions.
 */
public class QuarYak implements Serializable {
    private Integer id;
    private String name;
    private String imei;
    private String icon;
    private int deviceTypeId;
    /**
     * The row's selection mark; the choice adapters flip it on each check-box tap and keep a
     * running count of checked rows from it.
     */
    private boolean checked;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImei() {
        return imei;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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
