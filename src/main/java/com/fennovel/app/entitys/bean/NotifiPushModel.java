/*
 * Serializable holder for a received push notice, whose string fields all start empty rather than
 * null.
 */
package com.fennovel.app.entitys.bean;

import java.io.Serializable;

public class NotifiPushModel implements Serializable {
    public String content = "";
    public String proId = "";
    public String type = "";
    public String time = "";
    /**
     * 推送人员
     */
    public String pusher = "";

    /**
     * 接收到推送信息类(备用)
     */
    public String message = "";
}
