/*
 * Carries one SCourseArgu in the courseDetail field of an ApiResult.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ApiResult;

/** A course's detail. */
public class CourseArgResponse extends ApiResult {
    public SCourseArgu courseDetail;
}
