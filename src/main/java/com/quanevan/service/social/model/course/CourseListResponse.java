/*
 * Adds a list of SCourseArgu to ApiResult; it has no behaviour of its own.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A page of courses. */
public class CourseListResponse extends ApiResult {
    public List<SCourseArgu> courses;
}
