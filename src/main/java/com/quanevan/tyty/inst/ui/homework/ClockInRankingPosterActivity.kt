/*
 * Shows a clock-in ranking poster in one of two modes, chosen by the shared static displayType: 0
 * shows one day's ranking, and any other value shows the ranking over a date range. Launcher puts
 * the share id, names and dates into the intent and sets the mode. onCreate restores the mode,
 * builds the views, then loadRankings requests the report, and one of two callbacks fills the
 * adapters. In daily mode the first 30 checked-in users form the ranking and the rest go to a
 * two-column unranked grid. Saving captures the scroll view on a background executor, writes a
 * JPEG to cacheDir, then copies it to the album on the UI thread.
 */
package com.quanevan.tyty.inst.ui.homework

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.social.eAssignmentReportType
import com.quanevan.service.social.model.AssignmentReportResponse
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.model.cache.bitmap.BitmapUtils
import com.quanevan.tyty.common.tools.CoverImageLoader
import com.quanevan.tyty.common.tools.DateUtils
import density.DensityUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.homework.adapter.ClockInAllDayRankingAdapter
import com.quanevan.tyty.inst.ui.homework.adapter.ClockInNotToListAdapter
import com.quanevan.tyty.inst.ui.homework.adapter.ClockInSingleDayRankingAdapter
import com.zhy.autolayout.AutoFrameLayout

import kotlinx.android.synthetic.main.activity_clock_in_ranking_poster.*

import java.io.File
import java.util.UUID

import resource.ResourceUtils
import toast.ToastUtils
import tracking.ClickTracker
import utils.DateUtils2
import style.ViewStyler

class ClockInRankingPosterActivity : BaseActivity() {
    companion object {
        /**
         * Companion state shared by every instance and read by initViews and loadRankings. 0
         * selects the daily ranking and any other value selects the range report. Launcher writes
         * it, and onSaveInstanceState keeps it so that a recreated activity restores it.
         */
        private var displayType = 0
        @JvmField
        val launcher = Launcher()
        @JvmStatic
        fun setDisplayType(value: Int) {
            displayType = value
        }
        @JvmStatic
        fun launch(activity: Activity?, shareId: String?, activityName: String?, currentIndex: Int?, currentDate: String?, totalDay: String?, startDay: String?, endDay: String?) {
            launcher.startDaily(activity, shareId, activityName, currentIndex, currentDate, totalDay, startDay, endDay)
        }
    }


    /**
     * Each extra is read from the intent on first access; a missing string extra becomes "".
     */
    private val shareId: String by lazy { intent.getStringExtra("shareId") ?: "" }
    private val activityName: String by lazy { intent.getStringExtra("activityName") ?: "" }
    private val currentIndex: Int by lazy { intent.getIntExtra("currentIndex", 0) }
    private val currentDate: String by lazy { intent.getStringExtra("currentDate") ?: "" }
    private val totalDay: String by lazy { intent.getStringExtra("totalDay") ?: "" }
    private val startDay: String by lazy { intent.getStringExtra("startDay") ?: "" }
    private val endDay: String by lazy { intent.getStringExtra("endDay") ?: "" }
    /**
     * Scroll distance over which the title bar fades from transparent to opaque in
     * updateTitleAlpha.
     */
    private val alphaDistance: Int by lazy { DensityUtils.scaleWidth(100) }
    /**
     * Extra bottom margin handed to captureView together with the measured bottom view height.
     */
    private val marginBottom: Int by lazy { DensityUtils.scaleWidth(20) }

    private var pageIndex = 0
    /**
     * Page 0 with a size of Integer.MAX_VALUE asks for the whole list in one request; nothing here
     * changes either value.
     */
    private var pageSize = Integer.MAX_VALUE
    /**
     * The adapters start with null data, and the callbacks replace their contents through
     * setNewData.
     */
    private val singleDayAdapter: ClockInSingleDayRankingAdapter by lazy {
        ClockInSingleDayRankingAdapter(null)
    }
    private val allDayAdapter: ClockInAllDayRankingAdapter by lazy {
        ClockInAllDayRankingAdapter(null)
    }

    private val notToListAdapter: ClockInNotToListAdapter by lazy {
        ClockInNotToListAdapter(null)
    }

