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
    public boolean hasVideo;
    public boolean hasAudio;
    /** How far the user played it (percent), and when last ("yyyy-MM-dd HH:mm:ss"). */
    public int progress;
    public String lastPlayDate;
    /** The lesson's details when it has some. */
    public boolean hasLessonDetails;
    public String lessonDetails;

    /** Lessons are shared as lessons. */
    public eContentType getContentType() {
        return eContentType.EduLesson;
    }

    /** The lesson's book as a paper. */
    public com.quanevan.service.social.model.Paper toSimplePaper() {
        com.quanevan.service.social.model.Paper paper = new com.quanevan.service.social.model.Paper();
        paper.contentId = mediaId;
        paper.title = title;
        paper.snapshotUrl = snapshotUrl;
        return paper;
    }
}
