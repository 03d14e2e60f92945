/*
 * Holds a course's answer as a read-only tree: the course's id, title and cover, then its units in
 * order, each with its lessons. Each lesson carries a lock flag and a SourceHelper naming where
 * its content comes from. No code here sets the fields, so they get their values only when the
 * response is filled.
 */
package com.quanevan.service.social.model.offlineCourse;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A course's units, each with its lessons. */
public class CourseBookListResponse extends ApiResult {
    private String courseId;
    private String courseTitle;
    private String snapshotUrl;
    /**
     * getUnits returns this list itself, not a copy, so a change to it shows in the response.
     */
    private List<Units> units;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public List<Units> getUnits() {
        return units;
    }

    /** A unit of the course. */
    public static class Units {
        private String id;
        private String title;
        private List<CourseLesson> courseLessons;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<CourseLesson> getCourseLessons() {
            return courseLessons;
        }

        /** A lesson of a unit; a locked one is not open to the user yet. */
        public static class CourseLesson {
            private String id;
            private String title;
            private String snapshotUrl;
            private boolean lock;
            private SourceHelper sourceHelper;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSnapshotUrl() {
                return snapshotUrl;
            }

            public boolean isLock() {
                return lock;
            }

            /** Open to the user: not locked. */
            public boolean isAvailable() {
                // A lesson whose lock was never set keeps Java's default false, so it counts as
                // available.
                return !lock;
            }

            public SourceHelper getSourceHelper() {
                return sourceHelper;
            }
        }
    }
}
