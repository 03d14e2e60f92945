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

    /** The lesson's video address, where the cover was made from a loaded lesson. */
    public String videoUrl;

    /** The cover of a lesson the device loaded. */
    public LessonCover(Lesson lesson) {
        mediaId = lesson.mediaId;
        lessonId = lesson.lessonId;
        title = lesson.getTitle();
        coverUrl = lesson.snapshotUrl;
        hasVideo = lesson.hasVideo();
        hasAudio = lesson.hasAudio();
        videoUrl = lesson.getVideoUrl();
    }
}
