package share;

import android.app.Activity;

import sharesheet.ShareSheet;

/** Shares the app's content to outside apps through the share sheet. */
public final class ShareHelper {
    private ShareHelper() {
    }

    /**
     * Shares a study record that the server made shareable: its title, description and snapshot,
     * and the link to the record's share page.
     */
    public static void shareRecord(Activity activity, String recordId, String title, String description, String snapshotUrl, String shareId) {
        ShareSheet.show(activity, title, description, snapshotUrl, "share/" + shareId + "/record/" + recordId);
    }

    /** Offers what the params hold (the text and link only where they are enabled) to share. */
    public static void share(Activity activity, ShareParams params) {
        ShareSheet.show(activity, params.isShowTitleBar() ? params.title : null, params.isTextEnabled() ? params.text : "", params.imagePath,
                params.isLinkEnabled() ? params.link : "");
    }
}
