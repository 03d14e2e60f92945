/*
 * Builds the course purchase header, which shows who the user is, what they have spent, their
 * owned courses and extra periods, and their course cards. Three results arrive separately,
 * through setTotalPrice, bindPeriodResponse and setCourseCards. Each one stores a state or count
 * in a field that starts at -1 and then calls refreshCourseParentVisibility. That method acts only
 * once all three fields are set, and hides courseParent when all are zero. Views are looked up
 * through findCachedView, and the row click handlers open dialogs on presenter's activity.
 */
package com.quanevan.tyty.inst.ui.course.deal.way

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanevan.common.app.eLan
import com.quanevan.service.order.model.TotalPriceResponse
import com.quanevan.service.order.model.ePeriodType
import com.quanevan.service.social.model.PeriodInfo
import com.quanevan.service.social.model.StuPeriodResponse
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.CourseListAdapter
import com.zhy.autolayout.AutoLinearLayout
import tracking.ClickTracker
import dialogs.DialogUtils
import buy.BuyPresenter
import resource.ResourceUtils
import util.NameUtils
import style.ViewStyler

// 购课header
class BuyCourseHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    //我要购买整体父布局
    var courseParent: AutoLinearLayout
    /**
     * Read only by the user setter, so it must be true before user is assigned to hide the
     * beyond-own-course row.
     */
    var showCourseOnly = false

    /**
     * -1 until setTotalPrice runs, then 0 for no consumption and 1 for any other amount.
     */
    private var consumptionState = -1
    /**
     * -1 until bindPeriodResponse runs, then owned courses plus period entries.
     */
    private var ownCourseCount = -1
    /**
     * -1 until setCourseCards runs, then the number of course cards.
     */
    private var courseCardCount = -1

    /**
     * The click handlers dereference it with !!, so it must be set before any row is tapped.
     */
    var presenter: BuyPresenter<*>? = null

    init {
        // Attaching to this view makes the layout's children direct children of the header, which
        // is why findViewById works right after.
        LayoutInflater.from(context).inflate(R.layout.header_buy_course, this, true)
        courseParent = findViewById(R.id.ll_course_parent)
    }

    // Only decides once the consumption, own course and course card results have all arrived
    private fun refreshCourseParentVisibility() {
        // If, for example, only setTotalPrice has run, the other two fields are still -1 and
        // visibility is left unchanged.
        if (consumptionState == -1 || ownCourseCount == -1 || courseCardCount == -1) return

        // A consumption of "0.00", no courses or period entries and no cards hide the parent; any
        // non-zero value shows it again.
        if (consumptionState==0 && ownCourseCount == 0 && courseCardCount == 0) {
            hideCourseParent()
        } else {
            showCourseParent()
        }
    }

    var user: SUser? = null
        set(value) {
            field = value
            // A member gets the formal label, an audition user gets the trial label, and anyone
            // else falls back to the formal label.
            val userType =
                if (value?.isMember()!!) ResourceUtils.getString(R.string.flag_formal_user) else if (value.isAudition()!!) ResourceUtils.getString(
                    R.string.flag_trial_user
                )
                else ResourceUtils.getString(R.string.flag_formal_user)
            findCachedView<TextView>(R.id.user_status_type_tv)!!.text = userType
            findCachedView<TextView>(R.id.user_info_name)!!.text = NameUtils.getDisplayName(value)
            // Shows the mobile number unless it is null or empty, then the username, then an empty
            // string.
            findCachedView<TextView>(R.id.user_info_user_name)!!.text =
                value?.mobile.let { if (it.isNullOrEmpty()) value?.username else it } ?: ""
            if (showCourseOnly) {
                findCachedView<AutoLinearLayout>(R.id.beyond_own_courseLayout)!!.visibility = View.GONE
            }
            // English uses the font_text_t7 dimension and every other language uses
            // text_content_normal_font, applied as pixels.
            findCachedView<TextView>(R.id.own_course_num_show)!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ViewStyler.getDimension(
                    context, if (AppConfig.settings.language === eLan.en) R.dimen.font_text_t7 else R.dimen.text_content_normal_font
                )
            )
            findCachedView<TextView>(R.id.beyond_own_course_show)!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ViewStyler.getDimension(
                    context, if (AppConfig.settings.language === eLan.en) R.dimen.font_text_t7 else R.dimen.text_content_normal_font
                )
            )

            // Both counts start at 0 here; bindPeriodResponse replaces them with real values
            // later.
            findCachedView<TextView>(R.id.own_course_num_show)!!.text =
                String.format(ResourceUtils.getString(R.string.description_own_course_enq_s), 0)
            findCachedView<TextView>(R.id.beyond_own_course_show)!!.text =
                String.format(ResourceUtils.getString(R.string.description_beyound_course_enq_s), 0)
        }

    /**
     * Maps view ids to views already found, so repeated lookups skip findViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Sums periodNumber per type and ignores other types. For example, 3 ordinary and 2 daily
     * gives the prefix followed by "3" plus the period text, a space, then "2" plus the day text.
     */
    private fun buildPeriodTitle(userPeriodInfoList: List<PeriodInfo>): CharSequence {
        var regularCount = 0.0
        var dailyCount = 0.0
        for (userPeriod in userPeriodInfoList) {
            when (userPeriod.periodType) {
                ePeriodType.ordinary//检查普通课时
                -> regularCount += userPeriod.periodNumber
                ePeriodType.day//检查每日课时
                -> dailyCount += userPeriod.periodNumber
                else -> {}
            }
        }

        // A side effect: with no periods of either type the row is hidden and only the prefix is
        // returned.
        if (regularCount + dailyCount == 0.0) {
            findCachedView<AutoLinearLayout>(R.id.beyond_own_courseLayout)!!.visibility = View.GONE
        }

        var title = ResourceUtils.getString(R.string.title_chaoshang)
        val regular = CoursePriceFormat.format(regularCount) +ResourceUtils.getString(R.string.description_k_shi)
        val dayly = CoursePriceFormat.format(dailyCount) +ResourceUtils.getString(R.string.description_tian)

        if (regularCount > 0) {
            title += if (dailyCount > 0) "$regular $dayly" else regular
        } else if (dailyCount > 0) {
            title += dayly
        }

        return title
    }

    fun setTotalPrice(totalPrice: TotalPriceResponse?) {
        //消耗情况
        consumptionState = 0
        val totalPriceStr = totalPrice?.totalPrice
        findCachedView<TextView>(R.id.tv_consumption_amount)!!.text =
            ResourceUtils.getString(R.string.description_consume) + "¥" + totalPriceStr
        // Only the exact text "0.00" counts as zero consumption, and that hides the amount row.
        consumptionState = if ("0.00" == totalPriceStr) 0 else 1
        findCachedView<AutoLinearLayout>(R.id.ll_consumption_amount)!!.visibility =
            if (consumptionState == 0) View.GONE else View.VISIBLE
        refreshCourseParentVisibility()
    }


    /**
     * Fills the owned course and extra period rows and records their combined count for the
     * visibility check.
     */
    fun bindPeriodResponse(studentPeriodResponse: StuPeriodResponse?) {

        //是否显示 自动扣费
        findCachedView<TextView>(R.id.tvAutoDeduction)!!.setVisibility(
            if (AppConfig.account.institution.instExtendConfig.hasAutoDeduction) View.VISIBLE
            else View.GONE
        )

        // Leaving -1 here means a null response still counts as arrived, with a count of 0.
        ownCourseCount = 0
        //自有课程数量
        var courseCount = studentPeriodResponse?.studentPeriod?.courseList?.size ?: 0
        findCachedView<TextView>(R.id.own_course_num_show)!!.text =
            String.format(
                ResourceUtils.getString(R.string.description_own_course_enq_s),
                courseCount
            )
        if (courseCount > 0) {
            findCachedView<AutoLinearLayout>(R.id.ownCourseLayout)!!.visibility = View.VISIBLE
            //自有课程 点击事件
            findCachedView<AutoLinearLayout>(R.id.ownCourseLayout)!!.setOnClickListener { view ->
                showOwnCoursesDialog(this, studentPeriodResponse, view)
            }
        } else {
            // With no courses, the row stops reacting to taps.
            findCachedView<AutoLinearLayout>(R.id.ownCourseLayout)!!.setOnClickListener(null)
            findCachedView<AutoLinearLayout>(R.id.ownCourseLayout)!!.isClickable = false
        }


        // The number of period entries, not the sum of their periodNumber values.
        var userPeriodInfoCount = studentPeriodResponse?.studentPeriod?.userPeriodInfoList?.size ?: 0

        if (userPeriodInfoCount > 0) {
            findCachedView<AutoLinearLayout>(R.id.beyond_own_courseLayout)!!.visibility = View.VISIBLE
            // The !! is reached only when the count is above 0, which means the response and list
            // were non-null.
            findCachedView<TextView>(R.id.beyond_own_course_show)!!.text = buildPeriodTitle(
                studentPeriodResponse!!.studentPeriod.userPeriodInfoList
            )
            // 超上课时 点击事件
            findCachedView<AutoLinearLayout>(R.id.beyond_own_courseLayout)!!.setOnClickListener { view ->
                ClickTracker.onClick(view)
                // The click uses the list captured at bind time, so a later bind installs a new
                // listener.
                showBeyondCourseDialog(studentPeriodResponse.studentPeriod.userPeriodInfoList)
            }
        } else {
            findCachedView<AutoLinearLayout>(R.id.beyond_own_courseLayout)!!.visibility = View.GONE
        }

        // The field was reset to 0 above, so it ends up as
        // owned courses plus period entries; for example, 2 courses and 1 period entry give 3.
        this.ownCourseCount += courseCount + userPeriodInfoCount
        refreshCourseParentVisibility()
    }

    /**
     * The card count is the size of courseList in the response given here.
     */
    fun setCourseCards(studentPeriodResponse: StuPeriodResponse?) {
        courseCardCount = 0
        // A null response or list gives 0 cards.
        var size = studentPeriodResponse?.studentPeriod?.courseList?.size ?: 0
        //课程卡显示数量
        findCachedView<TextView>(R.id.course_card_num_show)!!.text = ResourceUtils.getString(R.string.description_p_o_card) + size
        //至少有一张课程卡才显示
        if (size > 0) {
            findCachedView<AutoLinearLayout>(R.id.courseCardLayout)!!.visibility = View.VISIBLE
            // 课程卡 点击事件
            findCachedView<AutoLinearLayout>(R.id.courseCardLayout)!!.setOnClickListener { view ->
                showCourseCardsDialog(this, studentPeriodResponse, view)
            }
        } else {
            findCachedView<AutoLinearLayout>(R.id.courseCardLayout)!!.setOnClickListener(null)
            findCachedView<AutoLinearLayout>(R.id.courseCardLayout)!!.isClickable = false
        }
        // Starts from the 0 set above, so the field equals size.
        courseCardCount += size
        refreshCourseParentVisibility()
    }

    /**
     * Opens a list dialog over the response's course list; presenter and the response must both be
     * non-null.
     */
    private fun showOwnCoursesDialog(header: BuyCourseHeader, studentPeriodResponse: StuPeriodResponse?, v: View) {
        ClickTracker.onClick(v)
        DialogUtils.showListDialog(header.presenter!!.activity, ResourceUtils.getString(R.string.description_p_o_buy_project), CourseListAdapter(studentPeriodResponse!!.studentPeriod.courseList))
    }

    private fun showCourseCardsDialog(header: BuyCourseHeader, studentPeriodResponse: StuPeriodResponse?, v: View) {
        ClickTracker.onClick(v)
        DialogUtils.showListDialog(header.presenter!!.activity,ResourceUtils.getString(R.string.description_p_o_buy_project), CourseListAdapter(studentPeriodResponse!!.studentPeriod.courseList))
    }

    private fun showBeyondCourseDialog(userPeriodInfoList: List<PeriodInfo>) {
        // Shows the period breakdown in a dialog attached to the presenter's activity.
        BeyondCourseDialog(presenter!!.activity, userPeriodInfoList).show()
    }

    /**
     * The cast is unchecked, so a wrong T fails only where the result is used. Ids that are not
     * found are not cached and are looked up again on each call.
     */
    fun <T : View> findCachedView(viewId: Int): T? {
        val view = viewCache[viewId]
        if (view != null) {
            return view as T
        }
        val foundView: View? = findViewById(viewId)
        if (foundView != null) {
            viewCache[viewId] = foundView
            return foundView as T
        }
        return null
    }

    /**
     * The next refreshCourseParentVisibility call after all three results have arrived may undo a
     * manual hide or show.
     */
    fun hideCourseParent() {
        courseParent.visibility=View.GONE
    }

    fun showCourseParent() {
        courseParent.visibility=View.VISIBLE
    }
}
