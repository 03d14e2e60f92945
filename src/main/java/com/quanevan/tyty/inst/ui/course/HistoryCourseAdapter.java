/*
 * Binds each past lecture to a timeline row in the history list. convert fills the date and
 * weekday header, cover, status, type chip, title, class or student name, teacher, two progress
 * rings and a comment button. The date header appears only on the first row of each day, found by
 * comparing with the previous item in getData(). bindRecordEntry decides whether a recording card
 * is offered. Tapping it either plays the single recording or opens a sheet menu to pick one, and
 * both paths end in TxVideoPLayerActivity.play. mContext is cast to Activity and BaseActivity for
 * the menu and the player.
 */
package com.quanevan.tyty.inst.ui.course;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.customView.SheetPopup;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TextRoundProgress;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.ruffian.library.widget.RTextView;

import java.util.ArrayList;
import java.util.List;

import tracking.ClickTracker;

import resource.ResourceUtils;

import util.NameUtils;

import orientation.ResourcePicker;

import player.PlaybackListener;

public class HistoryCourseAdapter extends BaseQuickAdapter<SLecture, BaseViewHolder> {

    /**
     * Read from the session on each call and passed as the first argument of
     * DateUtils.getTimeDiff.
     */
    public String getUserId() {
        return AppConfig.session.account.userId;
    }

    /**
     * Host used to open RemarkActivity from a row's comment button.
     */
    private final BaseActivity activity;

    public HistoryCourseAdapter(BaseActivity activity) {
        super(R.layout.item_course_history);
        this.activity = activity;
    }


    @Override
    protected void convert(BaseViewHolder helper, final SLecture item) {
        // Runs on every bind and always sets the card's visibility, so a recycled row never keeps
        // the previous lecture's state.
        bindRecordEntry(item, helper.getView(R.id.cl_record_live));
        bindReservationTag(helper, item);
        // The start time is parsed with the yyyy/MM/dd pattern. The row compared at 332 formats
        // the same way, so the two strings can be compared.
        String dayStr = DateUtils.formatter.formatDate(LectureHelper.parseDate(item.startTime, "yyyy/MM/dd"), true);

        // put the year on its own line
        if (!TextUtils.isEmpty(dayStr) && dayStr.contains("年")) {
            // For text of the form Y年M月D日, the newline goes right after the first 年, so the year
            // sits above the month and day.
            StringBuilder stringBuilder = new StringBuilder(dayStr);
            stringBuilder.insert(dayStr.indexOf("年") + 1, "\n");
            dayStr = stringBuilder.toString();
        }
        helper.setText(R.id.course_data, dayStr);

        helper.setText(R.id.course_week, DateUtils.getWeekday(item.startTime));

        ImageView ivLastDayFirst = (ImageView) helper.getView(R.id.iv_lesson_first);
        ImageView ivLesson = (ImageView) helper.getView(R.id.iv_lesson);
        // The newline is stripped before comparing, because the previous item's string is
        // formatted fresh without one. Short-circuiting means the position is nonzero inside the
        // comparison, so the previous row is always the one checked. For example, if rows 3 and 4
        // fall on the same day, row 4 takes the else branch.
        if (helper.getLayoutPosition() == 0 || !TextUtils.equals(dayStr.replace("\n", ""), DateUtils.formatter.formatDate(LectureHelper.parseDate(getData().get(helper.getLayoutPosition() == 0 ? 0 : helper.getLayoutPosition() - 1).startTime, "yyyy/MM/dd"), true))) {
            ivLastDayFirst.setVisibility(View.VISIBLE);
            ivLesson.setVisibility(View.INVISIBLE);
            helper.setVisible(R.id.course_data, true);
            helper.setVisible(R.id.course_week, true);
        } else {
            ivLastDayFirst.setVisibility(View.INVISIBLE);
            ivLesson.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.course_data, false);
            helper.setVisible(R.id.course_week, false);
        }

        helper.setText(R.id.course_time, LectureHelper.formatTimeRange(item.startTime, item.endTime));

