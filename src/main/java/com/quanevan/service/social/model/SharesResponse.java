package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A page of shares. */
public class SharesResponse extends ApiResult {
    public List<SShare> shares;
}
