/*
 * Converts between date strings, Date objects and epoch timestamps using SimpleDateFormat
 * patterns, compares dates, and spells yyyy-M-d style text out in Chinese numerals. Most string
 * conversions go through dateStr2Date, which parses with a given pattern and returns null on
 * failure, and date2Str, which formats a Date back out; the fixed-pattern helpers wrap these two.
 * Each call builds its own formatter, so the methods share no state. formatStr uses getMidLen and
 * getLastLen to measure the month and day parts and formatDigit to map each digit.
 */
package com.fennovel.basesevice.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具类
 */

public class DateToStringUtils {
    //时间戳转日期（pattern是格式类型，例如"yyyy-MM-dd HH:mm:ss"）
    public static String timeStamp2Date(long timeStamp, String pattern) {
        // A null or empty pattern falls back to date and time to the second.
        if (pattern == null || pattern.isEmpty()) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(timeStamp));
    }

    //日期转时间戳（pattern是格式类型，例如"yyyy-MM-dd HH:mm:ss"）
    public static String date2TimeStamp(String date, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            // getTime is in milliseconds, so dividing by 1000 gives whole seconds as text. A parse
            // failure, an invalid pattern or a null argument all end in an empty string.
            return String.valueOf(sdf.parse(date).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    //获取当前时间戳
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String longToHourMinAndSecondStr(long seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // The seconds count is treated as an instant in GMT, so the clock fields read as a
        // duration. For example, 3725 gives 01:02:05, while 90000 wraps past one day to 01:00:00.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return sdf.format(new Date(seconds * 1000));
    }


    /**
     * 将"2019-02-19 14:44:51"格式的时间转换成"2019-02-19 14:44"的格式显示
     *
     * @param srcDate 时间字符串 （yyyy-MM-dd HH:mm:ss）
     * @return 时间字符串（yyyy-MM-dd HH:mm）
     */
    public static String strToHourAndMinStr1(String srcDate) {
        return dateStr1ToDateStr2(srcDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");

    }

    /**
     * 将原字符串格式 格式化成目标时间字符串格式显示
     *
     * @param srcDate    源时间字符串
     * @param srcPattern 源时间字符串格式
     * @param dstPattern 目标时间字符串格式
     * @return
     */
    public static String dateStr1ToDateStr2(String srcDate, String srcPattern, String dstPattern) {

        Date mDate = dateStr2Date(srcDate, srcPattern);

        // srcPattern only governs parsing and dstPattern only governs output, so the two can
        // differ freely as long as srcDate matches srcPattern.
        return date2Str(mDate, dstPattern);
    }

    /**
     * 将"2019-02-19 14:44:51" 格式的字符串装换成Date类型
     *
     * @param srcDate 源时间字符串
     * @param pattern 源时间字符串格式 例如：yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static Date dateStr2Date(String srcDate, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            // Parsing stops where the pattern ends and ignores any trailing text. The formatter is
            // lenient by default, so an out-of-range value such as month 13 rolls into the next
            // year instead of failing.
            date = formatter.parse(srcDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null means the text did not parse; dateStr2Long and dateStr2LongNos replace it with the
        // current time.
        return date;
    }

    /**
     * long 时间戳格式化为字符串
     *
     * @param srcTime 长整型时间戳
     * @return 时间字符串 例如：yyyy-MM-dd HH:mm:ss
     */
    public static String longToDateFormat(long srcTime, String pattern) {
        Date date = new Date(srcTime);

        // Formats in the default time zone and locale.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Date类型按照指定的格式转换成String类型
     *
     * @param srcDate
     * @param pattern
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String date2Str(Date srcDate, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(srcDate);
    }

    /**
     * "2019-02-19 14:44:51" 格式的字符串转时间戳
     *
     * @param srcDate
     * @return
     */
    public static long dateStr2Long(String srcDate) {
        Date date = dateStr2Date(srcDate, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            // Unparseable input yields the current time rather than an error.
            return System.currentTimeMillis();
        } else {
            return date.getTime();
        }

    }

    /**
     * "2019-02-19 14:44:51" ===> 2019-02-19
     *
     * @param srcDate
     * @return
     */
    public static String dateStr2StrYMD(String srcDate) {
        // The date-only pattern reads the leading yyyy-MM-dd and ignores the time after it, so
        // formatting back with the same pattern drops the time.
        return dateStr1ToDateStr2(srcDate, "yyyy-MM-dd", "yyyy-MM-dd");
    }

    /**
     * 比较时间dt1是否在时间dt2之后
     *
     * @param dt1
     * @param dt2
     * @return ：dt1>dt2 返回true
     * dt1<dt2 返回false
     * dt1=dt2 返回false
     */
    public static boolean compareDate(String dt1, String dt2) {
        // Minute precision: trailing seconds are ignored, so two times that differ only in seconds
        // compare equal and give false. Only a strictly later dt1 returns true, and unparseable
        // input also returns false.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date1 = df.parse(dt1);
            Date date2 = df.parse(dt2);
            if (date1.getTime() > date2.getTime()) {
                System.out.println("dt1 在dt2前");
                return true;
            } else if (date1.getTime() < date2.getTime()) {
                System.out.println("dt1在dt2后");
                return false;
            } else {
                return false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * 按天比较时间dt2是否在时间dt1之后
     *
     * @param long1
     * @param long2
     * @return ： dt2>dt1 返回true
     * dt2<dt1 返回false
     * dt2=dt1 返回false
     */
    public static boolean compare_date(long long1, long long2) {
        String dt1 = DateToStringUtils.timeStamp2Date(long1, "yyyy-MM-dd");
        String dt2 = DateToStringUtils.timeStamp2Date(long2, "yyyy-MM-dd");
        // Formatting each timestamp as yyyy-MM-dd and parsing it back cuts both to local midnight.
        // Two times on the same day therefore compare equal and return false; the result is true
        // only when long2 falls on a later day.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = df.parse(dt1);
            Date date2 = df.parse(dt2);
            if (date1.getTime() > date2.getTime()) {
                System.out.println("dt1 在dt2前");
                return false;
            } else if (date1.getTime() < date2.getTime()) {
                System.out.println("dt1在dt2后");
                return true;
            } else {
                return false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    public static boolean isSameWeekWithToday(Date date) {
        if (date == null) {
            return false;
        }
        final Calendar instance1 = Calendar.getInstance();
        final Calendar instance2 = Calendar.getInstance();
        instance1.setTime(new Date());
        instance2.setTime(date);

        // Matching WEEK_OF_YEAR alone would also match the same week number in another year, so
        // the check also requires the two times to be less than 8 days apart. Week boundaries
        // follow the default locale's first day of the week.
        return instance1.get(Calendar.WEEK_OF_YEAR) == instance2.get(Calendar.WEEK_OF_YEAR)
                && Math.abs(instance1.getTimeInMillis() - instance2.getTimeInMillis()) < 8L * 24 * 60 * 60 * 1000;
    }

    /**
     * "2019-02-19 14:44" 格式的字符串转时间戳
     *
     * @param srcDate
     * @return
     */
    public static long dateStr2LongNos(String srcDate) {
        Date date = dateStr2Date(srcDate, "yyyy-MM-dd HH:mm");
        // Same fallback as dateStr2Long, for text with minute precision.
        if (date == null) {
            return System.currentTimeMillis();
        } else {
            return date.getTime();
        }

    }

    public static String getYearStr(String date) {
        // Takes the first four characters as the year; shorter input throws
        // StringIndexOutOfBoundsException.
        return date.substring(0, 4);
    }

    public static String getMonthStr(String date) {
        // Returns the text between 年 and 月, such as 3 or 12 for a yyyy年M月d日 style string.
        return date.substring(date.indexOf("年") + 1, date.indexOf("月"));
    }

    //获取中间值的几位数
    public static int getMidLen(String date, int year, int mouth) {
        // In formatStr, year and mouth are the indexes of the first and last '-', so this gives
        // the month's digit count: separators at 4 and 7 give substring(5, 7), length 2.
        String str = date.substring(year + 1, mouth);
        return str.length();
    }

    public static int getLastLen(String date, int mouth) {
        // Counts the characters after the second separator, which is the day's digit count, 1 or
        // 2.
        String str = date.substring(mouth + 1, date.length());
        return str.length();
    }

    public static String getDayStr(String date) {
        return date.substring(date.indexOf("月") + 1, date.indexOf("日"));
    }

    /*
     * 将yyyy-mm-dd格式数字转换成汉字日期样式（如：二O一九年十月十六日）
     * 时间包括yyyy-mm-d(一位)
     *         yyyy-mm-dd(二位)
     * yyyy:年份数字4位
     * mm:月份数字1-2位
     * d:日数字1位
     * dd:日数字2位

     */
    public static String formatStr(String date) {
        StringBuffer chinese = new StringBuffer();

        int change1 = date.indexOf("-");
        int change2 = date.lastIndexOf("-");
        for (int i = 0; i < 4; i++) {
            // Each year digit is mapped on its own, with no tens or hundreds words.
            char digit = date.charAt(i);
            char chineseDigit = formatDigit(digit);
            chinese.append(chineseDigit);
        }
        //加上年这个汉字字符
        chinese.append('年');
        //月份为个位，格式为yyyy-M-d或yyyy-M-dd，如2018-6-7
        if (getMidLen(date, change1, change2) == 1) {
            // With a one-digit month at index 5, the day starts at index 7.
            chinese.append(formatDigit(date.charAt(5)) + "月");
            // A zero-padded day such as 07 skips the 0 and maps only index 8.
            if (date.charAt(7) != '0') {
                //日期为个位，格式为yyyy-M-d,如2018-9-3
                if (getLastLen(date, change2) == 1) {
                    chinese.append(formatDigit(date.charAt(7)) + "日");
                }
                //日期为两位的话，格式为yyyy-M-dd,如2018-9-13
                if (getLastLen(date, change2) == 2) {
                    // Two-digit days follow spoken form: 25 becomes 二十五, 30 becomes 三十, 16 becomes
                    // 十六 and 10 becomes 十.
                    if (date.charAt(7) != '1' && date.charAt(8) != '0') {
                        chinese.append(formatDigit(date.charAt(7)) + "十"
                                + formatDigit(date.charAt(8)) + "日");
                    } else if (date.charAt(7) != '1' && date.charAt(8) == '0') {
                        chinese.append(formatDigit(date.charAt(7)) + "十日");
                    } else if (date.charAt(7) == '1' && date.charAt(8) != '0') {
                        chinese.append("十" + formatDigit(date.charAt(8)) + "日");
                    } else {
                        chinese.append("十日");
                    }
                }
            } else {
                chinese.append(formatDigit(date.charAt(8)) + "日");
            }
        }
        //月份为两位，格式为yyyy-MM-d或yyyy-MM-dd
        if (getMidLen(date, change1, change2) == 2) {
            //月份为两位,有包含10,20这样的数，这儿要处理
            if (date.charAt(5) != '0' && date.charAt(6) != '0') {
                // The month fills indexes 5 and 6 and the day starts at index 8; months 11 and 12
                // become 十一 and 十二.
                chinese.append("十" + formatDigit(date.charAt(6)) + "月");
                //日期为个位，格式为yyyy-MM-d,如2018-11-3
                if (getLastLen(date, change2) == 1) {
                    chinese.append(formatDigit(date.charAt(8)) + "日");
                }
                //日期为两位的话，格式为yyyy-MM-dd,如2018-11-16
                if (getLastLen(date, change2) == 2) {
                    // A day starting with 0 maps only its second digit; otherwise the same
                    // spoken-form rules as the one-digit-month case apply.
                    if (date.charAt(8) != '0') {
                        if (date.charAt(8) != '1' && date.charAt(9) != '0') {
                            chinese.append(formatDigit(date.charAt(8)) + "十"
                                    + formatDigit(date.charAt(9)) + "日");
                        } else if (date.charAt(8) != '1' && date.charAt(9) == '0') {
                            chinese.append(formatDigit(date.charAt(8)) + "十日");
                        } else if (date.charAt(8) == '1' && date.charAt(9) != '0') {
                            chinese.append("十" + formatDigit(date.charAt(9)) + "日");
                        } else {
                            chinese.append("十日");
                        }

                    } else {
                        chinese.append(formatDigit(date.charAt(9)) + "日");
                    }
                }
                //月份为10或20的,另一位是0的情况
            } else if (date.charAt(5) != '0' && date.charAt(6) == '0') {
                // Month 10 is written as 十 alone. The final else handles months with a leading 0
                // by mapping only index 6.
                chinese.append("十月");
                //日期为个位，格式为yyyy-MM-d,如2018-10-3
                if (getLastLen(date, change2) == 1) {
                    chinese.append(formatDigit(date.charAt(8)) + "日");
                }
                //日期为两位的话，格式为yyyy-MM-dd,如2018-10-16
                if (getLastLen(date, change2) == 2) {
                    if (date.charAt(8) != '0') {
                        if (date.charAt(8) != '1' && date.charAt(9) != '0') {
                            chinese.append(formatDigit(date.charAt(8)) + "十"
                                    + formatDigit(date.charAt(9)) + "日");
                        } else if (date.charAt(8) != '1' && date.charAt(9) == '0') {
                            chinese.append(formatDigit(date.charAt(8)) + "十日");
                        } else if (date.charAt(8) == '1' && date.charAt(9) != '0') {
                            chinese.append("十" + formatDigit(date.charAt(9)) + "日");
                        } else {
                            chinese.append("十日");
                        }

                    } else {
                        chinese.append(formatDigit(date.charAt(9)) + "日");
                    }
                }
            } else {
                //月份首位为0的情况，如2018-06-05
                chinese.append(formatDigit(date.charAt(6)) + "月");
                //日期为个位，格式为yyyy-MM-d,如2018-06-3
                if (getLastLen(date, change2) == 1) {
                    chinese.append(formatDigit(date.charAt(8)) + "日");
                }
                //日期为两位的话，格式为yyyy-MM-dd,如2018-06-16
                if (getLastLen(date, change2) == 2) {
                    if (date.charAt(8) != '0') {
                        if (date.charAt(8) != '1' && date.charAt(9) != '0') {
                            chinese.append(formatDigit(date.charAt(8)) + "十"
                                    + formatDigit(date.charAt(9)) + "日");
                        } else if (date.charAt(8) != '1' && date.charAt(9) == '0') {
                            chinese.append(formatDigit(date.charAt(8)) + "十日");
                        } else if (date.charAt(8) == '1' && date.charAt(9) != '0') {
                            chinese.append("十" + formatDigit(date.charAt(9)) + "日");
                        } else {
                            chinese.append("十日");
                        }

                    } else {
                        chinese.append(formatDigit(date.charAt(9)) + "日");
                    }
                }
            }
        }
        return chinese.toString();
    }

    //将日期的数字转换成汉字
    public static char formatDigit(char digit) {
        // Each input matches at most one branch, because a mapped result no longer equals any
        // later digit character. Characters that are not digits pass through unchanged, and 0
        // becomes the letter O.
        char result = digit;
        if (result == '0') {
            result = 'O';
        }
        if (result == '1') {
            result = '一';
        }
        if (result == '2') {
            result = '二';
        }
        if (result == '3') {
            result = '三';
        }
        if (result == '4') {
            result = '四';
        }
        if (result == '5') {
            result = '五';
        }
        if (result == '6') {
            result = '六';
        }
        if (result == '7') {
            result = '七';
        }
        if (result == '8') {
            result = '八';
        }
        if (result == '9') {
            result = '九';
        }

        return result;

    }
}
