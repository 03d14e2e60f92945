package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ApiResult;

/** The deduction check; code -2033 when the hours left do not cover the over-use. */
public class SCourseDeductionResponse extends ApiResult {
    public SCourseDeductionArgu course;
}
