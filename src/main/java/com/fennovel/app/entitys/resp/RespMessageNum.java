/*
 * Holds one read-only int, which stays 0 unless the response sets it.
 */
package com.fennovel.app.entitys.resp;

import java.io.Serializable;

/**
 * Unread repair messages.
 */
public class RespMessageNum implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }
}
