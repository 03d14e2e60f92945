package com.quanevan.service.media.model;

/** A chapter of a book: its id, title and how many lessons it holds. */
public class SChapter {
    public String chapterId;
    public String title;
    public int lessonCount;
}
