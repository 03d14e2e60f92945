package com.quanevan.service.community;

import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.community.model.MomentDetailResponse;
import com.quanevan.service.community.model.MomentListResponse;

/** The class circle: the moments the institution's users post. */
public class CommunityService extends BaseService {
    public CommunityService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "community";
    }

    /** The moment with its whole text. */
    public void getMomentDetail(long momentId, ResponseCallback<MomentDetailResponse> callback) {
        send("getMomentDetail", MomentDetailResponse.class, callback, "momentId", momentId);
    }

    /** A page of the moments, the newest first. */
    public void getMoments(int skip, int take, ResponseCallback<MomentListResponse> callback) {
        send("getMoments", MomentListResponse.class, callback, "skip", skip, "take", take);
    }

    /** Likes the moment as the signed-in user, or takes the like back. */
    public void likeMoment(long momentId, boolean like, ResponseCallback<ApiResult> callback) {
        send("likeMoment", ApiResult.class, callback, "momentId", momentId, "like", like);
    }
}
