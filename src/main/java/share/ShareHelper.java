package share;

import android.app.Activity;
import android.content.Context;

import com.quanevan.service.social.model.eShareUrlType;

import callback.Callback;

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

    /**
     * Shares a page of a clock-in activity (its ranking ...) on the date, with its title, subtitle
     * and picture; the callback hears when the share sheet closes.
     */
    public static void share(Context context, String shareAssignmentId, String title, String subtitle, String snapshotUrl, eShareUrlType urlType,
                             String date, String totalDays, String startDate, String endDate, boolean landscape, Callback<Boolean> closed) {
        String link = "share/" + shareAssignmentId + "/" + urlType + "?date=" + date + "&totalDays=" + totalDays + "&start=" + startDate + "&end=" + endDate;
        ShareSheet.show((Activity) context, title, subtitle, snapshotUrl, link).setOnDismissListener(dialog -> closed.onResult(true));
    }

    /** Offers what the params hold (the text and link only where they are enabled) to share. */
    public static void share(Activity activity, ShareParams params) {
        ShareSheet.show(activity, params.isShowTitleBar() ? params.title : null, params.isTextEnabled() ? params.text : "", params.imagePath,
                params.isLinkEnabled() ? params.link : "");
    }
}
