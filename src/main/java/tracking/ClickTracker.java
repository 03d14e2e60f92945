package tracking;

import android.util.Log;
import android.view.View;

/**
 * Stand-in for the analytics service's click tracking (not rebuilt): each tracked click goes to
 * the log with the view's id name.
 */
public final class ClickTracker {
    private ClickTracker() {
    }

    public static void onClick(View view) {
        if (view == null) return;
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
        Log.d("ClickTracker", name);
    }
}
