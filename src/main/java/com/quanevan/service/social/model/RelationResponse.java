package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

/** How a user stands to the signed-in user: whether it is a student of one of the signed-in user's classes. */
public class RelationResponse extends ApiResult {
    public boolean isMyStudent;
}
