package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ApiResult;

/** A lecture with the course it belongs to. */
public class CourseDetailV3 extends ApiResult {
    public SLecture lectureDetail;
    public SCourseArgu courseDetail;
    /** The ids of this lecture and of its course's later lectures. */
    public java.util.List<String> lectureIds;
    /** The books the lecture uses. */
    public java.util.ArrayList<SLectureBook> lectureBooks;
}
