/*
 * Wraps the list of quarantine kinds, each an id paired with a name; with getters only, a built
 * instance is read-only, and the outer list is null until filled.
 */
package com.fennovel.app.entitys.resp;

import java.io.Serializable;
import java.util.List;

/**
 * Quarantine kinds an application can name.
 */
public class RespQuarantineType implements Serializable {
    private List<QuarantineType> data;

    public List<QuarantineType> getData() {
        return data;
    }

    /**
     * One kind.
     */
    public class QuarantineType implements Serializable {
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
