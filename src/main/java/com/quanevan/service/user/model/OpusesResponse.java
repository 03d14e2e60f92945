package com.quanevan.service.user.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.social.model.Paper;

import java.util.List;

/** A page of a user's works. */
public class OpusesResponse extends ApiResult {
    public List<Paper> opuses;
}
