package bookviews;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;

import app.garvatia.ShareSource;
import callback.FinishCallback;
import selection.CourseProvider;

/**
 * The shares in one folder of a class's shares. Picks go through the source the folder was
 * opened from, where one is set; in folder mode a folder inside opens in place.
 */
public class ShareMemberListView extends ShareListView {
    private ShareSource source;
    private boolean folderMode;

    public ShareMemberListView(BaseActivity activity, CourseProvider gate) {
        super(activity, gate, false);
        setShareCallback((share, from, finish) -> {
            if (folderMode && (share.isFolder() || share.isCoursewareGroup())) {
                setTitle(share.title);
                setFolder(share.mediaId);
                return false;
            }
            return true;
        });
    }

    public void setFolderMode(boolean folderMode) {
        this.folderMode = folderMode;
    }

    public void setShareSource(ShareSource source) {
        this.source = source;
    }

    public void openFolder(String folderId) {
        setFolder(folderId);
    }

    public void openCoursewareGroup(String groupId) {
        setCoursewareGroup(groupId);
    }

    @Override
    public void selectShare(SShare share, FinishCallback callback) {
        if (source != null && source.isEnabled()) {
            source.selectShare(share, callback);
        } else {
            super.selectShare(share, callback);
        }
    }
}
