/*
 * Checks DateRangeFormatter with the flag true: a date in another year keeps its year, and a date
 * in the current year drops it; with the flag false the year stays. Both forms add the weekday in
 * parentheses. An empty date gives "-", and formatDate returns text it cannot read unchanged.
 */
package com.quanevan.tyty.common.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateRangeFormatterTest {
    @Test
    public void otherYearsInFullThisYearShortWithTheWeekday() {
        DateRangeFormatter formatter = new DateRangeFormatter(true);
        // A past year keeps its full date, followed by the weekday of that day.
        assertEquals("2001-03-05 (Mon)", formatter.formatWithTime(DateUtils.defaultFormatter, "2001-03-05 08:30:00"));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String thisYear = formatter.formatWithTime(DateUtils.defaultFormatter, year + "-03-05 08:30:00");
        // Only the prefix is compared, because the weekday of 5 March changes from year to year.
        assertEquals("03-05 (", thisYear.substring(0, 7));
        assertEquals(year + "-03-05 (", new DateRangeFormatter(false)
                .formatWithTime(DateUtils.defaultFormatter, year + "-03-05 08:30:00").substring(0, 12));
    }

    @Test
    public void noDateOrAnUnreadableOne() {
        DateRangeFormatter formatter = new DateRangeFormatter(true);
        assertEquals("-", formatter.formatWithTime(DateUtils.defaultFormatter, ""));
        assertEquals("soon", formatter.formatDate(DateUtils.defaultFormatter, "soon"));
    }
}
