// Stand-in for the analytics service's action tracking (not rebuilt): each tracked action goes to
// the log.
package tracking;

import android.util.Log;

public final class ActionTracker {
    public void onAction() {
        Log.d("ActionTracker", "action");
    }

    /** An action of the app's numbered events, with what came with it. */
    public void record(int eventId, Object extra) {
        Log.d("ActionTracker", "event " + eventId + " " + extra);
    }
}
