/*
 * Drives the course detail screen by calling CommonServices endpoints and routing each
 * asynchronous reply through a private handler. The handler checks the reply with ResponseChecker
 * before pushing data to the CourseDetailView. Group loading sends one request per id, tracks them
 * as CourseCardLoader tasks and gathers results in the shared groupList and a joined title string.
 * The remaining methods format dates, enum labels and resource strings, and start recorded-video
 * playback.
 */
package com.quanevan.tyty.inst.ui.course.courseDetail

import android.view.View
import android.widget.AdapterView
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.UI.base.BasePresenter
import com.quanevan.service.common.ApiResult
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.social.model.GetGroupResponse
import com.quanevan.service.social.model.SGroupInfo
import com.quanevan.service.social.model.course.ArrangedCourseResponse
import com.quanevan.service.social.model.course.CourseDetailV3
import com.quanevan.service.social.model.course.SLecture
import com.quanevan.service.social.model.course.eArrangeTimeType
import com.quanevan.service.social.model.course.eClassColorType
import com.quanevan.service.social.model.course.eClassLayoutType
import com.quanevan.service.social.model.eResolution
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.customView.LSSheetMenu
import com.quanevan.tyty.common.customView.SheetPopup
import com.quanevan.tyty.common.tools.DateUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.CourseHelper
import callback.FinishCallback
import java.text.ParseException
import java.text.SimpleDateFormat
import tracking.ClickTracker
import resource.ResourceUtils
import utils.DateUtils2
import util.CourseCardLoader

class CourseDetailV3Presenter : BasePresenter<CourseDetailView>() {

    /**
     * Holds the groups from the latest loadGroups call; it is cleared at the start of that call
     * and appended as each reply arrives, so its order follows reply order rather than the id
     * list.
     */
    val groupList = ArrayList<SGroupInfo>()

    /**
     * Hides loading and, when the reply passes the check, shows the course either as an
     * arranged-course student list or as a schedule, chosen by the flag given to
     * loadArrangedCourse.
     */
    private fun onArrangedCourseLoaded(isShowStudentList: Boolean, resp: ArrangedCourseResponse,
                                       error: Exception?) {
        getView().hideLoading()
        if (ResponseChecker.check(getView(), resp, error, ResourceUtils.getString(R.string.message_tst_get_arranged_lectured_info))) {
            if (isShowStudentList) {
                getView().showArrangedCourse(resp.course)
            } else {
                getView().showCourseSchedule(resp.course)
            }
        }
    }

    /**
     * Formats the lecture times through fillLectureTimes before showing the detail; loading is
     * hidden even when the check fails and nothing is shown.
     */
    private fun onCourseDetailLoaded(v: CourseDetailV3?, error: Exception?) {
        getView().hideLoading()
        if (ResponseChecker.check(getView(), v, error)) {
            getView().showCourseDetail(fillLectureTimes(v!!))
        }
    }

    /**
     * On success, records the group, appends its title plus a comma to the shared builder and
     * completes this group's loader task with true; on failure, completes the task with false and
     * leaves the builder untouched.
     */
    private fun onGroupLoaded(groupName: StringBuilder, callback: FinishCallback,
                              resp: GetGroupResponse, error: Exception?) {
        if (ResponseChecker.check(getView(), resp, error)) {
            groupList.add(resp.group)
            groupName.append(resp.group.title)
            groupName.append(",")
            callback.onFinish(true)
        } else {
            callback.onFinish(false)
        }
    }

    /**
     * Runs once the loader reports that every task has finished; on success the view gets the
     * joined titles, so "A,B," becomes "A,B", and otherwise it gets null.
     */
    private fun onGroupNamesJoined(groupName: StringBuilder, result: Boolean) {
        getView().hideLoading()
        if (result) {
            // Drop the trailing separator
            getView().showMessage(groupName.substring(0, groupName.toString().length - 1))
        } else {
            getView().showMessage(null)
        }
    }

