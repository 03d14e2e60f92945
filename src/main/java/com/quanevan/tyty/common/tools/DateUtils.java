package com.quanevan.tyty.common.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Dates as the app shows and reads them. */
public final class DateUtils {
    /** Reads and writes dates in one pattern. */
    public static class Formatter {
        private final String pattern;

        public Formatter(String pattern) {
            this.pattern = pattern;
        }

        public Calendar toCalendar(String text) throws ParseException {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
            format.setLenient(false);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(text));
            return calendar;
        }

        public Calendar toCalendar(long millis) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            return calendar;
        }

        public String format(Calendar calendar) {
            return new SimpleDateFormat(pattern, Locale.ROOT).format(calendar.getTime());
        }
    }

    /** Date and time, as the server sends them. */
    public static final Formatter defaultFormatter = new Formatter("yyyy-MM-dd HH:mm:ss");
    /** A date with its year. */
    public static final Formatter fullFormatter = new Formatter("yyyy-MM-dd");
    /** A date of this year: month and day. */
    public static final Formatter currentYearFormatter = new Formatter("MM-dd");

    private DateUtils() {
    }
}
