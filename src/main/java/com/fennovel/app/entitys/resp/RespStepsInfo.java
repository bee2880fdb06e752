/*
 * Holds step data in three separate lists, for week, month and year. Each list is made of Steps
 * entries with a date string, a step count, a level string and a yak name. The lists are
 * independent, and nothing here relates or sums them.
 */
package com.fennovel.app.entitys.resp;

import java.util.List;

public class RespStepsInfo {

    /**
     * 周步数信息
     */
    private List<Steps> week;

    /**
     * 月步数信息
     */
    private List<Steps> month;

    /**
     * 年步数信息
     */
    private List<Steps> year;

    public List<Steps> getWeek() {
        return week;
    }

    public void setWeek(List<Steps> week) {
        this.week = week;
    }

    public List<Steps> getMonth() {
        return month;
    }

    public void setMonth(List<Steps> month) {
        this.month = month;
    }

    public List<Steps> getYear() {
        return year;
    }

    public void setYear(List<Steps> year) {
        this.year = year;
    }

    /**
     * This is an inner class. The step value is a Long and may be null, so unboxing it needs a
     * null check.
     */
    public class Steps {

        /**
         * 日期
         */
        private String date;
        /**
         * 当前日期步数
         */
        private Long step;
        /**
         * 活动级别
         */
        private String level;

        /**
         * 牦牛名称
         */
        private String yakName;

        public String getYakName() {
            return yakName;
        }

        public void setYakName(String yakName) {
            this.yakName = yakName;
        }

        /**
         * The date is kept as the string that was set, with no parsing.
         */
        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public Long getStep() {
            return step;
        }

        public void setStep(Long step) {
            this.step = step;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }
}
