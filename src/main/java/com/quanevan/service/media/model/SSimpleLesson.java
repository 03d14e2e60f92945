package com.quanevan.service.media.model;

import com.quanevan.service.common.model.eContentType;

/** A lesson as lists of lessons show it: its title, snapshot and audio. */
public class SSimpleLesson {
    public String lessonId;
    /** The book the lesson is of. */
    public String mediaId;
    public String title;
    public String snapshotUrl;
    public String audioUrl;

    /** Lessons are shared as lessons. */
    public eContentType getContentType() {
        return eContentType.EduLesson;
    }
}
