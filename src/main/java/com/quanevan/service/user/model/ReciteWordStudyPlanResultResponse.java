package com.quanevan.service.user.model;

import com.quanevan.service.common.ApiResult;

/** A study plan (null when the user has none). */
public class ReciteWordStudyPlanResultResponse extends ApiResult {
    public ReciteWordStudyPlan reciteWordStudyPlan;
}
