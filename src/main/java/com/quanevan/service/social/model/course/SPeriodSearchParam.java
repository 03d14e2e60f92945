/*
 * Filled through its setters and read through its public fields; any field that is left unset
 * stays null.
 */
package com.quanevan.service.social.model.course;

/** What a lesson-record list is narrowed to: the student, the course, the over-use state. */
public class SPeriodSearchParam {
    public String userId;
    public String arrangeCourseId;
    public String arrangeCourseName;
    /**
     * unHandle is the only value of eExceedPeriodStatus, so this field holds either unHandle or
     * null.
     */
    public eExceedPeriodStatus exceedPeriodStatus;

    /**
     * The setters only assign, without checking, so null or empty strings pass through.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setArrangeCourseId(String arrangeCourseId) {
        this.arrangeCourseId = arrangeCourseId;
    }

    public void setArrangeCourseName(String arrangeCourseName) {
        this.arrangeCourseName = arrangeCourseName;
    }

    public void setExceedPeriodStatus(eExceedPeriodStatus exceedPeriodStatus) {
        this.exceedPeriodStatus = exceedPeriodStatus;
    }
}
