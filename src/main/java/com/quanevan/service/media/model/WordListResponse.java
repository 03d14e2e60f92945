package com.quanevan.service.media.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The gates of one unit with their words. */
public class WordListResponse extends ApiResult {
    public List<WordItem> wordList;
}
