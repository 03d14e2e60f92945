// Stand-in for the analytics service's click tracking (not rebuilt): each tracked click goes to
// the log with the view's id name; a tracked web page is shown.
package tracking;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import web.WebPageController;

public final class ClickTracker {
    private ClickTracker() {
    }

    public static void onClick(View view) {
        if (view == null) return;
        String name = view.getClass().getSimpleName();
        try {
            if (view.getId() != View.NO_ID) name = view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException generatedId) {
            // an id made at run time has no name: the class name stands
        }
        Log.d("ClickTracker", name);
    }

    /** The user let go of a seek bar that was dragged: logged as a tap on it. */
    public static void onSeek(View seekBar) {
        onClick(seekBar);
    }

    /** Other names of onSeek, as callers use them. */
    public static void onSeekBarStop(View seekBar) {
        onSeek(seekBar);
    }

    public static void onSeekStop(View seekBar) {
        onSeek(seekBar);
    }

    /** A tap on the row at position of a list: logged as a tap on the row's view. */
    public static void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        onClick(view);
    }

    /** Tracks the visits of a web page, and shows it. */
    public static void attach(WebPageController page, String url) {
        Log.d("ClickTracker", "page " + url);
        page.load(url);
    }

    /** A field that took or lost the focus (logged as a click is). */
    public static void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) onClick(view);
    }
}
