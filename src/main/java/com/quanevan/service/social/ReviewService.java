package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.eReviewType;

/** A teacher's reviews of the works of a clock-in activity. */
public class ReviewService extends BaseService {
    public ReviewService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "review";
    }

    /** Reviews the works of the activity done between the dates ("yyyy-MM-dd") that wait for a comment. */
    public void submitReview(eReviewType reviewType, String shareAssignmentId, String startDate, String endDate, ResponseCallback<ApiResult> callback) {
        send("submitReview", ApiResult.class, callback, "reviewType", reviewType, "shareAssignmentId", shareAssignmentId,
                "startDate", startDate, "endDate", endDate);
    }
}
