/*
 * Holds a list of Breed records. Each record pairs one yak (id, number, name, yakImei) with a
 * second yak in the and-prefixed fields, and adds a company name and a creation time. All members
 * are plain fields with getters and setters, and no check relates the two yaks to each other.
 */
package com.fennovel.app.entitys.resp;

import java.util.List;

public class RespBreed {

    /**
     * This list is null until setData is called, and getData then returns null rather than an
     * empty list.
     */
    private List<Breed> data;

    public List<Breed> getData() {
        return data;
    }

    public void setData(List<Breed> data) {
        this.data = data;
    }

    /**
     * As an inner class, each instance is bound to a RespBreed instance. Int ids read 0 and
     * strings read null when they are absent.
     */
    public class Breed {
        private int yakId;
        private String yakNum;
        private String yakName;
        private String yakImei;

        /**
         * These four fields mirror yakId through yakImei for the second yak of the pair.
         */
        private int andYakId;
        private String andYakNum;
        private String andYakName;
        private String andYakImei;
        private String company;

        /**
         * The time is kept as the string that was set, with no date parsing.
         */
        private String createTime;

        public int getYakId() {
            return yakId;
        }

        public void setYakId(int yakId) {
            this.yakId = yakId;
        }

        public String getYakNum() {
            return yakNum;
        }

        public void setYakNum(String yakNum) {
            this.yakNum = yakNum;
        }

        public String getYakImei() {
            return yakImei;
        }

        public void setYakImei(String yakImei) {
            this.yakImei = yakImei;
        }

        public String getYakName() {
            return yakName;
        }

        public void setYakName(String yakName) {
            this.yakName = yakName;
        }

        public int getAndYakId() {
            return andYakId;
        }

        public void setAndYakId(int andYakId) {
            this.andYakId = andYakId;
        }

        public String getAndYakNum() {
            return andYakNum;
        }

        public void setAndYakNum(String andYakNum) {
            this.andYakNum = andYakNum;
        }

        public String getAndYakImei() {
            return andYakImei;
        }

        public void setAndYakImei(String andYakImei) {
            this.andYakImei = andYakImei;
        }

        public String getAndYakName() {
            return andYakName;
        }

        public void setAndYakName(String andYakName) {
            this.andYakName = andYakName;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
