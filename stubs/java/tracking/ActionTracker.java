// Stand-in for the analytics service's action tracking (not rebuilt): each tracked action goes to
// the log.
package tracking;

import android.util.Log;

public final class ActionTracker {
    public void onAction() {
        Log.d("ActionTracker", "action");
    }
}
