/*
 * Extends GroupsResponse, adding a single group beside its groups list.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

public class GetGroupResponse extends GroupsResponse {
    public SGroupInfo group;
}
