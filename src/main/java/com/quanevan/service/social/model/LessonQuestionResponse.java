package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

/** A lesson's exercise: its page (empty when the exercise was deleted). */
public class LessonQuestionResponse extends ApiResult {
    public String examUrl;
}
