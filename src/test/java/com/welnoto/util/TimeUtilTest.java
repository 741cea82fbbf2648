/*
 * Fixes the default time zone to Asia/Shanghai and checks that TimeUtil.getTime shows today's
 * midnight as a plain clock time and one second earlier with the yesterday prefix.
 */
package com.welnoto.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeUtilTest {

    @Test
    public void todayAndYesterdayFollowTheLocalDay() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            long today = midnight.getTimeInMillis();

            assertEquals("00:00:00", TimeUtil.getTime(today));
            assertEquals("昨天 23:59:59", TimeUtil.getTime(today - 1000));
        } finally {
            // Restoring the saved zone in finally keeps later tests in the same JVM from running
            // under the changed default.
            TimeZone.setDefault(saved);
        }
    }
}
