package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.service.user.model.SInstitution;
import com.quanevan.service.user.model.SUser;

import java.util.List;

/** The answer to userService.getUserInfo. */
public class UserInfoResponse extends ApiResult {
    public SUser user;
    public SInstitution institution;
    /** The user's unread marks. */
    public List<eDotType> dots;
    /** The classes the user is in. */
    public List<SGroupInfo> groups;
    public com.quanevan.service.user.model.Remind remind;
}
