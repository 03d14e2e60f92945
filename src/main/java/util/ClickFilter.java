package util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/** Drops the second of two taps that come too fast after each other on one view (a double tap). */
public final class ClickFilter {
    static final long MIN_INTERVAL_MS = 500;
    private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    private ClickFilter() {
    }

    /** Whether this tap follows the last tap on the same view within the minimum interval. */
    public static boolean isFastClick(View view) {
        long now = SystemClock.uptimeMillis();
        Long last = lastClickTimes.put(view, now);
        return last != null && now - last < MIN_INTERVAL_MS;
    }
}
