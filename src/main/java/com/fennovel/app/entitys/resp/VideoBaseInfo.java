package com.fennovel.app.entitys.resp;

import java.io.Serializable;

/**
 * Video devices count and the account key of the video service.
 */
public class VideoBaseInfo implements Serializable {
    private int nums;
    private String key;
    private String secret;

    public int getNums() {
        return nums;
    }

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }
}
