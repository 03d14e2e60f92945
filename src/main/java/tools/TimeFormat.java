package tools;

import timeformat.DurationFormatter;

/** Player times, given in milliseconds. */
public final class TimeFormat {
    private TimeFormat() {
    }

    /** 125700 ms gives "02:05". */
    public static String format(int millis) {
        return DurationFormatter.format(millis / 1000);
    }

    /** The same as format. */
    public static String formatDuration(int millis) {
        return format(millis);
    }
}
