package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

/** The answer to checking an activity's works: how many works were checked (a number as text). */
public class CheckWorkcellResponse extends ApiResult {
    public String recordCount;
}
