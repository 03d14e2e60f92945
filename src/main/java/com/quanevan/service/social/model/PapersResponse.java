package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A page of papers (books, courseware, creations). */
public class PapersResponse extends ApiResult {
    public List<Paper> papers;
}
