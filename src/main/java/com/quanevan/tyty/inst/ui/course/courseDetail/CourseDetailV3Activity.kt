/*
 * A screen for one lecture. It reads the lecture id from its intent and asks the presenter to load
 * the lecture, which arrives through showCourseDetail. That callback stores the lecture in
 * mLectureV2 and fills the views. It may also ask for the lecture's classes, whose titles come
 * back through showMessage. The click handlers use mLectureV2 and so do nothing until the first
 * load has arrived. A finished delete comes back through showCourseNames, which closes the page
 * with RESULT_OK; finishEdit runs the same load again.
 */
package com.quanevan.tyty.inst.ui.course.courseDetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quanevan.common.UI.activity.ActivityHost
import com.quanevan.common.UI.activity.ActivityResults
import com.quanevan.common.UI.activity.BaseMVPActivity
import com.quanevan.service.social.model.course.CourseDetailV3
import com.quanevan.service.social.model.course.SArrangedCourse
import com.quanevan.service.social.model.course.eLectureStatus
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.inst.R
import resource.ResourceUtils
import tracking.ClickTracker
import kotlin.jvm.internal.Ref

/**
 * A lecture's page: its course, status, time, classes and students; edit it, delete it (with the
 * scope dialogs), play its recordings. The labels follow the lecture's status.
 */
class CourseDetailV3Activity : BaseMVPActivity<CourseDetailView, CourseDetailV3Presenter>(), CourseDetailView {
    companion object {
        /**
         * The extra key that start writes the lecture id under and load reads it back from.
         */
        private const val LECTURE_ID = "lectureId"

        /** Opens the lecture's page; the listener hears RESULT_OK when the lecture changed. */
        @JvmStatic
        fun start(host: ActivityHost, lectureId: String?, listener: ActivityResults.ActivityResultListener) {
            host.startActivityForResult(Intent(host.activity, CourseDetailV3Activity::class.java).putExtra(LECTURE_ID, lectureId), listener)
        }
    }

    /**
     * Set only in showCourseDetail; every handler checks isInitialized first, because a click can
     * come before the first load returns.
     */
    lateinit var mLectureV2: CourseDetailV3
    /** This lecture and the course's later ones: what "this and later" deletes. */
    var lectureIds: List<String> = ArrayList()
    /**
     * Bound again to the lecture's views on each showCourseDetail, then refreshed.
     */
    private val labels = CourseDetailStatusPresenter()

    override fun createPresenter() = CourseDetailV3Presenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_detail_v3)
        findView<View>(R.id.btn_lecture_delete).setOnClickListener { onDeleteClick(it) }
        findView<View>(R.id.btn_lecture_action).setOnClickListener { onEditClick(it) }
        // Play passes the loaded lecture detail and the tapped view to the presenter; before
        // loading, the tap is only tracked.
        findView<View>(R.id.btn_lecture_play).setOnClickListener { ClickTracker.onClick(it); if (::mLectureV2.isInitialized) presenter!!.playLectureVideo(mLectureV2.lectureDetail, this, it) }
        findView<View>(R.id.btn_lecture_students).setOnClickListener { ClickTracker.onClick(it); if (::mLectureV2.isInitialized) presenter!!.loadArrangedCourse(mLectureV2.courseDetail.id, true) }
        findView<View>(R.id.tv_lecture_groups).setOnClickListener { onGroupsClick(it) }
        // Listeners are set before loading starts, so the handlers exist before any result
        // arrives.
        load()
    }

    private fun load() {
        // The id must be in the intent: the !! throws a NullPointerException when the extra is
        // absent.
        presenter!!.loadCourseDetail(intent.getStringExtra(LECTURE_ID)!!)
    }

    /**
     * Returns the activity itself, as does getActivityLauncher.
     */
    fun getHost() = this

    fun getActivityLauncher(): ActivityHost = this

    /** Editing is over: the lecture is read again. */
    fun finishEdit() {
        load()
    }

    private fun onDeleteClick(view: View) {
        ClickTracker.onClick(view)
        if (!::mLectureV2.isInitialized) return
        // The dialog gets the start time (empty when unknown) and whether later lectures exist:
        // lectureIds holds this lecture too, so a size of 2 or more means at least one later one.
        DelLectureDialog(this, mLectureV2.lectureDetail.startTime ?: "", lectureIds.size > 1, CourseDetailV3DeleteAction(this)).show()
    }

    private fun onEditClick(view: View) {
        ClickTracker.onClick(view)
        if (!::mLectureV2.isInitialized) return
        // The flag goes to the edit action in a Ref holder; it is false only for a lecture whose
        // status is done.
        val canEditLecture = Ref.BooleanRef()
        canEditLecture.element = mLectureV2.lectureDetail.lectureStatus != eLectureStatus.done
        EditLectureDialog(this, CourseDetailV3EditAction(this, canEditLecture)).show()
    }

    private fun onGroupsClick(view: View) {
        ClickTracker.onClick(view)
        // Only a non-empty list opens the dialog, and the dialog gets its own copy of the
        // presenter's list.
        if (presenter!!.groupList.isNotEmpty()) GropListDialog(this, ArrayList(presenter!!.groupList)).show()
    }

    override fun showCourseDetail(courseDetail: CourseDetailV3) {
        mLectureV2 = courseDetail
        val lecture = courseDetail.lectureDetail
        // Without ids from the server, the list falls back to this lecture alone, so its size is 1
        // and the delete dialog offers no "later" scope.
        lectureIds = courseDetail.lectureIds ?: listOf(lecture.id)
        findView<TextView>(R.id.tv_lecture_title).text = lecture.title
        findView<TextView>(R.id.tv_lecture_course).text = courseDetail.courseDetail?.title ?: ""
        labels.bind(lecture, AppConfig.session.isTeacher(), findView(R.id.tv_lecture_distance), findView(R.id.tv_lecture_time),
                findView(R.id.tv_lecture_student_time), findView(R.id.btn_lecture_action))
        labels.refreshViews()
        // Play shows only when the lecture has at least one recording.
        findView<View>(R.id.btn_lecture_play).visibility = if (lecture.records.isNullOrEmpty()) View.GONE else View.VISIBLE
        // With no group ids, no load starts and the classes text keeps whatever it showed before.
        if (!lecture.groupIds.isNullOrEmpty()) presenter!!.loadGroups(lecture.groupIds)
    }

    /** The titles of the lecture's classes (none when they could not be read). */
    override fun showMessage(message: String?) {
        // A null message clears the text.
        findView<TextView>(R.id.tv_lecture_groups).text = message ?: ""
    }

    override fun showArrangedCourse(arrangedCourse: SArrangedCourse) {
        // A null list of students counts as 0.
        findView<TextView>(R.id.tv_lecture_students).text =
                ResourceUtils.formatString(R.string.lesson_students_count, arrangedCourse.userLectures?.size ?: 0)
    }

    override fun showCourseSchedule(arrangeCourse: SArrangedCourse) {
        showArrangedCourse(arrangeCourse)
    }

    /** The lectures were deleted or taken off: the page closes with RESULT_OK. */
    override fun showCourseNames(items: List<String>) {
        // The names are joined with ", ", so ["A", "B"] shows as "A, B" in the toast.
        showToast(ResourceUtils.formatString(R.string.lesson_deleted, items.joinToString(", ")))
        setResult(Activity.RESULT_OK)
        finish()
    }
}