        RoundImageView ivCover = (RoundImageView) helper.getView(R.id.iv_cover);
        eCourseOpenType openType = item.getOpenType();
        if (openType == eCourseOpenType.seriesCourses) {
            // Series courses get the book-style error drawable and a phone cover background.
            AppConfig.imageLoader.display(item.snapshotUrl, ivCover, R.drawable.img_opw_book_error);
            ResourceUtils.setBackground(ivCover, R.drawable.ls_course_opw_course_bg_cover_phone);
        } else {
            // Other lectures reset the scale type and background, and use a default placeholder
            // picked by ResourcePicker.
            ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivCover.setBackground(null);
            AppConfig.imageLoader.display(item.snapshotUrl, ivCover, ResourcePicker.pick(R.drawable.ls_course_default_bg, R.drawable.ls_course_default_bg_portrait));
        }


        helper.setText(R.id.course_status, item.lectureStatus.getStatusString());

        RTextView courseStyle = helper.getView(R.id.course_style);
        courseStyle.getHelper().setCornerRadius(AppConfig.display.scaler.baseScale().toPx(8));
        // Online lectures get a yellow chip; all others get the theme colour.
        if (item.isOnline()) {
            courseStyle.getHelper().setBackgroundColorNormal(ResourceUtils.getColor(R.color.ls_color_yellow_new));
        } else {
            courseStyle.getHelper().setBackgroundColorNormal(ResourceUtils.getColor(R.color.ls_color_theme_80));
        }

        helper.setText(R.id.course_style, item.lectureType.getTypeName());

        TextView tvTitle = helper.getView(R.id.title);
        // Series courses prefer the course title and fall back to the lecture title. Other
        // lectures use the reverse order.
        if (item.getOpenType() == eCourseOpenType.seriesCourses) {
            tvTitle.setText(!TextUtils.isEmpty(item.courseTitle) ? item.courseTitle : item.title);
        } else {
            tvTitle.setText(!TextUtils.isEmpty(item.title) ? item.title : item.courseTitle);
        }

        if (item.isReservationForTimeTable()) {
            // Reservation lectures show the first reserved student's name. When the list is null
            // or empty, the row keeps whatever text it had.
            if (item.getReservationStudents() != null && !item.getReservationStudents().isEmpty()) {
                helper.setText(R.id.course_class_name, NameUtils.getDisplayName((SUser) item.getReservationStudents().get(0)));
            }
        } else {
            // Other lectures show the group name.
            helper.setText(R.id.course_class_name, item.groupName);
        }

        SUser showedTeacher;
        // Offline foreign-teacher lectures show the foreign teacher when one is set; otherwise the
        // regular teacher is shown.
        if (item.lectureType == eLectureType.foreign_teacher_offline && item.foreignTeacher != null) {
            showedTeacher = item.foreignTeacher;
        } else {
            showedTeacher = item.teacher;
        }
        String teacherName = NameUtils.getDisplayName(showedTeacher);
        helper.setText(R.id.course_teacher_name, teacherName);

        TextRoundProgress truAttendance = helper.getView(R.id.progress_attendance);
        truAttendance.setProgressColor(ResourceUtils.getColor(R.color.ls_color_theme));
        truAttendance.setTextColor(ResourceUtils.getColor(R.color.ls_color_theme));
        // Integer percentage, truncated. For example, 7 present of 9 students gives 700 / 9 = 77.
        // Zero students gives 0 instead of dividing by zero.
        int attendanceProgress = item.sdutentNumber == 0 ? 0 : item.attendanceNumber * 100 / item.sdutentNumber;
        truAttendance.setProgress(attendanceProgress);

        TextRoundProgress truFinishPractice = helper.getView(R.id.progress_comment);
        truFinishPractice.setProgressColor(ResourceUtils.getColor(R.color.ls_color_theme));
        truFinishPractice.setTextColor(ResourceUtils.getColor(R.color.ls_color_theme));
        // Same formula with the count of students who finished practice.
        int finishPracticeProgress = item.sdutentNumber == 0 ? 0 : item.finishStudentNum * 100 / item.sdutentNumber;
        truFinishPractice.setProgress(finishPracticeProgress);

