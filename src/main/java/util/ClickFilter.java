package util;

import android.os.SystemClock;
import android.view.View;

/** Drops the second of two taps that come too fast after each other (a double tap on a button). */
public final class ClickFilter {
    static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;
    private static int lastViewId;

    private ClickFilter() {
    }

    /** Whether this tap follows the last tap on the same view within the minimum interval. */
    public static boolean isFastClick(View view) {
        long now = SystemClock.uptimeMillis();
        boolean fast = view.getId() == lastViewId && now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        lastViewId = view.getId();
        return fast;
    }
}
