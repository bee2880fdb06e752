package com.fennovel.app.entitys.resp;

import java.io.Serializable;
import java.util.List;

/**
 * Unread system message count per message type.
 */
public class RespMsgCount implements Serializable {
    private List<MsgCount> data;

    public List<MsgCount> getData() {
        return data;
    }

    /**
     * One message type and its unread count.
     */
    public class MsgCount implements Serializable {
        private String type;
        private int count;

        public String getType() {
            return type;
        }

        public int getCount() {
            return count;
        }
    }
}
