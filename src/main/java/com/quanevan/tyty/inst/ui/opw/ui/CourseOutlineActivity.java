/*
 * Opened through start with a serializable CourseParam, it shows the cover and title from that
 * param at once. It then asks the course service for the course's book list. On a good response it
 * replaces the title with the server's and fills a text view with an outline built from units and
 * lessons. A failed response leaves the screen as the param drew it.
 */
package com.quanevan.tyty.inst.ui.opw.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.beans.CourseParam;

/** A course's outline: its cover and title, then its units, each with its lessons. */
public class CourseOutlineActivity extends BaseActivity {
    private static final String KEY_COURSE = "course";

    public static void start(Context context, CourseParam param) {
        context.startActivity(new Intent(context, CourseOutlineActivity.class).putExtra(KEY_COURSE, param));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_outline);
        // The cast expects the CourseParam that start stored under KEY_COURSE.
        CourseParam param = (CourseParam) getIntent().getSerializableExtra(KEY_COURSE);
        AppConfig.imageLoader.display(param.photoUrl, (ImageView) findView(R.id.course_outline_cover), R.drawable.ls_book_default);
        ((TextView) findView(R.id.course_outline_title)).setText(param.courseTitle);
        CommonServices.courseService.getCourseBookList(param.courseId, 0, 0, (response, e) -> {
            // ResponseChecker decides success; on failure the callback returns before touching any
            // view.
            if (!ResponseChecker.check(this, response, e, getString(R.string.tst_q_qiu))) return;
            ((TextView) findView(R.id.course_outline_title)).setText(response.getCourseTitle());
            StringBuilder outline = new StringBuilder();
            for (CourseBookListResponse.Units unit : response.getUnits()) {
                outline.append(unit.getTitle()).append('\n');
                // A unit with no lesson list still gets its title line; only its lessons are
                // skipped.
                if (unit.getCourseLessons() == null) continue;
                for (CourseBookListResponse.Units.CourseLesson lesson : unit.getCourseLessons()) {
                    // Lessons are indented two spaces under their unit. For example, unit U1 with
                    // lessons A and B gives "U1\n  A\n  B\n". The trim below drops the final
                    // newline.
                    outline.append("  ").append(lesson.getTitle()).append('\n');
                }
            }
            ((TextView) findView(R.id.course_outline_units)).setText(outline.toString().trim());
        });
    }
}
