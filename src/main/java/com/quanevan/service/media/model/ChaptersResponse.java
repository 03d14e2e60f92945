package com.quanevan.service.media.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A page of a book's chapters, in order. */
public class ChaptersResponse extends ApiResult {
    public List<SChapter> chapters;
}
