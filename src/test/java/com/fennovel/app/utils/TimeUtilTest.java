/*
 * Checks that TimeUtil.formtTimeZone renders server timestamps as local "yyyy-MM-dd HH:mm:ss"
 * text, with the default zone pinned to GMT+06:00 and restored in finally so other tests keep
 * theirs.
 */
package com.fennovel.app.utils;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @Test
    public void serverTimesShowInThePhonesZone() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+06:00"));
        try {
            // 02:30Z plus six hours is 08:30. 06:30+08:00 is 22:30Z on the previous day, which
            // becomes 04:30 here. A string with no zone comes back unchanged, and an empty one
            // becomes "-".
            assertEquals("2024-05-01 08:30:00", TimeUtil.formtTimeZone(RuntimeEnvironment.getApplication(), "2024-05-01T02:30:00Z"));
            assertEquals("2024-05-01 04:30:00", TimeUtil.formtTimeZone(RuntimeEnvironment.getApplication(), "2024-05-01T06:30:00+08:00"));
            assertEquals("2024-05-01 02:30:00", TimeUtil.formtTimeZone(RuntimeEnvironment.getApplication(), "2024-05-01 02:30:00"));
            assertEquals("-", TimeUtil.formtTimeZone(RuntimeEnvironment.getApplication(), ""));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
