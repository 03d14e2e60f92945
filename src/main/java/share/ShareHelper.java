package share;

import android.app.Activity;
import android.content.Context;

import com.quanevan.service.social.model.eShareUrlType;

import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.inst.R;

import java.util.List;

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

    /**
     * Shares books and works (one or several) to outside apps: how many they are, the cover, and
     * the link to the share page of all of them. Where the target is a group (its id and name),
     * the sheet is titled with it and the link names it.
     */
    public static void share(Activity activity, String groupId, String groupName, boolean landscape, List<ShareParamter> contents, String coverUrl) {
        if (contents == null || contents.isEmpty()) return;
        StringBuilder ids = new StringBuilder();
        for (ShareParamter content : contents) {
            ids.append(ids.length() == 0 ? "" : ",").append(content.mContentType).append(':').append(content.mContentId);
        }
        String title = activity.getResources().getQuantityString(R.plurals.share_contents_title, contents.size(), contents.size());
        ShareSheet.show(activity, groupName != null ? groupName : title, title, coverUrl, "share/contents?ids=" + ids + (groupId != null ? "&group=" + groupId : ""));
    }

    /** Offers what the params hold (the text and link only where they are enabled) to share. */
    public static void share(Activity activity, ShareParams params) {
        ShareSheet.show(activity, params.isShowTitleBar() ? params.title : null, params.isTextEnabled() ? params.text : "", params.imagePath,
                params.isLinkEnabled() ? params.link : "");
    }
    /**
     * Shares one content (of the maker named, its type and id) to outside apps, titled where asked;
     * the link to its page goes with it where the link is asked and sharing to others is allowed
     * (a video's page plays it). The callback (may be null) hears when the sheet closes.
     */
    public static void share(Activity activity, String userName, com.quanevan.service.common.model.eContentType contentType, String contentId,
                             String title, String snapshotUrl, boolean landscape, boolean withTitle, boolean toOthers, boolean asPoster,
                             boolean hasVideo, boolean withLink, Callback<Boolean> closed) {
        String link = withLink && toOthers ? "share/content/" + contentType + "/" + contentId + (hasVideo ? "?play=video" : "") : "";
        android.app.Dialog sheet = ShareSheet.show(activity, withTitle ? title : null, userName == null ? "" : userName, snapshotUrl, link);
        if (closed != null) sheet.setOnDismissListener(dialog -> closed.onResult(true));
    }
}
