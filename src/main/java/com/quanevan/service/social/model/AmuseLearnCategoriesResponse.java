package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The categories of a paid series; hasmore when they are too many to merge into one list. */
public class AmuseLearnCategoriesResponse extends ApiResult {
    public boolean hasmore;
    public List<LSCategory> categories;
}
