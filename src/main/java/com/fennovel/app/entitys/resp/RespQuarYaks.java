/*
 * Holds one page of QuarYak records along with PageData.Page paging information, using only
 * getters and setters.
 */
package com.fennovel.app.entitys.resp;

import com.fennovel.app.entitys.bean.QuarYak;
import com.fennovel.basesevice.entitys.PageData;

import java.io.Serializable;
import java.util.List;

public class RespQuarYaks implements Serializable {

    /**
     * 检疫记录详情
     */
    private List<QuarYak> data;

    /**
     * 分页信息
     */
    private PageData.Page page;

    /**
     * Keeps the given list reference rather than a copy.
     */
    public void setData(List<QuarYak> Data) {
        this.data = Data;
    }

    public List<QuarYak> getData() {
        return data;
    }

    public void setPage(PageData.Page page) {
        this.page = page;
    }

    public PageData.Page getPage() {
        return page;
    }

}
