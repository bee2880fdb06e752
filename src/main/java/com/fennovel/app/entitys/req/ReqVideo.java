/*
 * Paged video query adding one primitive flag, isLoadOnOffLine, which defaults to false and uses
 * setLoadOnOffLine as its setter.
 */
package com.fennovel.app.entitys.req;

import com.fennovel.basesevice.entitys.req.ReqPageBase;

public class ReqVideo extends ReqPageBase {

    private boolean isLoadOnOffLine;

    public boolean isLoadOnOffLine() {
        return isLoadOnOffLine;
    }

    public void setLoadOnOffLine(boolean loadOnOffLine) {
        isLoadOnOffLine = loadOnOffLine;
    }
}
