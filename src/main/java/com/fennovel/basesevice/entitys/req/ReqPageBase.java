package com.fennovel.basesevice.entitys.req;

import java.util.List;

/**
 * Paged query. Boxed fields stay null, and so out of the JSON, until set.
 */
public class ReqPageBase {
    public Integer pageNo;
    public Integer pageSize;
    public String searchValue;
    public String keyword;
    public String id;
    public Integer deviceTypeId;
    public List<String> types;
}
