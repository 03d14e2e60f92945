package com.quanevan.service.user.model;

import com.quanevan.service.common.ApiResult;

/** The answer to a registration: the new user's record. */
public class AuthResponse extends ApiResult {
    public SUser user;
}
