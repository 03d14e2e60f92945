package com.quanevan.tyty.inst.ui.course.dialog;

/** The times of a course schedule as its picker writes them. */
public final class PickScheduleCourseTime {
    private PickScheduleCourseTime() {
    }

    /** "HH:mm" of a time of day written "HH:mm" or "HH:mm:ss"; other text stays. */
    public static String formatTime(String time) {
        return time != null && time.matches("\\d{2}:\\d{2}(:\\d{2})?") ? time.substring(0, 5) : time;
    }
}
