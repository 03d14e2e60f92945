package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The user's level test results; none (null) when the user has not taken the native test. */
public class LevelTestGradeListResponse extends ApiResult {
    public List<LevelTestResult> levelTestResultList;

    public static class LevelTestResult {
        public String grade;
        public String date;
    }
}
