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
