/*
 * Carries one page of coursewares alongside the fields inherited from ApiResult.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A page of coursewares. */
public class CoursewareListResponse extends ApiResult {
    public List<SCoursewares> coursewares;
}
