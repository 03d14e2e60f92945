package com.quanevan.tyty.inst.activity;

import android.content.Context;

import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.inst.app.PageActivity;

/** The audio player of a book's lesson (a screen of the larger program; it shows the book it is handed). */
public class AudioPlayingActivity extends PageActivity {
    /** Opens the book; attainment books open in their reading mode. */
    public static void start(Context context, BVStoryBook book, boolean attainment) {
        open(context, AudioPlayingActivity.class, "Book", book.getTitle(), "Lesson", book.getLessonId(), "Reading", attainment);
    }

    /** Plays the lesson's audio alone (no pages), with its record, share and score switches. */
    public static void startAudio(Context context, BVStoryBook book, boolean record, boolean share, boolean score) {
        open(context, AudioPlayingActivity.class, "Book", book.getTitle(), "Lesson", book.getLessonId(), "Audio only", true,
                "Record", record, "Share", share, "Score", score);
    }

    public static void startPlayer(Context context, BVStoryBook book, boolean record, boolean share, boolean score) {
        startAudio(context, book, record, share, score);
    }
}
