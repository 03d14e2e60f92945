/*
 * Adds to ApiResult the list of clock-in activities that a request returns.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The institution's clock-in activities. */
public class ShareAssignmentsResponse extends ApiResult {
    public List<SShareAssignment> shareAssignments;
}
