package com.quanevan.service.social.model.offlineCourse;

import com.quanevan.service.common.model.eContentType;

/** Where a course lesson's content comes from: the content, its kind, and the paid lesson that unlocks it. */
public class SourceHelper {
    private String contentId;
    private eContentType contentType;
    private Lesson lesson;

    public String getContentId() {
        return contentId;
    }

    public eContentType getContentType() {
        return contentType;
    }

    public Lesson getLesson() {
        return lesson;
    }

    /** The paid lesson: its paid-book type and its code in that series. */
    public static class Lesson {
        public String paidBookType;
        public String srcCode;
    }
}
