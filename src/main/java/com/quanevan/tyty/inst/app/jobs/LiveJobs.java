/*
 * Registers three launcher entries with Jobs, and each one opens a HostActivity and builds its
 * page into the container it is handed. The timer and whiteboard pages share page() and button():
 * a vertical layout whose first child is the report text with id job_report, and later lookups
 * find the report by that id. The online-users entry passes live to LessonJobs.lecture. For the
 * lecture it gets back, it fetches the course detail, and only on a good response does it inflate
 * the panel and wire the room state, user list and panel together.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;

import live.online.LiveOnlineUserList;
import live.online.LiveOnlineUserPanel;
import live.room.LiveRoomState;
import live.room.LocalRoomState;
import livestream.LiveTimerService;
import livestream.TwbChecker;

/** Launcher entries of the live class: the online-user panel of the lecture being given live, the timer of a lesson typed, and the whiteboard service check. */
public final class LiveJobs {
    private LiveJobs() {
    }

    /**
     * Only registers entries; no view is built until a chosen entry's lambda runs.
     */
    public static void add() {
        Jobs.add("Live: lesson timer", from -> HostActivity.open(from, (host, container) -> {
            LinearLayout page = page(host, "Type a lesson id, then ask for its live timer");
            EditText lesson = new EditText(host);
            lesson.setId(R.id.live_job_lesson);
            page.addView(lesson);
            // Looked up on the page rather than the host, because the page is not attached to the
            // container until the end of this lambda.
            TextView report = page.findViewById(R.id.job_report);
            // A new timer service with a main-looper Handler is made on each tap, and the lesson
            // id is read at tap time, so the text typed last is the one asked for.
            button(page, "Ask the timer", () -> new LiveTimerService(new Handler(Looper.getMainLooper()))
                    .requestLiveTimer(lesson.getText().toString(), (timer, error) -> {
                        // On a false check the report keeps its earlier text.
                        if (ResponseChecker.check(host, timer, error)) {
                            report.setText("Starts " + timer.startDateTime + ", ends " + timer.endTime + " (" + timer.lectureStatus + ")");
                        }
                    }));
            container.addView(page);
        }));
        Jobs.add("Live: online users", from -> HostActivity.open(from, (host, container) -> LessonJobs.lecture(host, LiveJobs::live, lecture ->
                CommonServices.courseService.getCourseDetailV3(lecture.id, (detail, error) -> {
                    if (!ResponseChecker.check(host, detail, error)) return;
                    // Inflated straight into the container, so the members button can be found
                    // through the host right after.
                    LayoutInflater.from(host).inflate(R.layout.live_online_panel, container);
                    View members = host.findViewById(R.id.live_members_button);
                    // One room state built from the lecture detail is shared by the user list and
                    // the panel, so both work on the same room.
                    LiveRoomState room = new LocalRoomState(detail.lectureDetail);
                    LiveOnlineUserList users = new LiveOnlineUserList(room);
                    // The visibility callback keeps the members button selected exactly while the
                    // list is VISIBLE.
                    LiveOnlineUserPanel panel = new LiveOnlineUserPanel(host, room, users, visibility -> members.setSelected(visibility == View.VISIBLE));
                    host.showLoading();
                    // The loading shown just before is hidden when bindData's callback comes,
                    // whether success is true or false.
                    panel.bindData(users, success -> host.hideLoading());
                    panel.updateFullStatusIcons();
                    // Each tap flips the list, and the button's selected state follows through the
                    // visibility callback above.
                    members.setOnClickListener(v -> panel.toggleListVisibility());
                }))));
        Jobs.add("Live: whiteboard service check", from -> HostActivity.open(from, (host, container) -> {
            LinearLayout page = page(host, "The check's result goes to the log (LS_ANDROID_TWB)");
            button(page, "Check the whiteboard service", () -> TwbChecker.getInstance().check("launcher"));
            container.addView(page);
        }));
    }

    /** A lecture whose live room is open: one given online, now. */
    private static boolean live(SLecture lecture) {
        // A null lectureType makes this false rather than throwing, because the null test comes
        // before isOffline.
        return lecture.lectureStatus == eLectureStatus.doing && lecture.lectureType != null && !lecture.lectureType.isOffline();
    }

    /**
     * Builds a vertical layout whose first child is the report TextView with id job_report,
     * showing first; the caller adds it to the container.
     */
    private static LinearLayout page(HostActivity host, String first) {
        LinearLayout page = new LinearLayout(host);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView report = new TextView(host);
        report.setId(R.id.job_report);
        report.setText(first);
        page.addView(report);
        return page;
    }

    /**
     * The click listener runs action on the UI thread at each tap.
     */
    private static void button(LinearLayout page, String text, Runnable action) {
        Button button = new Button(page.getContext());
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        page.addView(button);
    }
}
