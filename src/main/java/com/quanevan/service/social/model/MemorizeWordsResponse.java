/*
 * Returns a list of Word objects alongside the fields inherited from ApiResult.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.media.model.Word;

import java.util.List;

/** Words to memorise. */
public class MemorizeWordsResponse extends ApiResult {
    public List<Word> words;
}
