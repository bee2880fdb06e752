package com.fennovel.app.entitys.resp;

import java.io.Serializable;

/**
 * Outcome of handling an alarm: when it was handled.
 */
public class RespWarnHandle implements Serializable {
    private String disposeTime;

    public String getDisposeTime() {
        return disposeTime;
    }
}
