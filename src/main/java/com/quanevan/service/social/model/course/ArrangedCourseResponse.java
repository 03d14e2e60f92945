/*
 * Wraps one SArrangedCourse, with its students' attendance, in an ApiResult.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ApiResult;

public class ArrangedCourseResponse extends ApiResult {
    public SArrangedCourse course;
}
