package com.quanevan.tyty.common.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.quanevan.tyty.common.app.AppConfig;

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

        /** Whether the date (read in this pattern) is today. */
        public boolean isToday(String text) throws ParseException {
            return fullFormatter.format(toCalendar(text)).equals(fullFormatter.format(toCalendar(now())));
        }

        /** A date as the server sends it, written in this pattern (a time of day, a date ...). */
        public String getTimeText(String date) throws ParseException {
            return format(read(date));
        }

        public String getDateText(String date) throws ParseException {
            return format(read(date));
        }

        /** The date in the pattern given. */
        public String format(java.util.Date date, String pattern) {
            return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
        }

        /** The day of a date, with its year or without; "" for no date. */
        public String formatDate(java.util.Date date, boolean withYear) {
            return date == null ? "" : format(date, withYear ? "yyyy/MM/dd" : "MM/dd");
        }

        /** Month and day ("MM/dd") of a date that starts "yyyy-MM-dd" (or "yyyy/MM/dd"); other text stays. */
        public String formatShort(String date) {
            return date != null && date.length() >= 10 ? date.substring(5, 10).replace('-', '/') : date;
        }
    }

    /** Date and time, as the server sends them. */
    public static final Formatter defaultFormatter = new Formatter("yyyy-MM-dd HH:mm:ss");
    /** A date with its year. */
    public static final Formatter fullFormatter = new Formatter("yyyy-MM-dd");
    /** A date of this year: month and day. */
    public static final Formatter currentYearFormatter = new Formatter("MM-dd");
    /** How a date is shown: its day, its time of day, or both. */
    public enum DateType {
        day("yyyy-MM-dd"), time("HH:mm"), dayTime("yyyy-MM-dd HH:mm");

        private final String pattern;

        DateType(String pattern) {
            this.pattern = pattern;
        }

        /** The date in this type's pattern; shortYear leaves the year out of a day of this year. */
        public String format(java.util.Date date, boolean shortYear) {
            Calendar when = Calendar.getInstance();
            when.setTime(date);
            boolean thisYear = when.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
            return new SimpleDateFormat(shortYear && thisYear ? pattern.replace("yyyy-", "") : pattern, Locale.ROOT).format(date);
        }
    }

    /** Dates as the course lists show them. */
    public static final Formatter formatter = new Formatter("yyyy/MM/dd");

    /** Spans a date is moved by. */
    public enum dateType {
        oneMonth
    }

    /** The day ("yyyy-MM-dd") that many days after the one given (before, when negative); null for text that is not a day. */
    public static String addDays(String date, int days) {
        try {
            Calendar day = fullFormatter.toCalendar(date);
            day.add(Calendar.DAY_OF_MONTH, days);
            return fullFormatter.format(day);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date that span before the one given. */
    public static java.util.Date offsetDate(dateType type, java.util.Date from) {
        Calendar day = Calendar.getInstance();
        day.setTime(from);
        day.add(Calendar.MONTH, -1);
        return day.getTime();
    }

    /** The weekday (Mon, Tue ...) of a date that starts "yyyy/MM/dd" or "yyyy-MM-dd"; "" for other text. */
    public static String getWeekday(String date) {
        try {
            return new SimpleDateFormat("EEE", Locale.getDefault()).format(fullFormatter.toCalendar(date.substring(0, 10).replace('/', '-')).getTime());
        } catch (ParseException | RuntimeException e) {
            return "";
        }
    }

    /** Milliseconds from now (the user's clock) to a time "yyyy/MM/dd HH:mm"; 0 when it does not read. */
    public static long getTimeDiff(String userId, String time) {
        try {
            return new Formatter("yyyy/MM/dd HH:mm").toCalendar(time).getTimeInMillis() - System.currentTimeMillis();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    /** Reads dates as the server sends them. */
    public static final Formatter parser = defaultFormatter;
    /** A time of day; a date with its year. */
    public static final Formatter timeFormatter = new Formatter("HH:mm"), dateFormatter = fullFormatter;
    /** The one DateUtils, for the callers that reach its instance methods. */
    public static final DateUtils instance = new DateUtils();
    /** The same object as instance. */
    public static final DateUtils shared = instance;

    /** The year, month (1-12) and day of today moved by that many days. */
    public static int[] getDateParts(int offsetDays) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now());
        day.add(Calendar.DAY_OF_MONTH, offsetDays);
        return new int[]{day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)};
    }

    private DateUtils() {
    }

    /** Days from today to the day of the date ("yyyy-MM-dd..."): 0 today, 1 tomorrow, -1 yesterday. */
    public int daysUntil(String date) {
        try {
            Calendar day = fullFormatter.toCalendar(date.substring(0, 10));
            Calendar today = fullFormatter.toCalendar(fullFormatter.format(fullFormatter.toCalendar(now())));
            return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    /** Days from the first date to the second ("yyyy-MM-dd..."): 0 for the same day, negative when the second comes first. */
    public int daysBetween(String start, String end) {
        try {
            long from = fullFormatter.toCalendar(start.substring(0, 10)).getTimeInMillis();
            long to = fullFormatter.toCalendar(end.substring(0, 10)).getTimeInMillis();
            return (int) Math.round((to - from) / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    /** The date (as the server sends it, with or without its time) in the pattern; one that does not read stays as it is. */
    public String format(String date, String pattern) {
        try {
            return new Formatter(pattern).format(read(date));
        } catch (ParseException | RuntimeException e) {
            return date;
        }
    }

    /** The day ("MM/dd", or "yyyy/MM/dd" withYear) of a date "yyyy-MM-dd..."; withWeekday adds its weekday. The pattern "" is the default. */
    public String formatDate(String date, String pattern, boolean withYear, boolean withWeekday) {
        String day = format(date, pattern == null || pattern.isEmpty() ? (withYear ? "yyyy/MM/dd" : "MM/dd") : pattern);
        return withWeekday ? day + " " + getWeekday(date) : day;
    }

    /** When something happened, shortly: the time today, month and day with the time this year, else the date. */
    public String formatTime(String date) {
        try {
            Calendar when = read(date);
            Calendar now = fullFormatter.toCalendar(now());
            if (fullFormatter.format(when).equals(fullFormatter.format(now))) return timeFormatter.format(when);
            if (when.get(Calendar.YEAR) == now.get(Calendar.YEAR)) return new Formatter("MM-dd HH:mm").format(when);
            return fullFormatter.format(when);
        } catch (ParseException | RuntimeException e) {
            return date;
        }
    }

    /** Today as "yyyy-MM-dd". */
    public String getCurrentDate() {
        return fullFormatter.format(fullFormatter.toCalendar(now()));
    }

    /** Whether the date ("yyyy-MM-dd...") is today. */
    public boolean isToday(String date) throws ParseException {
        return fullFormatter.format(read(date)).equals(getCurrentDate());
    }

    /** The date (as the server sends it, with or without its time); a text that does not read is refused. */
    public Date parseDate(String date) {
        try {
            return read(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
    }

    /** Today's date: "yyyy-MM-dd" with its year, else "MM-dd". */
    public String getTodayDate(boolean withYear) {
        return (withYear ? fullFormatter : currentYearFormatter).format(fullFormatter.toCalendar(now()));
    }

    private static long now() {
        return AppConfig.services.clock.getCurrentTime();
    }

    private static Calendar read(String date) throws ParseException {
        return date.length() > 10 ? defaultFormatter.toCalendar(date) : fullFormatter.toCalendar(date);
    }

    /** Today's month (1 to 12) and day of the month; getMonth and getDay are other names. */
    public static int currentMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public static int currentDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public static int getMonth() {
        return currentMonth();
    }

    public static int getDay() {
        return currentDay();
    }
}
