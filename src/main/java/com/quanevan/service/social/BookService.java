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
    /**
     * A page of the library's books of the organisation (orgId "0": the institution's), in the
     * folder (none: the top level), whose title holds the keyword (none: all), in their order;
     * folders come first.
     */
    public void getBooks(String orgId, String folderId, String keyword, int start, int count, ResponseCallback<com.quanevan.service.social.model.PapersResponse> callback) {
        send("getBooks", com.quanevan.service.social.model.PapersResponse.class, callback, "orgId", orgId, "folderId", folderId, "keyword", keyword,
                "start", start, "count", count);
    }

    /** Adds the content (a book, a media or a work, by its id) to the library's top level, once. */
    public void addBook(String orgId, String mediaId, com.quanevan.service.common.model.eContentType contentType, String title, String snapshotUrl,
                        ResponseCallback<ApiResult> callback) {
        send("addBook", ApiResult.class, callback, "orgId", orgId, "mediaId", mediaId, "contentType", contentType, "title", title,
                "snapshotUrl", snapshotUrl);
    }
}
