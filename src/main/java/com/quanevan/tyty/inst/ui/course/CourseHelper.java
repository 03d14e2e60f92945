package com.quanevan.tyty.inst.ui.course;

import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.tyty.inst.R;

/** Names and times of a lecture's settings as the course screens show them. */
public final class CourseHelper {
    private CourseHelper() {
    }

    /** The name of the classroom's colour theme. */
    public static int getColorTypeResId(eClassColorType color) {
        return R.string.lesson_color_cartoon;
    }

    /** The name of the classroom's layout. */
    public static int getLayoutTypeResId(eClassLayoutType type) {
        switch (type) {
            case speaker:
                return R.string.lesson_layout_speaker;
            case gallery:
                return R.string.lesson_layout_gallery;
            default:
                return R.string.lesson_layout_normal;
        }
    }

    /**
     * A lecture's time of day ("HH:mm") as a date and time on the lecture's day (from its
     * startDateTime, "yyyy-MM-dd ..."); a time that already holds a date, or no day, stays as it is.
     */
    public static String formatLectureTime(String startDateTime, String time) {
        if (time == null || time.length() > 8 || startDateTime == null || startDateTime.length() < 10) return time;
        return startDateTime.substring(0, 10) + " " + time;
    }
}
