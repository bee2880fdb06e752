/*
 * Pins DateToStringUtils' conversions between "yyyy-MM-dd HH:mm:ss" server strings, shorter
 * display strings, and epoch seconds or milliseconds, including what each returns for text that
 * does not parse.
 */
package com.fennovel.basesevice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateToStringUtilsTest {

    @Test
    public void convertsServerTimesForDisplay() {
        assertEquals("2019-02-19 14:44", DateToStringUtils.strToHourAndMinStr1("2019-02-19 14:44:51"));
        assertEquals("2019-02-19", DateToStringUtils.dateStr2StrYMD("2019-02-19 14:44:51"));
        // Durations in seconds, read in GMT.
        assertEquals("01:02:05", DateToStringUtils.longToHourMinAndSecondStr(3725));
        // Seconds both ways; a date that doesn't parse gives "".
        String seconds = DateToStringUtils.date2TimeStamp("2019-02-19 14:44:51", "yyyy-MM-dd HH:mm:ss");
        // date2TimeStamp returns seconds as a string, so it is multiplied by 1000 for
        // timeStamp2Date, which takes milliseconds. With a null pattern, the output has the full
        // date and time.
        assertEquals("2019-02-19 14:44:51",
                DateToStringUtils.timeStamp2Date(Long.parseLong(seconds) * 1000, null));
        assertEquals("", DateToStringUtils.date2TimeStamp("not a date", "yyyy-MM-dd"));
    }

    @Test
    public void unparsableDateCountsAsNow() {
        long before = System.currentTimeMillis();
        // Unparsable text gives a time no earlier than the start of this test, while a 2019 date
        // gives an earlier one.
        assertTrue(DateToStringUtils.dateStr2Long("later") >= before);
        assertFalse(DateToStringUtils.dateStr2Long("2019-02-19 14:44:51") >= before);
    }

    @Test
    public void halfPastTwelveIsLaterThanEleven() {
        // true when the first time is the later one
        assertTrue(DateToStringUtils.compareDate("2024-06-01 12:30", "2024-06-01 11:00"));
        // With the arguments swapped the result flips, so equal-day times are compared by their
        // hour and minute.
        assertFalse(DateToStringUtils.compareDate("2024-06-01 11:00", "2024-06-01 12:30"));
    }
}
