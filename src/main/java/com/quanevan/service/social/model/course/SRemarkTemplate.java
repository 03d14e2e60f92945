package com.quanevan.service.social.model.course;

import java.util.List;

/**
 * A remark template: its title, the items (vdoings) a teacher scores, and the courses it is used
 * in. A template of type "system" is the institution's preset; the others are the teachers' own.
 */
public class SRemarkTemplate {
    public String templateId;
    public String title;
    public String type;
    /** Whether the template is offered when remarks are written. */
    public boolean enable;
    public List<CourseBean> courses;
    public List<VdoingsBean> vdoings;

    public boolean getEnable() {
        return enable;
    }

    public static class VdoingsBean {
        public int score;
        public String vdoingTitle;
    }

    /** A course the template is used in. */
    public static class CourseBean implements ICoursePair {
        public String courseTitle;
        public eLectureType courseType;
        public eCourseOpenType openType;

        @Override
        public String getCourseTitle() {
            return courseTitle;
        }

        @Override
        public eLectureType getCourseType() {
            return courseType;
        }

        @Override
        public eCourseOpenType getOpenType() {
            return openType;
        }
    }
}
