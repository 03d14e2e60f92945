package com.quanevan.service.media.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A page of a book's lessons. */
public class SimpleLessonResponse extends ApiResult {
    public List<SSimpleLesson> simpleLessons;
}