    /**
     * A date in the current year is shown without a year as "MM月dd日"; any other date gets a
     * two-digit year and unpadded month and day as "yy年M月d日".
     */
    private fun formatDateLabel(): String {
        return if (DateUtils2.isThisYear(currentDate))  DateUtils.instance.format(currentDate, "MM月dd日")
        else DateUtils.instance.format(currentDate, "yy年M月d日")
    }

    /**
     * Daily mode passes currentDate as both start and end, while the other mode passes startDay to
     * endDay. The loading shown here is hidden first thing in each callback.
     */
    private fun loadRankings() {
        if (displayType == 0) {
            showLoading()
            CommonServices.socialService.getAssignmentReport(shareId, eAssignmentReportType.daily, pageIndex, pageSize, currentDate, currentDate) { response, e ->
                onDailyReportLoaded(response, e)
            }
        } else {
            showLoading()
            CommonServices.socialService.getAssignmentReport(shareId, eAssignmentReportType.report, pageIndex, pageSize, startDay, endDay) { response, e ->
                onAllDayReportLoaded(response, e)

            }

        }
    }

    /**
     * Builds the single-day rows in a fixed order of tags 2, 3, 1, 0: the unchecked count, the
     * unchecked users, the checked-in count, then the checked-in ranking. Only the first element
     * of dailyAssignmentStatus is used. For example, with 45 checked-in users, indices 0–29 go
     * into the ranking and 30–44 go into the unranked grid.
     */
    private fun onDailyReportLoaded(response: AssignmentReportResponse?, e: Exception?) {
        hideLoading()
        val list = ArrayList<AssignmentReportResponse.DailyAssignmentStatusDTO>()
        if (ResponseChecker.check(getActivity(), response, e, ResourceUtils.getString(R.string.tst_q_qiu), false)) {
            if (response!!.dailyAssignmentStatus.isNotEmpty()) {
                val status = response!!.dailyAssignmentStatus[0]
                list.add(AssignmentReportResponse.DailyAssignmentStatusDTO(status.uncheckInUserSize, 2))
                list.add(AssignmentReportResponse.DailyAssignmentStatusDTO(status.uncheckInUsers, 3))
                list.add(AssignmentReportResponse.DailyAssignmentStatusDTO(status.checkInUserSize, 1))
                val unrankedUsers = ArrayList<AssignmentReportResponse.UserAssignmentReportsDTO>()
                //榜单只展示前30个，其余的放到未上榜列表
                if (status.checkInUsers != null && status.checkInUsers.size > 30) {

                    list.add(AssignmentReportResponse.DailyAssignmentStatusDTO(
                        status.checkInUsers.subList(0, 30), 0))
                    addUsersToReports(unrankedUsers, status.checkInUsers.subList(30, status.checkInUsers.size))
                    // When there is overflow, the ranking gets a fully rounded white background,
                    // the backdrop view is hidden and the unranked section is shown.
                    ViewStyler.setRoundBackground(mRecyclerView, ResourceUtils.getColor(R.color.ls_color_white),
                        ResourceUtils.getColor(R.color.ls_color_white), DensityUtils.scaleWidth(20))
                    findViewById<View>(R.id.mBgView).visibility = View.INVISIBLE
                    findViewById<AutoFrameLayout>(R.id.mUnListRoot).visibility = View.VISIBLE

                } else {
                    // Exactly 30 or fewer users, or a null list, land here, so the unranked
                    // section is hidden and unrankedUsers stays empty.
                    list.add(AssignmentReportResponse.DailyAssignmentStatusDTO(status.checkInUsers, 0))

                    findViewById<View>(R.id.mBgView).visibility = View.VISIBLE
                    findViewById<AutoFrameLayout>(R.id.mUnListRoot).visibility = View.GONE
                }
                singleDayAdapter.setNewData(list)
                notToListAdapter.setNewData(unrankedUsers)
                return
            }
        }
        // Reached when the check fails or the status list is empty. It shows zero counts and an
        // empty ranking, omits the tag-3 row, and leaves the unranked grid and the view
        // visibilities as they were.
        list.add(AssignmentReportResponse.DailyAssignmentStatusDTO("0", 2))
        list.add(AssignmentReportResponse.DailyAssignmentStatusDTO("0", 1))
        list.add(AssignmentReportResponse.DailyAssignmentStatusDTO(java.util.ArrayList<AssignmentReportResponse.UsersDTO>(), 0))
        singleDayAdapter.setNewData(list)
    }

