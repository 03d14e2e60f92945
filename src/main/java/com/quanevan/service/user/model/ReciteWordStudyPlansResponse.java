package com.quanevan.service.user.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The user's study plans, and which is the current one. */
public class ReciteWordStudyPlansResponse extends ApiResult {
    public List<ReciteWordStudyPlan> plans;
    public String currentPlanId;
}
