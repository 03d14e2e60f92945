/*
 * Carries a word search's matches back as an API result, in one public list.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.media.model.SearchWord;

import java.util.List;

/** The words a search found. */
public class SearchWordResponse extends ApiResult {
    public List<SearchWord> words;
}
