package com.quanevan.service.user.model;

import com.quanevan.service.common.ApiResult;

/** What a user achieved learning words in a span. */
public class StudyWordAchieveResponse extends ApiResult {
    public Achieve achieve;

    public static class Achieve {
        /** Words learned, words mastered, seconds spent, and the days on which words were learned. */
        public int reciteWordNum;
        public int reciteWordGraspNum;
        public int reciteWordDur;
        public int reciteWordDays;
    }
}
