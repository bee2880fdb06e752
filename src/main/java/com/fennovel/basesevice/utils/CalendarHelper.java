/*
 * Answers calendar questions: the current year, month or day, how many days a month has, which
 * weekday a date falls on, the current time as text, date text with leading zeros dropped, and the
 * date of a weekday in the previous week. Every method is static and keeps its Calendar,
 * SimpleDateFormat and Date in shared static fields, which each call overwrites. The singleton
 * returned by getInstance holds no state of its own.
 */
package com.fennovel.basesevice.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
* 获取日期的帮助类
*/

public class CalendarHelper {
    private static CalendarHelper calendarHelper=null;
    private static Calendar calendar=null;
    private static SimpleDateFormat dateFormat=null;
    private static Date date=null;
    /**
     * Public and not final, so reassigning it changes what getCurrentDate() returns from then on.
     */
    public static String CURRENTDATEFORMATER="yyyy年MM月dd日 HH:mm:ss";
    public static String DATEFORMATER="yyyy-MM-dd";
    public static String MONTHFORMATER="yyyy-MM";

    public static final String CURRENTTIMEFORMAT = "yyyy-MM-dd";
    private CalendarHelper(){}
// 单例模式
    public static CalendarHelper getInstance(){
    if (calendarHelper==null) {

        synchronized(CalendarHelper.class) {

            // The second check inside the lock stops a caller that was waiting on the lock from
            // creating a further instance.
            if (calendarHelper==null) {

                calendarHelper=new CalendarHelper();
                }
            }

        }
    return calendarHelper;

   }
/**
 * 获得当前系统时间中的年份
 * @return 当前系统时间年份
 */
    public static int getCurrentYear(){
        calendar=Calendar.getInstance();
        return calendar.get(Calendar.YEAR);// 当前年份
    }
/**
 * 获得当前月份的月份
 * @return 当前月份的月份
 */
    public static int getCurrentMonth(){
        calendar=Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March reads as 2 and is returned as 3.
        return calendar.get(Calendar.MONTH) + 1;// 当前月份
    }
/**
 * 获得当前系统时间中的天
 * @return 当前系统时间中的天
 */
    public static int getCurrentDay(){
        calendar=Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH); // 当前日
    }
/**
 * 获得当前月份的天数
 * @param year 当前年
 * @param month 当前月
 * @return 当前月的天数
 */
    public static int getDaysofMonth(int year,int month){
        calendar=Calendar.getInstance();
        dateFormat=new SimpleDateFormat(MONTHFORMATER);

        try {
            // The text has a year and month but no day, so the yyyy-MM pattern reads it as
            // midnight on the first of that month. getActualMaximum then gives 28, 29, 30 or 31,
            // for example 29 for February of a leap year.
            date=dateFormat.parse(year + "-" +month );
        } catch (ParseException e) {

        e.printStackTrace();
        }

        calendar.setTime(date);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

    }
/**
 * 获得指定日期是星期几
 * @param year 年
 * @param month 月
 * @param day 日
 * @return 星期几，0代表星期日
 */
    public static int getDayofWeek(int year,int month,int day){
        calendar=Calendar.getInstance();
        dateFormat=new SimpleDateFormat(DATEFORMATER);

        try {
            date=dateFormat.parse(year + "-" +month+"-"+day);
            } catch (ParseException e) {
        }
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 for
        // Sunday up to 6 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK) -1;
    }

    /**
     * 获得当前时间
     * @return
     */
    public static String getCurrentDate(){
        calendar=Calendar.getInstance();
        dateFormat=new SimpleDateFormat(CURRENTDATEFORMATER);
        date=calendar.getTime();
        return dateFormat.format(date);
    }
    /**
     * 日期格式
     * @param day_format 日期格式
     *
     * @return
     */
    public static String getCurrentDate(String day_format){
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat(day_format);
        date = calendar.getTime();
        return dateFormat.format(date);
    }

    public static String getDateString(String srcDate) {
        calendar = Calendar.getInstance();
        // Single-letter M and d drop leading zeros when formatting, so a month and day written as
        // 03 and 05 come back as 3 and 5. Text that fails to parse is returned unchanged.
        dateFormat = new SimpleDateFormat("yyyy-M-d");
        try {
            date = dateFormat.parse(srcDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
            return srcDate;
        }
        return dateFormat.format(date);
    }
    /**
     * 获取上周对应的星期几，例如传入1代表星期一，则返回上周对应的星期一
     * @param type 传入整数，0代表星期日，1代表星期一，依此类推，6代表星期六
     * @return
     */
    public static String getLastweekDay(int type) {

        if (type > 6 || type < 0) {

            throw new IllegalArgumentException(
                    "参数必须是0~6之间");
        }

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        calendar = Calendar.getInstance();

        //一周的天数
        final long DAYS_OF_MONTH = 7;

        //当前日期是星期？
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        //到现在为止的毫秒数
        long time = System.currentTimeMillis();

        long weekDate = 0;
        // weekDay counts days since this week's Sunday, so type 0 lands on this week's Sunday,
        // which is today when today is Sunday. For other types, on a Wednesday (weekDay 3) with
        // type 1, the code subtracts 3 days to reach Sunday and then 7 - 1 = 6 more days, giving
        // Monday of the previous week.
        if (type == 0) {
            //星期日
            weekDate = time - weekDay * 24 * 3600 * 1000;
        } else {
            //减去这周的天数，再减上参数
            weekDate = time - weekDay * 24 * 3600 * 1000
                    - (DAYS_OF_MONTH * 24 * 3600 * 1000 - type * 24 * 3600 * 1000);
        }

        // The current time of day is carried along, but only the date part is formatted.
        date = new Date(weekDate);

        return dateFormat.format(date);
    }

}
