package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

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

    /** The weekday of a "yyyy-MM-dd" date (Mon, Tue ...); "" for any other text. */
    public static String getWeekDay(String date) {
        return formatSuffix(date);
    }

    /** The time in milliseconds of a date read in the pattern. */
    public static long parseToMillis(String pattern, String date) throws ParseException {
        return strict(pattern).parse(date).getTime();
    }

    private static SimpleDateFormat strict(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setLenient(false);
        return format;
    }
}
