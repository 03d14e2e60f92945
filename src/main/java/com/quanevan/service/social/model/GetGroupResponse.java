package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

public class GetGroupResponse extends ApiResult {
    public SGroupInfo group;
}
