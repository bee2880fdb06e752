/*
 * Carries a list of heat-prediction entries. Each entry has an id, a herd id, predicted and actual
 * times as strings, and an integer flag. The class has only getters and setters, and Data is an
 * inner class, so its instances belong to an EstrusPreDate instance.
 */
package com.fennovel.app.entitys.resp;

import java.util.List;

public class EstrusPreDate {

    /**
     * 发情预测信息
     */
    private List<Data> data;

    public void setData(List<EstrusPreDate.Data> data) {
        this.data = data;
    }

    public List<EstrusPreDate.Data> getData() {
        return data;
    }

    /**
     * The numeric fields are boxed Integers, so a missing id, yakId or flag reads as null, not 0.
     * Unboxing such a value into an int throws NullPointerException.
     */
    public class Data{

        /**
         * 预测ID
         */
       private Integer id;
        /**
         * 放牛群ID
         */
       private Integer yakId;

        /**
         * 预测发情时间
         */
        private String predictedTime;
        /**
         * 实际发情时间
         */
        private String actualTime;

        /**
         * 发情标志
         */
        private Integer flag;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getYakId() {
            return yakId;
        }

        public void setYakId(Integer yakId) {
            this.yakId = yakId;
        }

        public Integer getFlag() {
            return flag;
        }

        public void setFlag(Integer flag) {
            this.flag = flag;
        }

        /**
         * Both times are kept exactly as set, with no parsing or format check.
         */
        public String getPredictedTime() {
            return predictedTime;
        }

        public void setPredictedTime(String predictedTime) {
            this.predictedTime = predictedTime;
        }

        public String getActualTime() {
            return actualTime;
        }

        public void setActualTime(String actualTime) {
            this.actualTime = actualTime;
        }
    }


}
