package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.service.user.model.SUser;

import com.quanevan.service.media.model.WordBook;

import java.io.Serializable;

/** A book, courseware or creation in a list of papers. */
public class Paper implements Serializable {
    public String contentId;
    /** The book's media id (a paper made from a record carries both). */
    public String mediaId;
    public String shareId;
    public String title;
    public String snapshotUrl;
    public String date;
    public eContentType contentType;
    public eOpenType openType;
    public boolean hasVideo;
    public boolean hasExam;
    public boolean hasReview;
    /** Locked until unlocked with an exchange code. */
    public boolean isLock;
    /** The paid-book type that reading it needs (empty when free). */
    public String paidBookType;
    /** A show's (a work's) lesson, and its kind. */
    public String sourceContentId;
    public com.quanevan.service.common.model.eContentType sourceContentType;
    /** A folder (a courseware group) holding other papers. */
    public boolean isFolder;
    /** The uploader, and the user who shared it. */
    public SUser user;
    public SUser shareUser;
    /** The word book, when the paper is one. */
    public WordBook wordBook;

    /** The same paper: the same content shared under the same share. */
    @Override
    public boolean equals(Object other) {
        return other instanceof Paper && java.util.Objects.equals(contentId, ((Paper) other).contentId)
                && java.util.Objects.equals(shareId, ((Paper) other).shareId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(contentId, shareId);
    }

    public String getContentId() {
        return contentId;
    }

    public String getShareId() {
        return shareId;
    }

    public boolean hasReview() {
        return hasReview;
    }

    public boolean isFolder() {
        return isFolder;
    }

    public boolean isCoursewareGroup() {
        return isFolder;
    }

    /** The paper as a share of its content. */
    public SShare toShare() {
        SShare share = new SShare();
        share.shareId = shareId;
        share.mediaId = contentId;
        share.title = title;
        share.date = date;
        share.snapshotUrl = snapshotUrl;
        share.contentType = contentType;
        share.user = shareUser != null ? shareUser : user;
        share.isLock = isLock;
        share.hasExam = hasExam;
        share.hasVideo = hasVideo;
        return share;
    }

    /** The paper as a work (of the creations that a picker hands on). */
    public SOpus toOpus() {
        SOpus opus = new SOpus();
        opus.opusId = contentId;
        opus.title = title;
        opus.snapshotUrl = snapshotUrl;
        return opus;
    }

    /** The paper as a lesson to pick. */
    public SSimpleLesson toAgcSimpleLesson() {
        SSimpleLesson lesson = new SSimpleLesson();
        lesson.lessonId = contentId;
        lesson.title = title;
        lesson.snapshotUrl = snapshotUrl;
        return lesson;
    }
}
