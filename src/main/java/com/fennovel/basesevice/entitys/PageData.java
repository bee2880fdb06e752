package com.fennovel.basesevice.entitys;

import java.io.Serializable;

/**
 * Paging info sent back with every list.
 */
public class PageData {

    public static class Page implements Serializable {
        public int pageNo;
        public int pageSize;
        public int totalRecord;
        public int totalPage;

        public int getPageNo() {
            return pageNo;
        }

        public int getTotalRecord() {
            return totalRecord;
        }
    }
}
