package com.quanevan.service.media.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A lesson's pages, and the address of the lesson's whole audio. */
public class PagesResponse extends ApiResult {
    private List<SLessonAssets> lessonAssets;
    private String wholeResourceUrl;

    public List<SLessonAssets> getLessonAssets() {
        return lessonAssets;
    }

    public String getWholeResourceUrl() {
        return wholeResourceUrl;
    }
}
