/*
 * Copies the same fields out of an SShare or an SMedia into one flat holder, so a pick made either
 * way reaches the playlist in one shape. toShare turns that holder back into a new SShare. The
 * media route sets no lesson count, so such an item carries 0 lessons, and toShare passes that 0
 * on.
 */
package selector;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;

/** A picked book or work, whichever it was picked as (a share or a media): what the playlist needs of it. */
public class MediaItem {
    public String mediaId;
    public String title;
    public String snapshotUrl;
    /**
     * Set only by fromShare; an item built fromMedia keeps int's default of 0.
     */
    public int lessonCount;
    public eBookType bookType;
    public eContentType contentType;
    public eVoiceAssessType voiceAssessType;

    public static MediaItem fromShare(SShare share) {
        MediaItem item = new MediaItem();
        item.mediaId = share.mediaId;
        item.title = share.title;
        item.snapshotUrl = share.snapshotUrl;
        item.lessonCount = share.lessonCount;
        item.bookType = share.bookType;
        item.contentType = share.contentType;
        item.voiceAssessType = share.voiceAssess;
        return item;
    }

    public static MediaItem fromMedia(SMedia media) {
        MediaItem item = new MediaItem();
        item.mediaId = media.mediaId;
        item.title = media.title;
        item.snapshotUrl = media.snapshotUrl;
        item.bookType = media.bookType;
        item.contentType = media.contentType;
        item.voiceAssessType = media.voiceAssess;
        return item;
    }

    /** The item as a share of its book (for the playlist). */
    public SShare toShare() {
        // Each call builds a new share and copies onto it only the seven fields this item holds.
        SShare share = new SShare();
        share.mediaId = mediaId;
        share.title = title;
        share.snapshotUrl = snapshotUrl;
        share.lessonCount = lessonCount;
        share.bookType = bookType;
        share.contentType = contentType;
        share.voiceAssess = voiceAssessType;
        return share;
    }
}
