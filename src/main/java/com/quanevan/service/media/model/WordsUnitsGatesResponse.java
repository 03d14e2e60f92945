package com.quanevan.service.media.model;

import com.quanevan.service.common.ApiResult;

/** A word book's units and gates. */
public class WordsUnitsGatesResponse extends ApiResult {
    public WordBreakBook wordBreakBook;
}
