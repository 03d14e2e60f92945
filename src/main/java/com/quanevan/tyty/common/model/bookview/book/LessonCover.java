package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.social.model.SShare;

import java.io.Serializable;

/** The cover of a lesson a book opens at: its media, lesson, title and picture. */
public class LessonCover implements Serializable {
    public final String mediaId;
    public final String lessonId;
    public final String title;
    public final String coverUrl;
    public final boolean hasVideo;
    public final boolean hasAudio;

    public LessonCover(SShare share) {
        mediaId = share.mediaId;
        lessonId = share.lessonId;
        title = share.title;
        coverUrl = share.snapshotUrl;
        hasVideo = share.hasVideo;
        hasAudio = share.hasAudio;
    }
}
