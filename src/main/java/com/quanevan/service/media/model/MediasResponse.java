package com.quanevan.service.media.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A list of books (media). */
public class MediasResponse extends ApiResult {
    public List<SMedia> medias;
}
