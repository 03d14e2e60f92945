package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

/** One workcell, with its tasks. */
public class WorkcellResponse extends ApiResult {
    public SWorkcell workcell;
}
