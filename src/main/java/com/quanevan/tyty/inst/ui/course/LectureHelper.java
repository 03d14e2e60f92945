package com.quanevan.tyty.inst.ui.course;

import android.widget.TextView;

import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.inst.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates, times and the remark button of a lecture row. */
final class LectureHelper {
    private LectureHelper() {
    }

    /** The date at the start of the text, read in the pattern; null when it does not read. */
    static Date parseDate(String text, String pattern) {
        try {
            return text == null ? null : new SimpleDateFormat(pattern, Locale.ROOT).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** "HH:mm-HH:mm" of two date-times ("yyyy/MM/dd HH:mm"). */
    static String formatTimeRange(String start, String end) {
        return clock(start) + "-" + clock(end);
    }

    private static String clock(String time) {
        return time == null || time.length() < 5 ? "" : time.substring(time.length() - 5);
    }

    /** A lecture that is over can be remarked on; the button of any other is off. */
    static void bindCommentButton(SLecture lecture, TextView button) {
        button.setText(R.string.lesson_remark);
        button.setEnabled(lecture.lectureStatus == eLectureStatus.done);
    }
}
