package com.quanevan.tyty.common.model.bookview;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.LessonCover;

/** The book that the photo show (a picture book's player) opens: a story book with its lesson's cover. */
public class BVPhotoshowParameter extends BVStoryBook {
    public BVPhotoshowParameter(LessonCover cover, eContentType contentType, String workId, eLoadStoryType loadType, String recordId, boolean readOnly) {
        super(cover, contentType, workId, loadType, recordId, readOnly);
    }
}
