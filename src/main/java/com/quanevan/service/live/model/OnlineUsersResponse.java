package com.quanevan.service.live.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.social.model.course.SLiveOnlineUser;

import java.util.List;

/** A page of the users online in a live room. */
public class OnlineUsersResponse extends ApiResult {
    public List<SLiveOnlineUser> users;
}
