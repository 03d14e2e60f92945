package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.ShareRankingResponse;
import com.quanevan.service.social.model.ShareResponse;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eMediaType;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentSubview;

/** Shares: the institution's shared works, and sharing a work to a group or a friend. */
public class ShareService extends BaseService {
    /** The order of a list of shares. */
    public enum EStoryType {
        newest
    }

    public ShareService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "share";
    }

    /** The institution's shares of the kind, in the order, a page from start. */
    public void getShares(int start, int count, eMediaType mediaType, EStoryType order, ResponseCallback<SharesResponse> callback) {
        send("getShares", SharesResponse.class, callback, "start", start, "count", count, "mediaType", mediaType, "order", order);
    }

    /**
     * Shares shared to the class (groupId), in the folder (folderId; none: those in no folder),
     * whose title holds the keyword, of teachers only where asked, the newest first.
     */
    public void queryShares(String groupId, String folderId, String keyword, boolean teachersOnly, int start, int count,
                            ResponseCallback<SharesResponse> callback) {
        send("queryShares", SharesResponse.class, callback, "groupId", groupId, "folderId", folderId, "keyword", keyword,
                "teachersOnly", teachersOnly, "start", start, "count", count);
    }

    /**
     * A page (from 1, of size) of the exam papers of the teaching material (mediaId, under its
     * alias), of the chapter (none: all) whose name holds the keyword.
     */
    public void getExerciseList(int page, int size, String alias, String mediaId, String chapterId, String keyword,
                                ResponseCallback<com.quanevan.service.social.model.ExerciseInfoResponse> callback) {
        send("getExerciseList", com.quanevan.service.social.model.ExerciseInfoResponse.class, callback, "page", page, "size", size,
                "alias", alias, "mediaId", mediaId, "chapterId", chapterId, "keyword", keyword);
    }

    /** Shares the content where the option says, as the signed-in user. */
    public void share(ShareOption option, ResponseCallback<ApiResult> callback) {
        send("share", ApiResult.class, callback, "contentId", option.contentId, "shareType", option.shareType,
                "contentType", option.contentType, "targetId", option.targetId, "toReadingArea", option.toReadingArea);
    }

    public void share(String contentId, ShareOption.eShareType shareType, String targetId, eContentType contentType, ResponseCallback<ApiResult> callback) {
        share(ShareOption.createShareOptionNotToReadingArea(contentId, shareType, contentType, targetId), callback);
    }

    /** What a share of the clock-in activity's ranking (on the date, or over all its days when null) shows. */
    public void getShareRanking(String shareAssignmentId, String date, ResponseCallback<ShareRankingResponse> callback) {
        send("getShareRanking", ShareRankingResponse.class, callback, "shareAssignmentId", shareAssignmentId, "date", date);
    }

    /**
     * The contents a live class can show, of the source and folder, whose title holds the keyword,
     * the newest first (sortType 0) or by title (1), from index start, count of them.
     */
    public void getLiveContents(LiveContentSubview.eLiveContentType source, String folderId, String keyword, int sortType, int start, int count,
            ResponseCallback<SharesResponse> callback) {
        send("getLiveContents", SharesResponse.class, callback, "source", source, "folderId", folderId, "keyword", keyword,
                "sortType", sortType, "start", start, "count", count);
    }

    /** Shares the content to the category (shareType product_category, or all for books); the answer holds the share. */
    public void shareContent(String contentId, String categoryId, ShareOption.eShareType shareType, String price, eContentType contentType,
                             String groupId, ResponseCallback<ShareResponse> callback) {
        send("shareContent", ShareResponse.class, callback, "contentId", contentId, "categoryId", categoryId, "shareType", shareType,
                "price", price, "contentType", contentType, "groupId", groupId);
    }
}
