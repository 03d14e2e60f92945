/*
 * Carries SLecture entries in the lectures field of an ApiResult.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A page of lectures. */
public class RemarkListResponse extends ApiResult {
    public List<SLecture> lectures;
}
