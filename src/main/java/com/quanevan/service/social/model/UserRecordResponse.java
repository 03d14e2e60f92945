package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A user's reading records, the latest first. */
public class UserRecordResponse extends ApiResult {
    public List<SUserUsageRecord> records;
}
