/*
 * Checks formatCurrentDate("yyyy-MM-dd") against today's date built by hand from Calendar.
 */
package com.quanevan.tyty.common.tools;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class DateTimeFormatUtilTest {

    @Test
    public void formatsTodayWithThePattern() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March gives 2, and the + 1 makes the "03" that the
        // pattern prints.
        String expected = String.format("%04d-%02d-%02d",
                now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        assertEquals(expected, DateTimeFormatUtil.formatCurrentDate("yyyy-MM-dd"));
    }
}
