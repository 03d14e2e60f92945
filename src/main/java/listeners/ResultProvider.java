package listeners;

import android.content.Intent;

import com.quanevan.service.social.model.SShare;

import callback.FinishCallback;

/** The caller's side of a content picker: takes the picked lessons and writes them into the picker's result. */
public interface ResultProvider {
    /** Takes a picked share; the outcome reaches the callback. */
    void handleShare(SShare share, FinishCallback callback);

    /** Whether picks add up (the picker stays open) instead of returning at once. */
    boolean isMultiSelect();

    /** Writes what was picked into the result intent. */
    void applyResult(Intent intent);
}
