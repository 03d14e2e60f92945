package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** One page of the course-warning list. */
public class WarningResponse extends ApiResult {
    public List<SWarningInfo> users;
}