    /**
     * Sheet position i selects records[i], so the menu entries must stay in the same order as the
     * records list.
     */
    private fun onRecordItemClick(activity: BaseActivity, lecture: SLecture, view: AdapterView<*>?,
                                  view1: View?, i: Int, l: Long) {
        ClickTracker.onItemClick(view, view1, i, l)
        val record = lecture.records[i]
        playVideo(activity, record.videoUrl)
    }

    fun colorTypeText(color: eClassColorType): String {
        return ResourceUtils.getString(CourseHelper.getColorTypeResId(color))
    }

    /**
     * Both times are formatted against startDateTime, so the end time takes the start's date; the
     * object is changed in place and then returned.
     */
    private fun fillLectureTimes(v: CourseDetailV3): CourseDetailV3 {
        val detail = v.lectureDetail
        detail.startTime = CourseHelper.formatLectureTime(detail.startDateTime, detail.startTime)
        detail.endTime = CourseHelper.formatLectureTime(detail.startDateTime, detail.endTime)
        return v
    }

    /**
     * Parses the date with the given pattern and re-renders it through dateType; if parsing fails,
     * the stack trace is printed and the input string is returned unchanged.
     */
    fun formatDate(dateType: DateUtils.DateType, date: String, dateFormat: String):
     String {
        var date = date
        try {
            val dt = SimpleDateFormat(dateFormat).parse(date)
            date = dateType.format(dt, false)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return date
    }


    fun formatDateWithWeekday(dateType: DateUtils.DateType, date: String,
                              dateFormat: String): String {
        // The weekday is computed from the raw input string, not the reformatted one, and is
        // appended in parentheses.
        return formatDate(dateType, date, dateFormat) + " (" + DateUtils2.getWeekDay(date) + ")"
    }

    // The lecture's own schedule is used when set, otherwise the course's
    fun hasArrangeTimes(mLectureV2: CourseDetailV3): Boolean {
        val arrangeTimes: Collection<*>?
        val arrangeTimeType: eArrangeTimeType?
        if (mLectureV2.lectureDetail.arrangeTimes != null
                && mLectureV2.lectureDetail.arrangeTimeType != null) {
            arrangeTimes = mLectureV2.lectureDetail.arrangeTimes
            arrangeTimeType = mLectureV2.lectureDetail.arrangeTimeType
        } else {
            arrangeTimes = mLectureV2.courseDetail.arrangeTimes
            arrangeTimeType = mLectureV2.courseDetail.arrangeTimeType
        }
        // Because && binds tighter than ||, this is true for a series course with no type, for the
        // calendar type, or when the time list is null or empty.
        return mLectureV2.lectureDetail.isSeriesCourses && arrangeTimeType == null || arrangeTimeType == eArrangeTimeType.calendar || arrangeTimes == null || arrangeTimes.isEmpty()
    }

    fun layoutTypeText(type: eClassLayoutType): String {
        return ResourceUtils.getString(CourseHelper.getLayoutTypeResId(type))
    }

    fun loadArrangedCourse(courseId: String?, isShowStudentList: Boolean) {
        getView().showLoading()
        // The reply goes to onArrangedCourseLoaded, which clears the loading state shown here.
        CommonServices.courseService.getArrangedCourse(courseId, 0, 1) { resp, error -> onArrangedCourseLoaded(isShowStudentList, resp, error) }
    }

    fun loadCourseDetail(id: String) {
        getView().showLoading()
        CommonServices.courseService.getCourseDetailV3(id) { v: CourseDetailV3?, error: Exception? -> onCourseDetailLoaded(v, error) }
    }

    // Join the group titles once every group request has finished
    fun loadGroups(groupIds: List<String>) {
        getView().showLoading()
        groupList.clear()
        val loader = CourseCardLoader("groupInfo")
        val groupName = StringBuilder()
        // Each id gets its own loader task, created before its request starts, and that request's
        // callback completes the task.
        for (i in groupIds.indices) {
            val callback = loader.createTask("groupId:" + groupIds[i])
            CommonServices.social.getGroup(groupIds[i]) { resp, error -> onGroupLoaded(groupName, callback, resp, error) }
        }
        // The finish listener is attached after every request has been started; its handler hides
        // the loading shown above.
        loader.setOnAllFinished { result -> onGroupNamesJoined(groupName, result) }
    }

    fun deleteLectures(lectureIds: List<String>) {
        // Only the batch delete shows loading; deleteLecture and unassignLecture leave the loading
        // state untouched.
        getView().showLoading()
        CommonServices.courseService.deleteLectures(lectureIds) { result, error ->
            onLecturesDeleted(lectureIds, result, error)
        }
    }

    fun deleteLecture(lectureId: String) {
        CommonServices.courseService.deleteLecture(lectureId) { result, error ->
            onDeleteLectureResult(lectureId, result, error)
        }
    }

    /**
     * On success, passes all deleted ids to showCourseNames and posts a delayed event-bus message,
     * the same as the single-lecture handlers.
     */
    private fun onLecturesDeleted(lectureIds: List<String>, result: ApiResult?, error: Exception?) {
        getView().hideLoading()
        if (ResponseChecker.check(getView(), result, error, ResourceUtils.getString(R.string.button_s_chu), true)) {
            getView().showCourseNames(lectureIds)
            AppConfig.services.eventBus.postDelayed(40, null, 1000)
        }
    }

    /**
     * Wraps the single id in a one-element list so the view handles single and batch deletes alike
     * through showCourseNames.
     */
    private fun onDeleteLectureResult(lectureId:String, result: ApiResult?, error: Exception?) {
        if (ResponseChecker.check(getView(), result, error, ResourceUtils.getString(R.string.message_sckj), false, true)) {
            getView().showCourseNames(listOf(lectureId))
            AppConfig.services.eventBus.postDelayed(40, null, 1000)
        }
    }

    fun unassignLecture(lectureId: String) {
        CommonServices.courseService.unassignLecture(lectureId) { result, error->onUnassignLectureResult(lectureId, result, error)}
    }

    private fun onUnassignLectureResult(lectureId: String, result: ApiResult?, error: Exception?) {
        if (ResponseChecker.check(getView(), result, error, ResourceUtils.getString(R.string.message_sckj), false, true)) {
            getView().showCourseNames(listOf(lectureId))
            AppConfig.services.eventBus.postDelayed(40, null, 1000)
        }
    }

    /**
     * Exactly one record plays at once; otherwise a sheet lists one entry per record, labelled
     * with the resource string and a 1-based number, so three records get suffixes 1, 2 and 3.
     */
    fun playLectureVideo(mLecture: SLecture, aty: BaseActivity, view: View) {
        if (mLecture.records.size == 1) {
            playVideo(aty, mLecture.records[0].videoUrl)
        } else {
            val sheet = SheetPopup.SheetMenuBuilder()
            val menuItems1 = ArrayList<String>()
            for (i in mLecture.records.indices) {
                menuItems1.add(ResourceUtils.getString(R.string.button_s_pin) + (i + 1))
            }
            sheet.setItems(menuItems1, false) { view1: AdapterView<*>?, view2: View?, i: Int, l: Long ->
                onRecordItemClick(aty, mLecture, view1, view2, i, l) }
            sheet.create(aty, view).setWidth(180)
                    .setPadding(AppConfig.display.scaler.baseScale().toPx(10))
                    .setStyle(LSSheetMenu.Style.itemStyle)
                    .showAt(0, AppConfig.display.scaler.widthScale().toPx(265))
        }
    }

    /**
     * Only HD maps to the HD label; SD, null and any other value give the SD label.
     */
    fun resolutionText(resolution: eResolution?): String {
        return if (resolution === eResolution.HD) getResString(R.string.description_live_hd) else getResString(R.string.description_live_sd)
    }

    private fun getResString(i: Int) = ResourceUtils.getString(i)

    /**
     * Each call creates a new VideoPlayCallback for the player activity.
     */
    private fun playVideo(aty: BaseActivity?, url: String) {
        TxVideoPLayerActivity.play(aty, url, "", VideoPlayCallback())
    }

    /**
     * A null suffix yields just the resource string; otherwise the suffix is joined directly, with
     * no separator.
     */
    fun getStringWithSuffix(resId: Int, suffix: String?): String {
        return if (suffix == null) ResourceUtils.getString(resId) + "" else ResourceUtils.getString(resId) + suffix
    }
}
