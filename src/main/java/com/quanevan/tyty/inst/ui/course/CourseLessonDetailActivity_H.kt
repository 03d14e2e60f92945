/*
 * Shows a lecture's course, title, time and description, handed over as JSON extras, and reports
 * RESULT_OK when Done is tapped. start turns the lecture and the optional course into JSON with
 * Gson and sends the result to the caller's callback; onCreate reads both back.
 */
package com.quanevan.tyty.inst.ui.course

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.quanevan.common.UI.activity.ActivityHost
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.service.social.model.course.SLecture
import com.quanevan.tyty.inst.R

/** A lecture's lesson as it was handed over: its course, title, time and description. */
class CourseLessonDetailActivity_H : BaseActivity() {
    companion object {
        private const val LECTURE = "lecture"
        private const val COURSE = "course"
        private const val CAN_EDIT = "canEdit"

        @JvmStatic
        fun start(host: ActivityHost, lecture: SLecture, canEdit: Boolean, course: SCourseArgu?, callback: (Int, Intent?) -> Unit) {
            val intent = Intent(host.activity, CourseLessonDetailActivity_H::class.java)
                    .putExtra(LECTURE, Gson().toJson(lecture)).putExtra(COURSE, Gson().toJson(course)).putExtra(CAN_EDIT, canEdit)
            host.startActivityForResult(intent) { resultCode, data -> callback(resultCode, data) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_lesson_detail)
        val lecture = Gson().fromJson(intent.getStringExtra(LECTURE), SLecture::class.java)
        val course = Gson().fromJson(intent.getStringExtra(COURSE), SCourseArgu::class.java)
        findView<TextView>(R.id.tv_lesson_course).text = course?.title ?: ""
        findView<TextView>(R.id.tv_lesson_title).text = lecture.title
        // A missing start or end shows as empty: a start of 09:00 with no end gives "09:00-".
        findView<TextView>(R.id.tv_lesson_time).text = "${lecture.startTime ?: ""}-${lecture.endTime ?: ""}"
        findView<TextView>(R.id.tv_lesson_description).text = lecture.description ?: ""
        // Done is the only place this screen sets RESULT_OK; leaving any other way keeps the
        // default cancelled result.
        findView<View>(R.id.btn_lesson_done).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
