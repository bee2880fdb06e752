/*
 * Pairs a page descriptor with the batches on that page. Each batch carries both codes and their
 * display texts, type with typeName and flag with flagName, and offers only getters.
 */
package com.fennovel.app.entitys.resp;

import com.fennovel.app.entitys.bean.Page;
import java.io.Serializable;
import java.util.List;

/**
 * One page of quarantine batches.
 */
public class RespQuarantin implements Serializable {
    private Page page;
    private List<Quarantin> data;

    public Page getPage() {
        return page;
    }

    public List<Quarantin> getData() {
        return data;
    }

    /**
     * One batch: flag 0 applied, 1 under way, 2 done.
     */
    public class Quarantin implements Serializable {
        private int id;
        private String batchNum;
        private int type;
        private String typeName;
        /**
         * Kept as an int next to its text form flagName, so code can branch on the number while
         * showing the text.
         */
        private int flag;
        private String flagName;
        /**
         * Stored as the string received; nothing here parses or checks its format.
         */
        private String askTime;

        public int getId() {
            return id;
        }

        public String getBatchNum() {
            return batchNum;
        }

        public int getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public int getFlag() {
            return flag;
        }

        public String getFlagName() {
            return flagName;
        }

        public String getAskTime() {
            return askTime;
        }
    }
}
