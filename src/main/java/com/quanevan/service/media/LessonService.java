package com.quanevan.service.media;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.media.model.LessonRecordsResponse;
import com.quanevan.service.media.model.LessonResponse;
import com.quanevan.service.media.model.SimpleLessonResponse;

/** The lessons of books. */
public class LessonService extends BaseService {
    public LessonService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "lesson";
    }

    /** A page of the book's lessons, in order, whose title holds the keyword (null: all); count 0 is all from start. */
    public void getLessonsByMedia(int start, int count, String mediaId, String keyword, ResponseCallback<SimpleLessonResponse> callback) {
        send("getLessonsByMedia", SimpleLessonResponse.class, callback, "start", start, "count", count, "mediaId", mediaId, "keyword", keyword);
    }

    /** The lesson's exercise. */
    public void getLessonQuestion(String lessonId, ResponseCallback<com.quanevan.service.social.model.LessonQuestionResponse> callback) {
        send("getLessonQuestion", com.quanevan.service.social.model.LessonQuestionResponse.class, callback, "lessonId", lessonId);
    }

    /** The lesson; version names the book's edition (null: the current one). */
    public void getLesson(String lessonId, String version, ResponseCallback<LessonResponse> callback) {
        send("getLesson", LessonResponse.class, callback, "lessonId", lessonId, "version", version);
    }

    /** A page of the chapter's lessons in their order, whose title holds the keyword (none: all), each locked unless bought. */
    public void getSimpleLessons(String chapterId, String keyword, int start, int count, ResponseCallback<SimpleLessonResponse> callback) {
        send("getSimpleLessons", SimpleLessonResponse.class, callback, "chapterId", chapterId, "keyword", keyword, "start", start, "count", count);
    }

    /** The lessons of the book in their order (all of them: a book has few). */
    public void getLessons(int start, int count, String mediaId, String keyword, ResponseCallback<LessonResponse> callback) {
        send("getLessons", LessonResponse.class, callback, "mediaId", mediaId, "start", start, "count", count);
    }

    /** The lessons of a course in their order (of one book, or all when mediaId is empty). */
    public void getLessons(String courseId, String mediaId, ResponseCallback<LessonResponse> callback) {
        send("getLessons", LessonResponse.class, callback, "courseId", courseId, "mediaId", mediaId);
    }

    /** The signed-in user's records of the course's lessons. */
    public void getLessonRecords(String courseId, ResponseCallback<LessonRecordsResponse> callback) {
        send("getLessonRecords", LessonRecordsResponse.class, callback, "courseId", courseId);
    }
}
