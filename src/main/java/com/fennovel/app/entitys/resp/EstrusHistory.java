package com.fennovel.app.entitys.resp;

import java.io.Serializable;
import java.util.List;

/**
 * Heat (estrus) records of one animal, newest first.
 */
public class EstrusHistory implements Serializable {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One predicted heat and when it was confirmed.
     */
    public class Data implements Serializable {
        private int id;
        private String predictedTime;
        private String actualTime;

        public int getId() {
            return id;
        }

        public String getPredictedTime() {
            return predictedTime;
        }

        public String getActualTime() {
            return actualTime;
        }
    }
}
