package com.fennovel.app.entitys.resp;

import java.io.Serializable;

/**
 * How often a collar may be rung or flashed.
 */
public class RespFlashRing implements Serializable {
    private FlashRing data;

    public FlashRing getData() {
        return data;
    }

    /**
     * Counts per day, week and month (the server's limits, or what the phone has used) and when each count was last set.
     */
    public class FlashRing implements Serializable {
        private int day;
        private int week;
        private int month;
        private long dayTime;
        private long weekTime;
        private long monthTime;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public long getDayTime() {
            return dayTime;
        }

        public void setDayTime(long dayTime) {
            this.dayTime = dayTime;
        }

        public long getWeekTime() {
            return weekTime;
        }

        public void setWeekTime(long weekTime) {
            this.weekTime = weekTime;
        }

        public long getMonthTime() {
            return monthTime;
        }

        public void setMonthTime(long monthTime) {
            this.monthTime = monthTime;
        }
    }
}
