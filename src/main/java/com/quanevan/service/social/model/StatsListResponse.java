package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A ranking: the users' counts, in their order. */
public class StatsListResponse extends ApiResult {
    public List<SUserStats> stats;
}
