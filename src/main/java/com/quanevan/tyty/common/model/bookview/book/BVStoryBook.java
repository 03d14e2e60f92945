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

    public String getLessonDetails() {
        return lessonDetails;
    }
}
