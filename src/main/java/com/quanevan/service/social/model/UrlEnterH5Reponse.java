package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

/** The answer to social.queryEnterUrls: the addresses of the exercise web pages. */
public class UrlEnterH5Reponse extends ApiResult {
    public UrlMap urlMap;

    public static class UrlMap {
        public String webClassroomPracticeEnter;
        public String webPunchPracticeEnter;
        public String webAllExercisesEnter;
        public String webAmendPracticeEnter;
        public String webAddExerciseEnter;
    }
}
