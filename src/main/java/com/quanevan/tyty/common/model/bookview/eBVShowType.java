package com.quanevan.tyty.common.model.bookview;

/** What the book view shows of a book: its pages to play, its exam, recording, or video dubbing. */
public enum eBVShowType {
    Play, Exam, Record, VideoDubbing
}
