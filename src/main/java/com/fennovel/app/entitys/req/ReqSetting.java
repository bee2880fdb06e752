package com.fennovel.app.entitys.req;

import com.fennovel.basesevice.entitys.req.ReqPageBase;

/**
 * Toggles one push setting chosen by notPushSetId. It also carries the paging fields it inherits.
 */
public class ReqSetting extends ReqPageBase {
    /**
     * 设置项id
     */
    public String notPushSetId;
    /**
     * true 开启 false  关闭
     */
    public Boolean isOpen;
}
