package com.quanevan.tyty.common.model.bookview;

/** How the book view opens a book: to play it or to take its exam. */
public enum eOpenType {
    play, exam
}
