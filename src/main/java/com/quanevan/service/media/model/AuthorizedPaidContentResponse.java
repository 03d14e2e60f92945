package com.quanevan.service.media.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The paid contents (books, series ...) the signed-in user may use: their ids. */
public class AuthorizedPaidContentResponse extends ApiResult {
    public List<String> contents;
}
