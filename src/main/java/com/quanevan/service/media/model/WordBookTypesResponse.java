package com.quanevan.service.media.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The kinds of word books; a category kind holds further kinds. */
public class WordBookTypesResponse extends ApiResult {
    public List<WordBookType> wordBookTypes;

    public static class WordBookType {
        public String wordBookType;
        public String title;
        public boolean wordBookCategory;
    }
}
