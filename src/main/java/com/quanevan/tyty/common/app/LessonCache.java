package com.quanevan.tyty.common.app;

import com.quanevan.tyty.common.model.bookview.book.Lesson;

import java.io.File;

/** The lessons whose audio the device has downloaded (a file named by the lesson id). */
public class LessonCache {
    private final File dir;

    public LessonCache(File dir) {
        this.dir = dir;
    }

    /** The lesson, or null when its audio is not on the device. */
    public Lesson findLesson(String lessonId) {
        File audio = new File(dir, String.valueOf(lessonId));
        return audio.isFile() ? new Lesson(lessonId, audio.getPath()) : null;
    }
}
