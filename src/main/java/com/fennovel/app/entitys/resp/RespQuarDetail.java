/*
 * Wraps one QuarDetail, which holds a remark string and a list of QuarYak. The data field is
 * public and also has a getter and a setter, so it can be read or replaced either way.
 */
package com.fennovel.app.entitys.resp;

import com.fennovel.app.entitys.bean.QuarYak;

import java.util.List;

public class RespQuarDetail {
    public void setData(QuarDetail Data) {
        this.data = Data;
    }

    public QuarDetail getData() {
        return data;
    }

    public QuarDetail data;

    /**
     * As an inner class, each instance belongs to a RespQuarDetail instance.
     */
    public class QuarDetail {

        private String remark;
        private List<QuarYak> yaks;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<QuarYak> getYaks() {
            return yaks;
        }

        public void setYaks(List<QuarYak> yaks) {
            this.yaks = yaks;
        }
    }
}
