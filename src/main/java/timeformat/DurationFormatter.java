package timeformat;

import java.util.Locale;

/** Lengths of time as players show them. */
public final class DurationFormatter {
    private DurationFormatter() {
    }

    /** Seconds as "mm:ss" (125 gives "02:05"), with hours in front from an hour up ("1:01:05"). */
    public static String format(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s) : String.format(Locale.ROOT, "%02d:%02d", m, s);
    }
}
