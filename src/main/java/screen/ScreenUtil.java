package screen;

import android.app.Activity;

/** The screen's size as an activity sees it. */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
