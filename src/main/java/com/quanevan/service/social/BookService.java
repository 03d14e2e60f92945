package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.social.model.BindBookResponse;

/** The books of the signed-in user: the book bound for each kind of learning. */
public class BookService extends BaseService {
    public BookService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "book";
    }

    /** Binds the book (mediaId) for the kind of learning; with no mediaId, answers the book bound now (none: no contentId). */
    public void bindBook(String mediaId, eBindType type, ResponseCallback<? super BindBookResponse> callback) {
        send("bindBook", BindBookResponse.class, callback::onResponse, "mediaId", mediaId, "bindType", type);
    }

    /** Moves the book (share) of the course to the place index (from 0). */
    public void setBookOrder(String orgId, String courseId, String index, ResponseCallback<ApiResult> callback) {
        send("setBookOrder", ApiResult.class, callback, "orgId", orgId, "courseId", courseId, "index", index);
    }

    /** Removes the book (share) from the institution's books. */
    public void removeBook(String orgId, String shareId, ResponseCallback<ApiResult> callback) {
        send("removeBook", ApiResult.class, callback, "orgId", orgId, "shareId", shareId);
    }
}
