package listener;

import android.content.Intent;

import com.quanevan.service.social.model.SShare;

import callback.FinishCallback;

/** Takes the lessons and other shares a picker sends it, and writes the choice into the picker's result. */
public interface ShareResultListener {
    boolean isMultiSelect();

    void selectShare(SShare share, FinishCallback callback);

    void fillResult(Intent data);
}
