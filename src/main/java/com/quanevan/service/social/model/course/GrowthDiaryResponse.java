package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A page of the signed-in user's growth diaries. */
public class GrowthDiaryResponse extends ApiResult {
    /** A growth diary: a student's record of lessons and progress. */
    public static class Diary {
        public String id;
        public String title;
    }

    public List<Diary> result;
}
