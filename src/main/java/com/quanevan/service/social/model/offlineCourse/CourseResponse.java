/*
 * Carries the institution's course list as a public field; each Course exposes its id, title and
 * cover only through getters and has no setters.
 */
package com.quanevan.service.social.model.offlineCourse;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** Courses of the institution. */
public class CourseResponse extends ApiResult {
    public List<Course> courses;

    /** A course: its id, title and cover. */
    public static class Course {
        private String courseId;
        private String courseTitle;
        private String snapshotUrl;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public String getSnapshotUrl() {
            return snapshotUrl;
        }
    }
}
