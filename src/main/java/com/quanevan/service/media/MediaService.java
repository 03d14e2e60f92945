package com.quanevan.service.media;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ApiResult;
import com.quanevan.service.media.model.GetMediaResponse;
import com.quanevan.service.media.model.PagesResponse;

/** Books (media) of the institution's material. */
public class MediaService extends BaseService {
    public MediaService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "media";
    }

    /** A page of the signed-in user's media of the query (made, favourites, all), of the book type, whose title holds the keyword. */
    public void getMyMedias(com.quanevan.service.media.model.eMyMediaQueryType queryType, com.quanevan.service.social.model.eBookType bookType,
                            String keyword, int start, int count, ResponseCallback<com.quanevan.service.media.model.MediasResponse> callback) {
        send("getMyMedias", com.quanevan.service.media.model.MediasResponse.class, callback, "queryType", queryType, "bookType", bookType,
                "keyword", keyword, "start", start, "count", count);
    }

    /** A page of the book's chapters in their order, each with its number of lessons. */
    public void getChapters(String mediaId, int start, int count, ResponseCallback<com.quanevan.service.media.model.ChaptersResponse> callback) {
        send("getChapters", com.quanevan.service.media.model.ChaptersResponse.class, callback, "mediaId", mediaId, "start", start, "count", count);
    }

    /** The book; version names the book's edition (null: the current one). */
    public void getMedia(String mediaId, String version, ResponseCallback<GetMediaResponse> callback) {
        send("getMedia", GetMediaResponse.class, callback, "mediaId", mediaId, "version", version);
    }

    /** The lesson's pages, from index start, count of them (-1: all). */
    public void getLessonPages(String lessonId, int start, int count, ResponseCallback<PagesResponse> callback) {
        send("getLessonPages", PagesResponse.class, callback, "lessonId", lessonId, "start", start, "count", count);
    }

    /** Puts the book into the signed-in user's collection (of the course, "0" for none). */
    public void collectMedia(String mediaId, String courseId, ResponseCallback<ApiResult> callback) {
        send("collectMedia", ApiResult.class, callback, "mediaId", mediaId, "courseId", courseId);
    }

    /** The lesson of that id, as a list of one (the lesson service's getLesson). */
    public void getLessons(String lessonId, String version, ResponseCallback<com.quanevan.service.media.model.LessonResponse> callback) {
        com.quanevan.service.common.CommonServices.lessonService.getLesson(lessonId, version, callback);
    }
}
