/*
 * Holds the SCourseOrder entries that a course-order query returns, in an ApiResult.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ApiResult;

import java.util.List;

public class SCourseOrderResponse extends ApiResult {
    public List<SCourseOrder> courses;
}
