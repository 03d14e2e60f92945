package com.quanevan.tyty.common.model;

/** A paged source of papers (books) of one kind, loaded a page at a time. */
public interface PaperListDataSource<T> extends CourseListCallback<T> {
}