    /**
     * Range mode puts one header row tagged 1 ahead of the user reports. The boolean on the header
     * is true only for an empty result.
     */
    private fun onAllDayReportLoaded(response: AssignmentReportResponse?, e: Exception?) {
        hideLoading()
        if (ResponseChecker.check(getActivity(), response, e, ResourceUtils.getString(R.string.tst_q_qiu), false)) {
            if (!response!!.userAssignmentReports.isNullOrEmpty()) {
                val list = ArrayList<AssignmentReportResponse.UserAssignmentReportsDTO>()
                // Inside this branch the list is known to be non-empty, so the flag evaluates to
                // false; the fallback below passes true.
                list.add(AssignmentReportResponse.UserAssignmentReportsDTO(1,
                    response?.userAssignmentReports == null || response?.userAssignmentReports!!.size == 0))
                list.addAll(response!!.userAssignmentReports)
                allDayAdapter.setNewData(list)
                findViewById<View>(R.id.mBgView).visibility = View.VISIBLE
                findViewById<AutoFrameLayout>(R.id.mUnListRoot).visibility = View.GONE
                return
            }
        }
        val list = ArrayList<AssignmentReportResponse.UserAssignmentReportsDTO>()
        list.add(AssignmentReportResponse.UserAssignmentReportsDTO(1, true))
        allDayAdapter.setNewData(list)
    }

    /**
     * Must run after displayType is restored, because it picks the adapter, the tips visibility,
     * the title string and the background image from it.
     */
    private fun initViews() {
        findViewById<AppCompatImageView>(R.id.iv_back)?.setOnClickListener {
            onBackClick(it)
        }
        mRecyclerView?.let {
            mRecyclerView.layoutManager = LinearLayoutManager(this)
            mRecyclerView.adapter = (if (displayType == 0) singleDayAdapter else allDayAdapter)
            // Only the first two corner radii are non-zero, so only the top of the ranking list is
            // rounded.
            ViewStyler.setCornerBackground(mRecyclerView, ResourceUtils.getColor(R.color.ls_color_white),
                DensityUtils.scaleWidth(20), DensityUtils.scaleWidth(20), 0, 0)
        }

        mUnListRecyclerView?.let {
            mUnListRecyclerView.layoutManager = GridLayoutManager(this, 2)
            mUnListRecyclerView.adapter = notToListAdapter
            ViewStyler.setRoundBackground(mUnListRecyclerView, ResourceUtils.getColor(R.color.ls_color_white),
                ResourceUtils.getColor(R.color.ls_color_white), DensityUtils.scaleWidth(20))
            mUnListRecyclerView.setPadding(DensityUtils.scale(45), DensityUtils.scale(72), DensityUtils.scale(45), DensityUtils.scale(20))
        }

        mTvDates?.let { it.text = DateUtils2.formatDateRange(startDay, endDay) }
        mTvActivityName?.let { it.text = activityName }
        mTvTopTitle?.let { it.text = activityName }
        // For example, with a date in the current year, currentIndex 3 and totalDay "21", the
        // label reads the month and day followed by "（3/21天）".
        mTvTopTips?.let { it.text = formatDateLabel() + "（${currentIndex}/${totalDay}天）" }
        mTvTopTips.visibility = if (displayType == 0) View.VISIBLE else View.INVISIBLE
        mTvSavePhoto?.setOnClickListener {
            onSaveClick(it)
        }
        mTvUnListTitle?.let {

            // The 30 passed into the format string is the same count as the cut-off used in
            // onDailyReportLoaded.
            it.text = String.format(ResourceUtils.getString(if (displayType == 0)
                R.string.title_mrsb_out_30 else R.string.title_hdsb_out_30
            ), 30)
        }
        // Every scroll change of the scroll view recomputes the title alpha.
        sc.viewTreeObserver.addOnScrollChangedListener { updateTitleAlpha() }

        ResourceUtils.setImage(iv_bg, if (displayType == 0) R.drawable.iv_clock_in_ranking_top_bg2
        else R.drawable.iv_clock_in_ranking_top_bg3)

    }

    private fun onBackClick(view: View) {
        ClickTracker.onClick(view)
        finish()
    }

    private fun onSaveClick(view: View) {
        ClickTracker.onClick(view)
        savePoster()
    }

