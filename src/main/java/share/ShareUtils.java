package share;

import android.app.Activity;

import com.quanevan.service.common.model.eContentType;

import sharesheet.ShareSheet;

/** Shares a student's work, or its study record, to outside apps through the share sheet. */
public final class ShareUtils {
    private ShareUtils() {
    }

    /** The work (content) of the user, under the share's title and description, linked to its share page. */
    public static void shareProduct(Activity activity, String contentId, String title, String shareId, eContentType contentType, String userId, String desc) {
        ShareSheet.show(activity, title, desc, null, "share/" + shareId + "/product/" + contentType + "/" + contentId + "?user=" + userId);
    }

    /** The study record made of the user's work, with its picture, linked to the record's page. */
    public static void shareClockRecord(Activity activity, String recordId, eContentType contentType, String title, String desc, String snapshotUrl,
                                        String contentId, String userId) {
        ShareSheet.show(activity, title, desc, snapshotUrl, "share/record/" + recordId + "/" + contentType + "/" + contentId + "?user=" + userId);
    }
}