        TextView tvCourseComment = helper.getView(R.id.button_course_comment);
        LectureHelper.bindCommentButton(item, tvCourseComment);
        // The listener captures this row's item, so each rebind replaces it with the current
        // lecture.
        tvCourseComment.setOnClickListener(v -> onCommentClick(item, v));

        ImageView ivTag = helper.getView(R.id.iv_label_class);
        // Reservation lectures get the member icon; others get the class label.
        if (item.isReservationForTimeTable()) {
            ivTag.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_bc_memeber));
        } else {
            ivTag.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_lable_class));
        }
    }

    private void bindReservationTag(BaseViewHolder holder, SLecture item) {
        // Shown only for reservation lectures, and set both ways so recycled rows reset.
        if (item.isReservation()) {
            holder.setVisible(R.id.iv_tag, true);
        } else {
            holder.setVisible(R.id.iv_tag, false);
        }
    }

    private void onCommentClick(SLecture item, View v) {
        ClickTracker.onClick(v);

        RemarkActivity.start(this.activity, item);
    }

    private boolean isEndingSoon(String endTimeStr) {
        // The DateUtils.getTimeDiff result is divided by 60000 as milliseconds and truncated to
        // whole minutes. Any result under 30, negatives included, counts as ending soon. For
        // example, 29 min 59 s becomes 29, which is true.
        return DateUtils.getTimeDiff(getUserId(), endTimeStr) / 60000L < 30L;
    }

    public void bindRecordEntry(SLecture lecture, View vCLRecordLive) {
        // A lecture is playable when it is done, or when it has started and is not within 30
        // minutes of its end time. A null lecture is never playable.
        boolean isReadyForPlay = lecture != null && (lecture.lectureStatus == eLectureStatus.done ||
                (lecture.lectureStatus != eLectureStatus.not_start && !isEndingSoon(lecture.endTime)));
        // Because of the order of checks, a null lecture is caught by the readiness test before
        // hasRecordVideo is called. The recordVideo feature flag is checked before anything else.
        if (!AppConfig.features.on("recordVideo") || !isReadyForPlay || !lecture.hasRecordVideo()) {
            vCLRecordLive.setVisibility(View.GONE);
            return;
        }
        vCLRecordLive.setVisibility(View.VISIBLE);
        vCLRecordLive.setOnClickListener(v -> onRecordClick(lecture, vCLRecordLive, v));
    }

    private void onRecordClick(SLecture lecture, View vLiveCard, View v) {
        ClickTracker.onClick(v);

        // A single recording plays at once without a menu.
        if (lecture.records.size() == 1) {
            playVideo(lecture.records.get(0).videoUrl);
            return;
        }
        SheetPopup.SheetMenuBuilder builder = new SheetPopup.SheetMenuBuilder();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < lecture.records.size(); i++) {
            // Labels are the button string followed by a 1-based index; three recordings give
            // suffixes 1, 2 and 3.
            items.add(ResourceUtils.getString(R.string.button_s_pin) + (i + 1));
        }

        builder.setItems(items, false, (parent, view, position, id) -> onRecordSelected(lecture, parent, view, position, id));
        // The menu is 180 wide, anchored on the card and shown at a scaled vertical offset of 265.
        builder.create((Activity) mContext, vLiveCard)
                .setWidth(180)
                .setPadding(AppConfig.display.scaler.widthScale().toPx(10))
                .setStyle(LSSheetMenu.Style.itemStyle)
                .setOnDismissListener(HistoryCourseAdapter::onMenuDismiss)
                .showAt(0, AppConfig.display.scaler.baseScale().toPx(265));
    }

    private static void onMenuDismiss() {

    }


    private void onRecordSelected(SLecture lecture, AdapterView parent, View view, int position, long id) {
        ClickTracker.onItemClick(parent, view, position, id);
        // The menu items were built in record order, so the clicked position indexes records
        // directly.
        playVideo(lecture.records.get(position).videoUrl);
    }

    private void playVideo(String videoUrl) {
        // The completion handler only calls the base implementation.
        TxVideoPLayerActivity.play((BaseActivity) mContext, videoUrl, "", new PlaybackListener() {
            @Override
            public void onCompletion() {
                super.onCompletion();
            }
        });
    }
}
