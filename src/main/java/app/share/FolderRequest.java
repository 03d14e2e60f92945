package app.share;

import com.quanevan.common.UI.activity.BaseActivity;

import bookviews.ShareMemberListView;
import listeners.CloseListener;
import selection.CourseProvider;

/**
 * The page of a folder of a group's shares, over the list it was opened from: a folder inside
 * opens in its place, back closes it. A tapped share opens through the source, or, on a page
 * that picks, goes to the gate.
 */
public class FolderRequest extends ShareMemberListView {
    public FolderRequest(BaseActivity activity, String folderId, FolderItemsSource source, CloseListener closeListener, String title,
                         boolean picks, CourseProvider gate) {
        super(activity, gate);
        setTitle(title);
        setFolderMode(true);
        setShareSource(picks ? null : source);
        setBackListener(v -> closeListener.onClose());
        openFolder(folderId);
    }
}
