/*
 * Wraps the list of progress steps for one repair ticket; each step pairs a recorded time string
 * with its text, and with getters only nothing changes after it is built.
 */
package com.fennovel.app.entitys.resp;

import java.io.Serializable;
import java.util.List;

/**
 * Progress steps of one repair ticket.
 */
public class RespRepirSche implements Serializable {
    private List<RepairSche> data;

    public List<RepairSche> getData() {
        return data;
    }

    /**
     * One step.
     */
    public class RepairSche implements Serializable {
        private String recordTime;
        private String content;

        public String getRecordTime() {
            return recordTime;
        }

        public String getContent() {
            return content;
        }
    }
}
