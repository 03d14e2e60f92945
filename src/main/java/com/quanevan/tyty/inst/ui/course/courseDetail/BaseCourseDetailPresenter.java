package com.quanevan.tyty.inst.ui.course.courseDetail;

import android.widget.TextView;

import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

/**
 * Keeps a lecture's labels on the detail screen up to date: how far off it is, its time, its
 * length for the students, and the text of the action button. Subclasses say which to refresh.
 */
public abstract class BaseCourseDetailPresenter {
    private SLecture lecture;
    private boolean editable;
    private TextView distanceText, timeText, stuTimeText, actionButton;

    /** The lecture shown and its labels; editable: the signed-in user may change the lecture. */
    public void bind(SLecture lecture, boolean editable, TextView distanceText, TextView timeText, TextView stuTimeText, TextView actionButton) {
        this.lecture = lecture;
        this.editable = editable;
        this.distanceText = distanceText;
        this.timeText = timeText;
        this.stuTimeText = stuTimeText;
        this.actionButton = actionButton;
    }

    public abstract void refreshViews();

    /** Over, under way, or the days until it starts (today when 0). */
    protected void refreshDistance() {
        eLectureStatus status = getLectureStatus();
        if (status == eLectureStatus.done) {
            distanceText.setText(ResourceUtils.getString(R.string.lesson_distance_done));
        } else if (status == eLectureStatus.doing) {
            distanceText.setText(ResourceUtils.getString(R.string.lesson_distance_doing));
        } else {
            int days = DateUtils.instance.daysUntil(lecture.startDateTime);
            distanceText.setText(days <= 0 ? ResourceUtils.getString(R.string.lesson_distance_today)
                    : ResourceUtils.formatString(R.string.lesson_distance_days, days));
        }
    }

    /** The day, then start and end. */
    protected void refreshTime() {
        String day = lecture.startDateTime == null || lecture.startDateTime.length() < 10 ? "" : lecture.startDateTime.substring(0, 10) + " ";
        timeText.setText(day + clock(lecture.startTime) + "-" + clock(lecture.endTime));
    }

    /** How many minutes the students are in class. */
    protected void refreshStuTime() {
        int minutes = minutes(clock(lecture.endTime)) - minutes(clock(lecture.startTime));
        stuTimeText.setText(ResourceUtils.formatString(R.string.lesson_student_minutes, Math.max(minutes, 0)));
    }

    protected eLectureStatus getLectureStatus() {
        return lecture.lectureStatus == null ? eLectureStatus.not_start : lecture.lectureStatus;
    }

    protected boolean isEditable() {
        return editable;
    }

    protected TextView getActionButton() {
        return actionButton;
    }

    /** The "HH:mm" of a time that may also hold a date. */
    private static String clock(String time) {
        if (time == null) return "";
        return time.length() >= 16 ? time.substring(11, 16) : time;
    }

    private static int minutes(String clock) {
        try {
            return Integer.parseInt(clock.substring(0, 2)) * 60 + Integer.parseInt(clock.substring(3, 5));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
