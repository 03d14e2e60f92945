package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A page of the homework (workcell) list. */
public class WorkcellListResponse extends ApiResult {
    public List<SWorkcell> workcells;
}
