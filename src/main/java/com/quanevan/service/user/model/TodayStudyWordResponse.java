package com.quanevan.service.user.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.media.model.Word;

import java.util.List;

/** A list of words (also the saved search history). */
public class TodayStudyWordResponse extends ApiResult {
    public List<Word> words;
}
