package com.quanevan.service.media.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The answer to lessonService.getLesson: the lesson asked for. */
public class LessonResponse extends ApiResult {
    public List<SSimpleLesson> lessons;
}
