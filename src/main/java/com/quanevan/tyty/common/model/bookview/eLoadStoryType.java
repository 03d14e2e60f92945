package com.quanevan.tyty.common.model.bookview;

/** Whether a book opens with the user's record of its lesson or without one. */
public enum eLoadStoryType {
    noRecord, lessonRecord
}
