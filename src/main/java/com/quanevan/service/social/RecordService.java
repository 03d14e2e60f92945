package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.UserRecordResponse;

/** The signed-in user's reading records (where the user stopped in each book or series). */
public class RecordService extends BaseService {
    public RecordService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "record";
    }

    /** The user's records in that series (its media id), the latest first. */
    public void getUserRecords(String mediaId, ResponseCallback<UserRecordResponse> callback) {
        send("getUserRecords", UserRecordResponse.class, callback, "mediaId", mediaId);
    }

    /** Keeps that the signed-in user read the lesson now. */
    public void addRecord(String lessonId, ResponseCallback<com.quanevan.service.common.ApiResult> callback) {
        send("addRecord", com.quanevan.service.common.ApiResult.class, callback, "lessonId", lessonId);
    }

    /** Records that the signed-in user used the book (its content type). */
    public void addMediaRecord(String mediaId, com.quanevan.service.common.model.eContentType contentType,
                               ResponseCallback<com.quanevan.service.common.ApiResult> callback) {
        send("addMediaRecord", com.quanevan.service.common.ApiResult.class, callback, "mediaId", mediaId, "contentType", contentType);
    }

    /** A page of the user's reading history (each book where the user stopped), the latest first. */
    public void getRecords(String userId, int start, int count, ResponseCallback<UserRecordResponse> callback) {
        send("getRecords", UserRecordResponse.class, callback, "userId", userId, "start", start, "count", count);
    }

    /** Drops the user's records of the book (its content type). */
    public void delete(String userId, String mediaId, com.quanevan.service.common.model.eContentType contentType,
                       ResponseCallback<com.quanevan.service.common.ApiResult> callback) {
        send("delete", com.quanevan.service.common.ApiResult.class, callback, "userId", userId, "mediaId", mediaId, "contentType", contentType);
    }

    /** Drops all of the user's records. */
    public void clearAll(String userId, ResponseCallback<com.quanevan.service.common.ApiResult> callback) {
        send("clearAll", com.quanevan.service.common.ApiResult.class, callback, "userId", userId);
    }
}
