package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The students of a clock-in activity on one day. */
public class AssignmentUsersResponse extends ApiResult {
    public List<SShare.AssignmentsUser> users;
}
