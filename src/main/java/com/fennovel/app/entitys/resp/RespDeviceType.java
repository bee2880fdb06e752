/*
 * Wraps the list of collar types; each entry pairs a numeric id with a display name and has
 * getters only, so nothing in it changes after it is built.
 */
package com.fennovel.app.entitys.resp;

import java.io.Serializable;
import java.util.List;

/**
 * The collar types.
 */
public class RespDeviceType implements Serializable {
    private List<DeviceType> data;

    public List<DeviceType> getData() {
        return data;
    }

    /**
     * One collar type.
     */
    public class DeviceType implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
