package com.quanevan.service.social.model;

import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.service.user.model.SUser;

import java.io.Serializable;

/** A courseware (user-made content) of a courseware group, or a group itself. */
public class SCoursewares implements Serializable {
    public String contentId;
    public String title;
    public String snapshotUrl;
    public com.quanevan.service.common.model.eContentType contentType;
    /** A show's (a work's) lesson, and its kind. */
    public String sourceContentId;
    public com.quanevan.service.common.model.eContentType sourceContentType;
    public String date;
    public SUser user;
    public boolean isGroup;

    public boolean isCoursewareGroup() {
        return isGroup;
    }

    /** The courseware as a lesson that lesson pickers take. */
    public SSimpleLesson toLesson() {
        SSimpleLesson lesson = new SSimpleLesson();
        lesson.lessonId = contentId;
        lesson.title = title;
        lesson.snapshotUrl = snapshotUrl;
        return lesson;
    }

    /** The courseware as a paper (of the lists that pickers hand on). */
    public Paper toPaper() {
        Paper paper = new Paper();
        paper.contentId = contentId;
        paper.title = title;
        paper.snapshotUrl = snapshotUrl;
        paper.date = date;
        paper.user = user;
        return paper;
    }

    /** The courseware as a work of its author. */
    public SOpus toOpus() {
        SOpus opus = new SOpus();
        opus.opusId = contentId;
        opus.title = title;
        opus.snapshotUrl = snapshotUrl;
        return opus;
    }
}
