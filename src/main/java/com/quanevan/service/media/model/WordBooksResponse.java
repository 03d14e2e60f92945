package com.quanevan.service.media.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.social.model.Paper;

import java.util.List;

/** A page of word books, each as the paper that holds it, and how many there are. */
public class WordBooksResponse extends ApiResult {
    public int count;
    public List<Paper> papers;
}
