package com.quanevan.service.media.model;

import com.quanevan.service.common.ApiResult;

/** The answer to mediaService.getMedia: the book. */
public class GetMediaResponse extends ApiResult {
    public SMedia media;
}
