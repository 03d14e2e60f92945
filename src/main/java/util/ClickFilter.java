package util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/** Drops the second of two taps that come too fast after each other on one view (a double tap). */
public final class ClickFilter {
    static final long MIN_INTERVAL_MS = 500;
    private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    private static long lastAllowedClick = -MIN_INTERVAL_MS;

    private ClickFilter() {
    }

    /** Whether this tap follows the last tap on the same view within the minimum interval. */
    public static boolean isFastClick(View view) {
        long now = SystemClock.uptimeMillis();
        Long last = lastClickTimes.put(view, now);
        return last != null && now - last < MIN_INTERVAL_MS;
    }

    /** Whether a tap (on any view) is let through: not within the minimum interval of the last one let through. */
    public static boolean isClickAllowed() {
        long now = SystemClock.uptimeMillis();
        if (now - lastAllowedClick < MIN_INTERVAL_MS) return false;
        lastAllowedClick = now;
        return true;
    }
}
