package com.quanevan.tyty.inst.ui.word.view;

import android.app.Activity;

import com.quanevan.tyty.inst.app.PageActivity;

/** Reciting the words of a word book: a screen of the larger program; it shows what it is handed. */
public class RememberWordsActivity extends PageActivity {
    /** The word book id a word-book chooser gives back. */
    public static final String KEY_WORD_BOOK_ID = "wordBookId";

    public static void start(Activity from, int wordBookId, boolean onlyOne) {
        open(from, RememberWordsActivity.class, "Word book", wordBookId, "The only word book", onlyOne);
    }

    public static void startWithBook(Activity from, int wordBookId) {
        open(from, RememberWordsActivity.class, "Word book", wordBookId);
    }
}
