package com.quanevan.service.user.model;

import com.quanevan.service.common.ApiResult;

/** One user's record, as changed. */
public class GetUserResponse extends ApiResult {
    public SUser user;
}
