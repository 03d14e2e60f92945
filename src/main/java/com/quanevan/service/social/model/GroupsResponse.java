package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A page of classes or groups. */
public class GroupsResponse extends ApiResult {
    public List<SGroupInfo> groups;
}
