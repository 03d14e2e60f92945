package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The story books of a book. */
public class StoryBooksResponse extends ApiResult {
    public List<BVStoryBook> storyBooks;
}
