/*
 * Shows a lecture passed through the intent as JSON. start serialises the SLecture with Gson under
 * the lecture key, and onCreate parses it back and fills four text views. The activity has to be
 * opened through start, because that extra is its only data.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.inst.R;

import util.NameUtils;

/** The remark page of a lecture: the lecture it was handed (title, time, class, teacher). */
public class RemarkActivity extends BaseActivity {
    private static final String LECTURE = "lecture";

    public static void start(BaseActivity activity, SLecture lecture) {
        activity.startActivity(new Intent(activity, RemarkActivity.class).putExtra(LECTURE, new Gson().toJson(lecture)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_remark);
        // Reads the same key that start writes. The time line is built as "start - end" from the
        // raw fields, and a null teacher shows as empty text.
        SLecture lecture = new Gson().fromJson(getIntent().getStringExtra(LECTURE), SLecture.class);
        ((TextView) findViewById(R.id.tv_remark_title)).setText(lecture.title);
        ((TextView) findViewById(R.id.tv_remark_time)).setText(lecture.startTime + " - " + lecture.endTime);
        ((TextView) findViewById(R.id.tv_remark_class)).setText(lecture.groupName);
        ((TextView) findViewById(R.id.tv_remark_teacher)).setText(lecture.teacher == null ? "" : NameUtils.getDisplayName(lecture.teacher));
    }
}
