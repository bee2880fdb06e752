/*
 * Paged request adding a polling window bounded by the boxed callRollStart and callRollEnd.
 */
package com.fennovel.app.entitys.req;

import com.fennovel.basesevice.entitys.req.ReqPageBase;

public class ReqPageCall extends ReqPageBase {

    /**
     * 轮巡时间段，可以不填
     */
    public Integer callRollStart;
    public Integer callRollEnd;
}
