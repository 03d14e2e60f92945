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
    private String mediaId;

    public BVStoryBook() {
    }

    /** The book of that media (its files are cached under its id once downloaded). */
    public BVStoryBook(String mediaId, String title, String coverUrl, boolean hasVideo, boolean hasAudio) {
        this.mediaId = mediaId;
        this.title = title;
        this.coverUrl = coverUrl;
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
    }

    /**
     * The book of a lesson's cover, of the content type, opened with the user's record of the
     * lesson or without one (loadType); the work and record ids where one is opened, and whether the
     * book opens read-only.
     */
    public BVStoryBook(LessonCover cover, com.quanevan.service.common.model.eContentType contentType, String workId,
                       com.quanevan.tyty.common.model.bookview.eLoadStoryType loadType, String recordId, boolean readOnly) {
        this(cover.mediaId, cover.title, cover.coverUrl, cover.hasVideo, cover.hasAudio);
        this.lessonId = cover.lessonId;
        this.practised = loadType == com.quanevan.tyty.common.model.bookview.eLoadStoryType.lessonRecord;
    }

    /** Whether there is a work on the book's lesson to judge (mark as done); else a copy opens. */
    public boolean canJudgeSmtDone() {
        return practised;
    }

    /** Whether the book's files are on the device. */
    public boolean isDownloaded() {
        return mediaId != null && com.quanevan.tyty.common.app.AppConfig.bookCache.file(mediaId).isDirectory();
    }

    /** Whether the downloaded book has page pictures. */
    public boolean hasPictures() {
        String[] names = isDownloaded() ? com.quanevan.tyty.common.app.AppConfig.bookCache.file(mediaId).list() : null;
        if (names != null) for (String name : names) if (name.endsWith(".png") || name.endsWith(".jpg")) return true;
        return false;
    }

    /** A book with audio can be read along and recorded. */
    public boolean canUserRecord() {
        return hasAudio;
    }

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

    public String getLessonId() {
        return lessonId;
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

    private boolean showScore = true;

    /** The book of a lesson's cover, of the content type, opened as loadType says; readOnly as above. */
    public BVStoryBook(LessonCover cover, com.quanevan.service.common.model.eContentType contentType,
                       com.quanevan.tyty.common.model.bookview.eLoadStoryType loadType, String recordId, boolean readOnly) {
        this(cover, contentType, null, loadType, recordId, readOnly);
        videoUrl = cover.videoUrl;
    }

    private String videoUrl;

    /** The address of the lesson's video, where the book was made from a loaded lesson. */
    public String getVideoUrl() {
        return videoUrl;
    }

    /** Whether the opened book shows the user's score. */
    public void setmIsShowScore(boolean showScore) {
        this.showScore = showScore;
    }

    public boolean isShowScore() {
        return showScore;
    }

    /** The mode a book opens in: play, with audio or without (eBVShowType has no mode that only shows pages). */
    public com.quanevan.tyty.common.model.bookview.eBVShowType defaultShowType() {
        return com.quanevan.tyty.common.model.bookview.eBVShowType.Play;
    }

    public String getMediaId() {
        return mediaId;
    }
}
