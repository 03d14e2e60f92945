package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

/** Whether a user has any growth diary. */
public class HaveGrowthDiaryResponse extends ApiResult {
    public boolean haveGrowthDiary;
}
