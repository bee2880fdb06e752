/*
 * Carries one page of Warn items, together with its PageData.Page paging data and an unread
 * counter.
 */
package com.fennovel.app.entitys.resp;

import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.basesevice.entitys.PageData;

import java.util.List;

public class RespWarns {
    private List<Warn> data;
    private PageData.Page page;
    /**
     * Taken as delivered; this class does not derive it from the items in data.
     */
    private int notReadCount;

    public int getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(int notReadCount) {
        this.notReadCount = notReadCount;
    }

    public PageData.Page getPage() {
        return page;
    }

    public void setPage(PageData.Page page) {
        this.page = page;
    }

    public List<Warn> getData() {
        return data;
    }

    public void setData(List<Warn> data) {
        this.data = data;
    }
}
