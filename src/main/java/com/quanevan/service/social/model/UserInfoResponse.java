package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.user.model.SInstitution;
import com.quanevan.service.user.model.SUser;

/** The answer to userService.getUserInfo. */
public class UserInfoResponse extends ApiResult {
    public SUser user;
    public SInstitution institution;
}
