package scheduler;

import android.content.Context;

import com.quanevan.service.social.model.BindBookResponse;

import callback.FinishCallback;

/** Sync learning's schedule: follows the book that the user binds, kept on the device. */
public class SchedulerManager {
    private static final String PREFS = "sync_learning_schedule";

    /**
     * With schedule set, the bound book becomes the one that sync learning schedules, and the
     * callback hears true once it is kept; without, nothing changes and it hears false.
     */
    public void onBookBound(Context context, BindBookResponse book, boolean schedule, FinishCallback callback) {
        boolean scheduled = schedule && book != null && book.contentId != null
                && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("contentId", book.contentId).putString("title", book.title).commit();
        callback.onFinish(scheduled);
    }
}
