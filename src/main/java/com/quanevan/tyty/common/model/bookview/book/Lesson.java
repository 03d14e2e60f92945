package com.quanevan.tyty.common.model.bookview.book;

/** A lesson whose files the device holds. */
public class Lesson {
    public final String lessonId;
    private final String audio;

    public Lesson(String lessonId, String audio) {
        this.lessonId = lessonId;
        this.audio = audio;
    }

    /** The path of the lesson's audio on the device. */
    public String getAudio() {
        return audio;
    }
}
