package com.quanevan.tyty.common.app;

import com.quanevan.tyty.common.provider.table.UserLessonExtra;

import java.util.HashMap;
import java.util.Map;

/** The device's store of the user's work on lessons, by lesson id, filled by {@link CourseSync}. */
public class LessonExtras {
    private final Map<String, UserLessonExtra> extras = new HashMap<>();

    /** The user's work on the lesson, or null when the device knows of none. */
    public synchronized UserLessonExtra getExtra(String lessonId) {
        return extras.get(lessonId);
    }

    /** Marks the words of the lesson studied. */
    public synchronized void setReadWorded(String lessonId) {
        UserLessonExtra extra = extras.get(lessonId);
        if (extra == null) {
            extra = new UserLessonExtra(lessonId, false, null);
            extras.put(lessonId, extra);
        }
        extra.isReadWorded = true;
    }

    synchronized void put(UserLessonExtra extra) {
        extras.put(extra.lessonId, extra);
    }
}
