package com.quanevan.service.community.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A page of the class circle's moments. */
public class MomentListResponse extends ApiResult {
    public List<Moment> moments;
}
