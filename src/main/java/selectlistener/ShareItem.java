package selectlistener;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;

/** What a picked book or share is shared as: its content id, kind and title. */
public class ShareItem {
    public String id;
    public String title;
    public eContentType contentType;
    public eBookType bookType;
    /** How the book's lessons are assessed by voice, where it says. */
    public eVoiceAssessType voiceAssessType;

    public static ShareItem fromMedia(SMedia media) {
        ShareItem item = new ShareItem();
        item.id = media.mediaId;
        item.title = media.title;
        item.contentType = media.contentType;
        item.bookType = media.bookType;
        item.voiceAssessType = media.voiceAssess;
        return item;
    }

    public static ShareItem fromShare(SShare share) {
        ShareItem item = new ShareItem();
        item.id = share.mediaId;
        item.title = share.title;
        item.contentType = share.contentType;
        item.bookType = share.bookType;
        item.voiceAssessType = share.voiceAssess;
        return item;
    }
}
