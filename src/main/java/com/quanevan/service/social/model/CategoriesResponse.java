package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The categories of a list of books or shares. */
public class CategoriesResponse extends ApiResult {
    public List<LSCategory> categories;
}
