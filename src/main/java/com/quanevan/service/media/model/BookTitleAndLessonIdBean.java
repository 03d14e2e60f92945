package com.quanevan.service.media.model;

import com.quanevan.service.common.model.eContentType;

import java.util.List;

/** A category of a book (a unit) with the lessons under it, each by id, title and kind. */
public class BookTitleAndLessonIdBean {
    public String categoryTitle;
    public List<CategoryStoryTitle> list;

    public static class CategoryStoryTitle {
        public String lessonId;
        public String title;
        public eContentType contentType;
    }
}
