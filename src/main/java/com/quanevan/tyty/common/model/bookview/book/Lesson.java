package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.eBookType;

/** A lesson whose files the device holds (or, loaded from the server, whose media it can fetch). */
public class Lesson {
    public final String lessonId;
    private final String audio;
    public String mediaId;
    public String snapshotUrl;
    private SSimpleLesson info;
    /** The lesson's video on the device, once downloaded. */
    private String video;

    public Lesson(String lessonId, String audio) {
        this.lessonId = lessonId;
        this.audio = audio;
    }

    /** A lesson as the server describes it; its video counts as downloaded when the file is given. */
    public Lesson(SSimpleLesson info, String videoFile) {
        this(info.lessonId, info.audioUrl);
        this.info = info;
        this.mediaId = info.mediaId;
        this.snapshotUrl = info.snapshotUrl;
        this.video = videoFile;
    }

    /** The path of the lesson's audio on the device. */
    public String getAudio() {
        return audio;
    }

    public String getTitle() {
        return info == null ? null : info.title;
    }

    public eContentType getContentType() {
        return info == null ? eContentType.EduLesson : info.getContentType();
    }

    public eBookType getBookType() {
        return info == null ? null : info.bookType;
    }

    public boolean hasVideo() {
        return info != null && info.hasVideo;
    }

    public boolean hasAudio() {
        return audio != null || info != null && info.hasAudio;
    }

    public boolean hasPictures() {
        return info != null && info.hasPhoto;
    }

    /** A lesson of an office document (its file opens in the document viewer). */
    public boolean hasOffice() {
        return info != null && info.officeUrl != null && !info.officeUrl.isEmpty();
    }

    /** A lesson that is a web page. */
    public boolean hasLinkUrl() {
        return info != null && info.hasLink;
    }

    public String getVideoUrl() {
        return info == null ? null : info.videoUrl;
    }

    public boolean isVideoDownload() {
        return video != null && new java.io.File(video).isFile();
    }

    public String getVideo() {
        return video;
    }
}
