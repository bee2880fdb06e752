package com.fennovel.app.entitys.resp;

/**
 * One recording of a video device with its snapshot (ServiceApi.queryImg).
 */
public class ResImage {
    private String fileName;
    private long timeStamp;

    public String getFileName() {
        return fileName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
