package com.quanevan.service.social.model.course;

import com.quanevan.service.user.model.SUser;

import java.math.BigDecimal;

/** One student's attendance in one lecture: the status, the class periods consumed and over-used, the comment. */
public class SUserLecture {
    public SUser user;
    public eLectureStatus lectureStatus;
    /** The student's course has ended: the status is shown, not changed. */
    public boolean hasCourseEnd;
    public BigDecimal consumedPeriodV2;
    public BigDecimal exceedPeriodV2;
    public String comment;

    public SUser getUser() {
        return user;
    }

    public eLectureStatus getLectureStatus() {
        return lectureStatus;
    }

    public void setLectureStatus(eLectureStatus lectureStatus) {
        this.lectureStatus = lectureStatus;
    }

    public BigDecimal getConsumedPeriodV2() {
        return consumedPeriodV2 == null ? BigDecimal.ZERO : consumedPeriodV2;
    }

    public BigDecimal getExceedPeriodV2() {
        return exceedPeriodV2 == null ? BigDecimal.ZERO : exceedPeriodV2;
    }

    public String getComment() {
        return comment;
    }
}
