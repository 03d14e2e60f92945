package com.quanevan.service.media.model;

import com.quanevan.service.common.model.eContentType;

/** A lesson as lists of lessons show it: its title, snapshot and audio. */
public class SSimpleLesson implements java.io.Serializable {
    public String lessonId;
    /** The book the lesson is of. */
    public String mediaId;
    public String title;
    public String snapshotUrl;
    public String audioUrl;
    /** The lesson's video, and its office document where it is one. */
    public String videoUrl, officeUrl;
    public boolean hasVideo;
    public boolean hasAudio;
    /** How far the user played it (percent), and when last ("yyyy-MM-dd HH:mm:ss"). */
    public int progress;
    public String lastPlayDate;
    /** The lesson's details when it has some. */
    public boolean hasLessonDetails;
    public String lessonDetails;
    /** The chapter the lesson was loaded from. */
    public String chapterId;
    /** The paid-book type of the lesson's book (none: free), and the kind of book it was picked from. */
    public String paidBookType;
    /** A show's (a work's) lesson, and its kind. */
    public String sourceContentId;
    public com.quanevan.service.common.model.eContentType sourceContentType;
    public com.quanevan.service.social.model.eBookType bookType;
    public boolean hasPhoto, hasLink, hasExam;
    /** Locked unless the account bought the lesson's book. */
    public boolean isLock;
    /** The lesson has a related lesson (locked unless bought). */
    public boolean hasRelated, isRelatedLock;

    public String getID() {
        return lessonId;
    }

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
