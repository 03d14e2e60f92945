/*
 * Carries a page of exam papers, nested under a data object.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A page of exam papers. */
public class ExerciseInfoResponse extends ApiResult {
    public Data data;

    public static class Data {
        /**
         * Each paper converts with toSimpleLesson.
         */
        public List<ExerciseInfo> list;
        public int total;
    }
}
