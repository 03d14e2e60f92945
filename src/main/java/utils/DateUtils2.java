package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import com.quanevan.tyty.common.tools.DateUtils;

/** Conversions of date texts. */
public final class DateUtils2 {
    private DateUtils2() {
    }

    /** The date (read in fromPattern) written in toPattern; a date that does not read stays as it is. */
    public static String convertFormat(String toPattern, String fromPattern, String date) {
        try {
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(strict(fromPattern).parse(date));
        } catch (ParseException | RuntimeException e) {
            return date;
        }
    }

    /** The weekday of a date that starts "yyyy-MM-dd" (Mon, Tue ...); "" for any other text. */
    public static String formatSuffix(String date) {
        try {
            return new SimpleDateFormat("EEE", Locale.getDefault()).format(strict("yyyy-MM-dd").parse(date.substring(0, 10)));
        } catch (ParseException | RuntimeException e) {
            return "";
        }
    }

    /** Whether the date ("yyyy-MM-dd...") falls in this year. */
    public static boolean isThisYear(String date) {
        return isSameYear(date, DateUtils.instance.getCurrentDate());
    }

    /** Whether both dates ("yyyy-MM-dd...") fall in one year. */
    public static boolean isSameYear(String date, String other) {
        return date != null && other != null && date.length() >= 4 && date.regionMatches(0, other, 0, 4);
    }

    /** Whether the day of the date (read in the pattern) is before today. */
    public static boolean isPastDate(String date, String pattern) {
        return DateUtils.instance.daysUntil(convertFormat("yyyy-MM-dd", pattern, date)) < 0;
    }

    /** A span of days, "MM.dd-MM.dd" (with the years when they are not this year's). */
    public static String formatDateRange(String start, String end) {
        String pattern = isThisYear(start) && isThisYear(end) ? "MM.dd" : "yyyy.MM.dd";
        return DateUtils.instance.format(start, pattern) + "-" + DateUtils.instance.format(end, pattern);
    }

    /** The weekday of a "yyyy-MM-dd" date (Mon, Tue ...); "" for any other text. */
    public static String getWeekDay(String date) {
        return formatSuffix(date);
    }

    /** The time in milliseconds of a date read in the pattern. */
    public static long parseToMillis(String pattern, String date) throws ParseException {
        return strict(pattern).parse(date).getTime();
    }

    /** A span of two server dates ("yyyy-MM-dd HH:mm:ss") as "MM-dd ~ MM-dd"; a date that does not read stays as it is. */
    public static String formatRange(String start, String end) {
        return convertFormat("MM-dd", "yyyy-MM-dd HH:mm:ss", start) + " ~ " + convertFormat("MM-dd", "yyyy-MM-dd HH:mm:ss", end);
    }

    /** Whether a server time ("yyyy-MM-dd HH:mm:ss") is still to come; a time that does not read is not. */
    public static boolean isFuture(String time) {
        try {
            return parseToMillis("yyyy-MM-dd HH:mm:ss", time) > System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    private static SimpleDateFormat strict(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setLenient(false);
        return format;
    }

    /** Whether the text is a date of the pattern. */
    public static boolean isValidDate(String date, String pattern) {
        if (date == null) return false;
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.ROOT);
        format.setLenient(false);
        return format.parse(date, new java.text.ParsePosition(0)) != null;
    }
}
