package com.quanevan.service.user.model;

import com.quanevan.service.common.ApiResult;

/** How many words a word list holds. */
public class WordListWordsCountResultResponse extends ApiResult {
    public String counts;
}
