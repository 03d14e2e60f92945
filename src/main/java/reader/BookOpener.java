package reader;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.eOpenType;

import callback.FinishCallback;
import story.StoryLauncher;

/** Opens a book in the book view, by its share or by its content id. */
public final class BookOpener {
    private BookOpener() {
    }

    /** Whether the book has anything to offer beside plain reading (then it opens in play mode). */
    public static boolean hasExtraFeatures(boolean playRecord, boolean record, boolean accompaniment, boolean exam, boolean accompanimentH5, boolean intensiveCourses) {
        return playRecord || record || accompaniment || exam || accompanimentH5 || intensiveCourses;
    }

    public static void openShare(BaseActivity activity, SShare share, eLoadStoryType loadType, eBVShowType showType, eOpenType openType, boolean forceRecord, FinishCallback callback) {
        StoryLauncher.openStoryWithOption(activity, share, loadType, showType, openType, forceRecord, callback);
    }

    /** Opens the share (a picked public book) in the reader; path and bind kind are the reader's, as in openContent. */
    public static void open(BaseActivity activity, SShare share, eLoadStoryType loadType, eBVShowType showType, eOpenType openType, FinishCallback callback,
                            String path, eBindType bindType) {
        openShare(activity, share, loadType, showType, openType, false, callback);
    }

    /** The bound book of that content id, under the title (the kind it is bound for is the reader's). */
    public static void openContent(BaseActivity activity, String contentId, int lessonIndex, eLoadStoryType loadType, eBVShowType showType, eOpenType openType,
                                   boolean forceRecord, FinishCallback callback, String title, eBindType bindType) {
        SShare share = new SShare();
        share.mediaId = contentId;
        share.title = title;
        openShare(activity, share, loadType, showType, openType, forceRecord, callback);
    }
}
