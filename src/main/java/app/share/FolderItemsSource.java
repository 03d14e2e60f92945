/*
 * Sends a tapped share of a group's folder down one of two paths: a locked share goes to the lock
 * dialog, and any other opens in the reader as a lesson record in play mode. The source always
 * reports itself enabled and of the book media type.
 */
package app.share;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;

import app.garvatia.ShareSource;
import callback.FinishCallback;
import reader.BookOpener;
import unlock.LockDialogHelper;

/** Opens the books tapped in a folder of a group's books: a locked one only tells that it is locked. */
public class FolderItemsSource implements ShareSource {
    private final BaseActivity activity;

    public FolderItemsSource(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void selectShare(SShare share, FinishCallback callback) {
        // A null callback becomes a do-nothing one, so either branch below can pass it on and call
        // it.
        FinishCallback done = callback != null ? callback : success -> {
        };
        if (share.isLock) {
            LockDialogHelper.show(activity, share, done);
        } else {
            // The null argument and false are passed through as they stand.
            BookOpener.openShare(activity, share, eLoadStoryType.lessonRecord, eBVShowType.Play, null, false, done);
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public eQueryMeidaType getType() {
        return eQueryMeidaType.book;
    }
}
