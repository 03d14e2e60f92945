package story;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.eOpenType;
import com.quanevan.tyty.inst.R;

import callback.FinishCallback;

/**
 * Opens a shared book in the book view (the reader is not rebuilt: {@link StoryActivity} shows the
 * book it is handed). A share that names no content cannot be opened, and the callback hears false.
 */
public final class StoryLauncher {
    private StoryLauncher() {
    }

    public static void openStory(BaseActivity activity, SShare share, eLoadStoryType loadType, eBVShowType showType, eOpenType openType, FinishCallback callback) {
        openStoryWithOption(activity, share, loadType, showType, openType, false, callback);
    }

    public static void openStoryWithOption(BaseActivity activity, SShare share, eLoadStoryType loadType, eBVShowType showType, eOpenType openType,
                                           boolean forceRecord, FinishCallback callback) {
        boolean opens = share != null && share.mediaId != null && !share.mediaId.isEmpty();
        if (opens) {
            activity.startActivity(new Intent(activity, StoryActivity.class).putExtra("share", share)
                    .putExtra("showType", showType == null ? eBVShowType.Play : showType).putExtra("record", loadType == eLoadStoryType.lessonRecord || forceRecord));
        }
        if (callback != null) callback.onFinish(opens);
    }

    /** Opens the book (its media id) at the lesson; the callback hears whether it opened. */
    public static void startStory(BaseActivity activity, String mediaId, int lessonIndex, eLoadStoryType loadType, eBVShowType showType, eOpenType openType,
                                  FinishCallback callback) {
        SShare share = new SShare();
        share.mediaId = mediaId;
        openStory(activity, share, loadType, showType, openType, callback);
    }

    /** The same, of a paid book of the type, which opens bound (the bind kind); paid books open only where the type is bought. */
    public static void startPaidStory(BaseActivity activity, String mediaId, int lessonIndex, eLoadStoryType loadType, eBVShowType showType, eOpenType openType,
                                      boolean forceRecord, FinishCallback callback, String paidBookType, com.quanevan.service.common.model.eBindType bindType) {
        if (!com.quanevan.tyty.common.app.AppConfig.features.canUserPaidBook(paidBookType)) {
            if (callback != null) callback.onFinish(false);
            return;
        }
        SShare share = new SShare();
        share.mediaId = mediaId;
        openStoryWithOption(activity, share, loadType, showType, openType, forceRecord, callback);
    }

    /** Opens a user-made content (agc, or a show made on one) in the book view; the switches (record, score) are the share's. */
    public static void playAgc(BaseActivity activity, SShare share, eLoadStoryType loadType, boolean forceRecord, boolean fromTask, FinishCallback callback) {
        openStoryWithOption(activity, share, loadType, eBVShowType.Play, null, forceRecord, callback);
    }

    /** The same as playAgc. */
    public static void openAgc(BaseActivity activity, SShare share, eLoadStoryType loadType, boolean forceRecord, boolean fromTask, FinishCallback callback) {
        playAgc(activity, share, loadType, forceRecord, fromTask, callback);
    }

    /** Opens an edu book (its share) in the mode. */
    public static void playEduBook(BaseActivity activity, SShare share, eLoadStoryType loadType, eBVShowType showType, eOpenType openType, FinishCallback callback) {
        openStory(activity, share, loadType, showType, openType, callback);
    }

    public static void openEduBook(BaseActivity activity, SShare share, eLoadStoryType loadType, eBVShowType showType, eOpenType openType, FinishCallback callback) {
        openStory(activity, share, loadType, showType, openType, callback);
    }

    public static void openBook(BaseActivity activity, SShare share, eLoadStoryType loadType, eBVShowType showType, eOpenType openType, FinishCallback callback) {
        openStory(activity, share, loadType, showType, openType, callback);
    }

    /**
     * Plays a show (a user's work on the book's lesson) in the book view. The book's lesson opens,
     * titled by the show; the remaining switches (record, share, score, the assessment kind) are
     * the player's own and are not rebuilt here.
     */
    public static void playShow(BaseActivity activity, com.quanevan.tyty.common.model.bookview.book.BVStoryBook book, eBVShowType showType,
                                com.quanevan.service.media.model.SShow show, boolean readOnly, boolean record, String showId, String workcellId,
                                String taskId, boolean share, boolean score, com.quanevan.service.media.model.eVoiceAssessType assessType,
                                boolean fromTask, boolean autoRecord) {
        SShare opened = new SShare();
        opened.mediaId = book.getMediaId();
        opened.lessonId = book.getLessonId();
        opened.title = show == null ? book.getTitle() : show.title;
        opened.snapshotUrl = book.getCoverUrl();
        openStoryWithOption(activity, opened, eLoadStoryType.noRecord, showType, null, record, null);
    }

    public static void openShow(BaseActivity activity, com.quanevan.tyty.common.model.bookview.book.BVStoryBook book, eBVShowType showType,
                                com.quanevan.service.media.model.SShow show, boolean readOnly, boolean record, String showId, String workcellId,
                                String taskId, boolean share, boolean score, com.quanevan.service.media.model.eVoiceAssessType assessType,
                                boolean fromTask, boolean autoRecord) {
        playShow(activity, book, showType, show, readOnly, record, showId, workcellId, taskId, share, score, assessType, fromTask, autoRecord);
    }

    /** The book view: the book's cover and title, in the mode it was opened in. */
    public static class StoryActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_story);
            SShare share = (SShare) getIntent().getSerializableExtra("share");
            ((TextView) findViewById(R.id.story_title)).setText(share.title);
            ((TextView) findViewById(R.id.story_mode)).setText(getIntent().getSerializableExtra("showType").toString());
            AppConfig.imageLoader.display(share.snapshotUrl, (ImageView) findViewById(R.id.story_cover), R.drawable.ls_book_default);
        }
    }
}
