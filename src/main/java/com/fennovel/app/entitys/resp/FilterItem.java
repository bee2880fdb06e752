package com.fennovel.app.entitys.resp;

import java.io.Serializable;
import java.util.List;

/**
 * Choices of one herd-list filter (animal types, activities).
 */
public class FilterItem implements Serializable {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One choice: its id goes into the list request.
     */
    public class Data implements Serializable {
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
