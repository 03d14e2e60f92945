package com.quanevan.tyty.inst.ui.books.solving;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.inst.app.PageActivity;

/** The web player of a story book (a screen of the larger program; it shows the book it is handed). */
public class WebPlayerActivity extends PageActivity {
    public static void open(BaseActivity from, BVStoryBook book) {
        PageActivity.open(from, WebPlayerActivity.class, "Book", book.getTitle(), "Lesson", book.getLessonId());
    }

    /** The same as open. */
    public static void start(android.content.Context from, BVStoryBook book) {
        PageActivity.open(from, WebPlayerActivity.class, "Book", book.getTitle(), "Lesson", book.getLessonId());
    }
}