    /**
     * Alpha rises linearly with scroll and is clamped at 1. For example, with alphaDistance at 200
     * px, a scrollY of 50 gives 0.25, and any scrollY of 200 or more gives 1.
     */
    private fun updateTitleAlpha() {
        val alpha = sc.scrollY.toDouble() / alphaDistance
        if (alpha >= 1) {
            mTitleBg?.alpha = 1f
            mTvTopTitle?.alpha = 1f
        } else {
            mTitleBg?.alpha = alpha.toFloat()
            mTvTopTitle?.alpha = alpha.toFloat()
        }
    }

    /**
     * The bottom view's height is read here on the UI thread before the background work starts.
     * Loading shown here is hidden in onSaveFinished.
     */
    private fun savePoster() {
        val bottom = findViewById<View>(R.id.mBottomEmptyView).height
        showLoading()
        // A random UUID name makes a clash with an existing file unlikely; the exists check
        // removes one if it does occur.
        val file = File(cacheDir, UUID.randomUUID().toString() + ".jpg")
        if (file.exists()) {
            file.delete()
        }
        AppConfig.app.executor.execute {
            saveBitmapToFile(bottom, file)
        }
    }

    /**
     * Runs on the executor thread. The inner catch only prints capture or write errors, and the
     * finally always posts onSaveFinished back to the UI thread, so loading is hidden even after a
     * failure.
     */
    private fun saveBitmapToFile(bottom: Int, file: File) {
        try {
            try {
                val bitmap = CoverImageLoader.captureView(sc, bottom, marginBottom)
                CoverImageLoader.saveBitmap(file, bitmap, Bitmap.CompressFormat.JPEG)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            runOnUiThread { onSaveFinished(file) }
        }
    }

    /**
     * The success toast appears only when saveToAlbum returns a non-null result for the cached
     * file path.
     */
    private fun onSaveFinished(file: File) {
        hideLoading()
        if (BitmapUtils.saveToAlbum(getActivity(), file.path) != null) {
            ToastUtils.makeText(this, ResourceUtils.getString(R.string.messgae_tst_already_save_image), 0)
                .show()
        }
    }

    /**
     * Wraps each overflow user into a report row and appends it to checkInAll. A null or empty
     * input returns without touching the list.
     */
    private fun addUsersToReports(checkInAll: ArrayList<AssignmentReportResponse.UserAssignmentReportsDTO>, checkInUsers: List<AssignmentReportResponse.UsersDTO>?) {

        if (checkInUsers == null || checkInUsers.isEmpty()) {
            return
        }

        for (user in checkInUsers!!) {
            checkInAll.add(AssignmentReportResponse.UserAssignmentReportsDTO(user))
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("displayType", displayType)
    }

    /**
     * displayType is restored before setContentView and initViews, since both initViews and
     * loadRankings read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            displayType = savedInstanceState.getInt("displayType", displayType)
        }
        setContentView(R.layout.activity_clock_in_ranking_poster)
        initViews()
        loadRankings()
    }

    /**
     * The two start methods build identical intents and differ only in the mode they set: 1 for
     * the range report and 0 for the daily ranking.
     */
    class Launcher {
        fun startReport(activity: Activity?, shareId: String?, activityName: String?, currentIndex: Int?, currentDate: String?, totalDay: String?, startDay: String?, endDay: String?) {
            val intent = Intent(activity, ClockInRankingPosterActivity::class.java)
            intent.putExtra("shareId", shareId)
            intent.putExtra("activityName", activityName)
            intent.putExtra("currentIndex", currentIndex)
            intent.putExtra("currentDate", currentDate)
            intent.putExtra("totalDay", totalDay)
            intent.putExtra("startDay", startDay)
            intent.putExtra("endDay", endDay)
            activity?.startActivity(intent)
            // The mode is written right after startActivity returns. The new activity's onCreate
            // runs later on the main thread, so it already reads the updated value.
            setDisplayType(1)
        }

        fun startDaily(activity: Activity?, shareId: String?, activityName: String?, currentIndex: Int?, currentDate: String?, totalDay: String?, startDay: String?, endDay: String?) {
            val intent = Intent(activity, ClockInRankingPosterActivity::class.java)
            intent.putExtra("shareId", shareId)
            intent.putExtra("activityName", activityName)
            intent.putExtra("currentIndex", currentIndex)
            intent.putExtra("currentDate", currentDate)
            intent.putExtra("totalDay", totalDay)
            intent.putExtra("startDay", startDay)
            intent.putExtra("endDay", endDay)
            activity?.startActivity(intent)
            setDisplayType(0)
        }
    }
}
