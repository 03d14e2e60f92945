package com.quanevan.tyty.common.model.bookview.book;

import java.io.Serializable;

/** A story book as the book view shows it: its cover, media, lock and details. */
public class BVStoryBook implements Serializable {
    private String title;
    private String coverUrl;
    private boolean locked;
    private boolean hasVideo;
    private boolean hasAudio;
    private String lessonDetails;
    private String lessonId;
    private boolean practised;

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /** Locked books open only after they are unlocked. */
    public boolean isLocked() {
        return locked;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean hasLessonDetails() {
        return lessonDetails != null && !lessonDetails.isEmpty();
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    /** Whether the user has practised (made a work on) the book's lesson. */
    public boolean isPractised() {
        return practised;
    }

    public String getLessonDetails() {
        return lessonDetails;
    }
}
