package com.quanevan.service.media;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.media.model.MediasResponse;
import com.quanevan.service.media.model.SimpleLessonResponse;
import com.quanevan.tyty.common.model.bookview.book.StoryBooksResponse;

import bookmodel.BookItemsResponse;

/** The attainment (literacy) module's books: the user's collection, the books of a type, play history, story books. */
public class AttainmentService extends BaseService {
    public AttainmentService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "attainment";
    }

    /** The books the signed-in user collected. */
    public void getCollections(ResponseCallback<MediasResponse> callback) {
        send("getCollections", MediasResponse.class, callback);
    }

    /** The books of a type (a category; all when empty). */
    public void getBooks(String categoryId, ResponseCallback<BookItemsResponse> callback) {
        send("getBooks", BookItemsResponse.class, callback, "categoryId", categoryId);
    }

    /** The lessons the signed-in user played, the latest first. */
    public void getPlayHistory(ResponseCallback<SimpleLessonResponse> callback) {
        send("getPlayHistory", SimpleLessonResponse.class, callback);
    }

    /** The story books of a book (all when empty). */
    public void getStoryBooks(String mediaId, ResponseCallback<StoryBooksResponse> callback) {
        send("getStoryBooks", StoryBooksResponse.class, callback, "mediaId", mediaId);
    }
}
