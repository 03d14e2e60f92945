package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.ShareRankingResponse;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eMediaType;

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
}
