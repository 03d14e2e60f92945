package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.user.model.SUser;

import java.io.Serializable;

/** A work a user shared (a book, a recording, a paper ...), with the ids of the reviews it got. */
public class SShare implements Serializable {
    public String shareId;
    /** The shared book (media) and lesson. */
    public String mediaId;
    /** What the share holds when it is not one work: "folder" or "coursewareGroup". */
    public String itemType;
    public String lessonId;
    /** For an exam paper: its page on the exam server. */
    public String examUrl;
    public String title;
    public String date;
    public String snapshotUrl;
    public eBookType bookType;
    public eContentType contentType;
    /** A show's (a work's) lesson, and its kind. */
    public String sourceContentId;
    public com.quanevan.service.common.model.eContentType sourceContentType;
    /** Whether the opened work shows its score. */
    public boolean isShowScore = true;
    /** Flowers (likes) the share got. */
    public int flower;
    /** For an exam paper: whether the sharer has done it. */
    public boolean hasDoneExamPaper;
    /** The sharer. */
    public SUser user;
    public eVoiceAssessType voiceAssess;
    /** The review attached to the share, if any. */
    public Object review;
    public String textReviewId;
    public String audioReviewId;
    public String postilCommentId;
    /** The book's lesson count, whether it has an exam, a play-record mode, and an accompaniment (audio or web page). */
    public int lessonCount;
    /** A paid book that is not bought. */
    public boolean isLock;
    public boolean hasExam, hasPlayRecord, hasVideo, hasAudio;
    public String accompanimentUrl;
    /** For a work of a clock-in homework: the homework's kind, its description and its days ("yyyy-MM-dd HH:mm:ss"). */
    public eWorkcellType workcellType;
    public String desc, startDateTime, endDateTime;
    /** The ages the book is for ("3-6"), or none. */
    public String ageDesc;

    /** The share's own id. */
    public String getID() {
        return shareId;
    }

    /** Whether the play-record mode is offered: the book has one and the user may record. */
    public boolean showPlayRecord(boolean canRecord) {
        return canRecord && hasPlayRecord;
    }

    /** Whether the share is a folder of shares (its mediaId names the folder). */
    public boolean isFolder() {
        return "folder".equals(itemType);
    }

    /** Whether the share is a group of courseware (its mediaId names the group). */
    public boolean isCoursewareGroup() {
        return "coursewareGroup".equals(itemType);
    }

    public boolean hasAgeDesc() {
        return ageDesc != null && !ageDesc.isEmpty();
    }

    public boolean showExam() {
        return hasExam || (examUrl != null && !examUrl.isEmpty());
    }

    /** A student of an assigned workcell, with where they stand (counts of its tasks as text). */
    public static class AssignmentsUser extends AssignmentReportResponse.UsersDTO {
        public String photoUrl;
        public String mobile;
        public String userName;
        public eTaskStatus assignmentStatus;
        public String totalTaskCount;
        public String doneTaskCount;
        public String checkedTaskCount;
        public String noCommentTaskCount;
        public String commentedTaskCount;
    }
}
