package com.quanevan.tyty.inst.ui.books.solving;

import android.content.Context;

import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.inst.app.PageActivity;

/** The viewer of a lesson's office document (a screen of the larger program; it shows the book it is handed). */
public class OfficeWebViewActivity extends PageActivity {
    public static void start(Context context, BVStoryBook book) {
        open(context, OfficeWebViewActivity.class, "Book", book.getTitle(), "Lesson", book.getLessonId());
    }
}
