/*
 * Holds one page of system messages together with a page descriptor and a separate unread total.
 * notReadCount is a stored value, not counted from the data list.
 */
package com.fennovel.app.entitys.resp;

import com.fennovel.app.entitys.bean.Page;
import java.io.Serializable;
import java.util.List;

/**
 * One page of system messages.
 */
public class RespSystemMsg implements Serializable {
    private Page page;
    private int notReadCount;
    private List<SystemMsg> data;

    public Page getPage() {
        return page;
    }

    public int getNotReadCount() {
        return notReadCount;
    }

    public List<SystemMsg> getData() {
        return data;
    }

    /**
     * One message; isRead 0 unread, 1 read.
     */
    public class SystemMsg implements Serializable {
        /**
         * Boxed Integer, so unlike the int fields it can be null when the value is absent.
         */
        private Integer id;
        private String type;
        private String subject;
        private String message;
        private String createDate;
        /**
         * An int flag rather than a boolean; setIsRead is the message's only setter, so marking it
         * read changes just this field.
         */
        private int isRead;

        public Integer getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getSubject() {
            return subject;
        }

        public String getMessage() {
            return message;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }
    }
}
