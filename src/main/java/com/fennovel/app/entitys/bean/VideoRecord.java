package com.fennovel.app.entitys.bean;

/**
 * One recording of a video device; its file name is its start time ("yyyy-MM-dd HH:mm:ss").
 */
public class VideoRecord {
    private String fileName;

    public String getFileName() {
        return fileName;
    }
}
