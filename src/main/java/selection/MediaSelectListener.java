package selection;

import com.quanevan.service.media.model.SMedia;

import callback.FinishCallback;

/** Takes the books (media) that a picker's pages choose. */
public interface MediaSelectListener {
    /** Takes a picked book; the outcome reaches the callback. */
    boolean selectMedia(SMedia media, FinishCallback callback);
}
